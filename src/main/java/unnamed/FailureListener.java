package unnamed;

/** Told of a task's exception when it fails. */
public interface FailureListener {
    void onFailure(Exception e);
}

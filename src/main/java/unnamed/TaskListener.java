package unnamed;

/** Told when a task completes, whatever its outcome. */
public interface TaskListener {
    void onComplete(TaskHandle task);
}

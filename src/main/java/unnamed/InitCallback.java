package unnamed;

/** Told when the emoji font has loaded, or why it could not. */
public interface InitCallback {
    void onLoaded(Object font);

    void onFailure(Throwable error);
}

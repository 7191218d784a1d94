package unnamed;

/** The callback that an API call's result is reported to. */
public interface ApiResultCallback {
}

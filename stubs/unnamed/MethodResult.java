package unnamed;

/** Stand-in for Flutter's method channel result: the one answer to a call. */
public interface MethodResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}

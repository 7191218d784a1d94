package unnamed;

/** Holds the latest value for the app in the foreground: a received message or an update. */
public final class ForegroundHandler {
    public static ForegroundHandler instance;
    public volatile HandlerValue value;

    public void handleMessage(RemoteMessage message) {
        update(message);
    }

    public void update(HandlerValue value) {
        this.value = value;
    }
}

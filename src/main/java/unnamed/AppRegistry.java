package unnamed;

import java.util.ArrayList;

/** The app's context and the messages with a notification that reached it, in arrival order. */
public final class AppRegistry {
    private static AppRegistry instance;
    public final Object context;
    public final ArrayList<RemoteMessage> messages = new ArrayList<>();

    public AppRegistry(Object context) {
        this.context = context;
    }

    public static synchronized AppRegistry getInstance() {
        if (instance == null) {
            instance = new AppRegistry(null);
        }
        return instance;
    }

    public synchronized void dispatchMessage(RemoteMessage message) {
        messages.add(message);
    }
}

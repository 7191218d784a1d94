package unnamed;

import android.util.Log;

/**
 * Debug messages to the Android log.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}

package unnamed;

import android.util.Log;

/**
 * Errors to the Android log.
 */
public final class AppLogger {
    private AppLogger() {
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}

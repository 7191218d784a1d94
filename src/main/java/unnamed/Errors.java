package unnamed;

import android.util.Log;

/** Reports internal bugs without stopping the caller. */
public final class Errors {
    private Errors() {
    }

    public static void reportBug(String message) {
        Log.e("DataStore", message);
    }
}

package unnamed;

import android.os.Handler;

/**
 * Session parameters before API 28: the handler the camera2 session calls back on.
 */
public final class SessionConfig2 {
    public final Handler handler;

    public SessionConfig2(Handler handler) {
        this.handler = handler;
    }
}

package unnamed;

import android.os.Handler;

/**
 * Session parameters before API 28: the handler the camera2 session calls back on.
 */
public final class SessionHandlerParams {
    public final Handler handler;

    public SessionHandlerParams(Handler handler) {
        this.handler = handler;
    }
}

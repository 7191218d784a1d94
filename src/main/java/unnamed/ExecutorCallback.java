package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/** Passes the font load's outcome on to the init callback, then shuts the loading executor. */
public final class ExecutorCallback implements InitCallback {
    public final InitCallback callback;
    public final ThreadPoolExecutor executor;

    public ExecutorCallback(InitCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(Object font) {
        try {
            callback.onLoaded(font);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        try {
            callback.onFailure(error);
        } finally {
            executor.shutdown();
        }
    }
}

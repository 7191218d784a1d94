/*
 * Loads the emoji font from this provider's "/emoji" content URI on the stored executor, then
 * hands the bytes to the InitCallback. If opening or reading the stream throws, the error goes to
 * onFailure instead.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;
import java.util.concurrent.Executor;

/** A system content provider that serves the emoji font; it loads the font on its executor. */
public final class FontProvider {
    public final Object monitor = new Object();
    public final Context context;
    public final String authority;
    public Executor executor;

    public FontProvider(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    public void load(InitCallback callback) {
        Executor target;
        // The executor is read under the monitor, so a value set under the same monitor on another
        // thread is seen here.
        synchronized (monitor) {
            target = executor;
        }
        target.execute(() -> {
            try (InputStream input = context.getContentResolver().openInputStream(Uri.parse("content://" + authority + "/emoji"))) {
                callback.onLoaded(input.readAllBytes());
            } catch (Throwable error) {
                callback.onFailure(error);
            }
        });
    }
}

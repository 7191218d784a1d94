package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/** Shows the page's load progress on the bar, which is hidden once the page is loaded. */
public final class ProgressChromeClient extends WebChromeClient {
    public final ProgressBar progressBar;
    public final int mode;

    public ProgressChromeClient(ProgressBar progress, int mode) {
        this.progressBar = progress;
        this.mode = mode;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        this.progressBar.setProgress(newProgress);
        this.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}

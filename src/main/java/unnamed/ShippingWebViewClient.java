/*
 * Vets each navigation the WebView asks about by checking its origin, port and path against the
 * ShippingWebView's settings, and aborts any load that hits an SSL error.
 */
package unnamed;

import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import kotlin.collections.SetsKt;

/** Keeps the shipping WebView on the allowed pages of the portal; nothing else is loaded. */
public final class ShippingWebViewClient extends WebViewClient {
    public final ShippingWebView shippingView;
    public final ProgressBar progressBar;
    public final boolean dark;

    public ShippingWebViewClient(ShippingWebView view, ProgressBar progress, boolean dark) {
        this.shippingView = view;
        this.progressBar = progress;
        this.dark = dark;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling aborts the load, so no page with a certificate error is shown.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        // The origin is rebuilt as scheme plus "://" plus host and must equal shippingOrigin
        // exactly. Port -1 means the URL names no port, and an explicit 443 is also accepted. For
        // example, a URL with port 8443 fails even when its host and path match.
        boolean allowed = this.shippingView.shippingOrigin.equals(uri.getScheme() + "://" + uri.getHost())
                && SetsKt.setOf(new Integer[]{-1, 443}).contains(uri.getPort())
                && this.shippingView.allowedPaths.contains(uri.getPath());
        // Returning true tells the WebView to skip loading the URL, so only allowed URLs load.
        return !allowed;
    }
}

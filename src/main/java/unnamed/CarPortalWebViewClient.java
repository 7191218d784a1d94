/*
 * Hosts a vehicle portal page in a WebView and keeps navigation confined to one exact HTTPS page.
 * Main-frame navigations to that page load in place. Other main-frame navigations are blocked,
 * except that user-tapped HTTPS links to two maps hosts are handed to an external app. A shared
 * CarPortalState carries the view, container, activity and a connected flag. onPageFinished sets
 * that flag, and onReceivedError reads it to decide whether to swap the WebView for a plain error
 * label.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CarPortalWebViewClient extends WebViewClient {
    public final CarPortalState holder;
    public final Context context;
    public final boolean dark;
    public final ProgressBar progressBar;

    public CarPortalWebViewClient(CarPortalState state, ProgressBar progress, Context ctx, boolean dark) {
        this.holder = state;
        this.progressBar = progress;
        this.context = ctx;
        this.dark = dark;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only a top-level failure before any page has finished loading replaces the UI. Failures
        // of subresources, or any failure after connected is set, leave the WebView as it is.
        if (request.isForMainFrame() && !this.holder.connected) {
            this.progressBar.setVisibility(View.GONE);
            this.holder.webView.setVisibility(View.GONE);
            ViewGroup container = this.holder.container;
            TextView label = new TextView(this.context);
            label.setText("Nie udało się połączyć z samochodem. Sprawdź internet i ponownie otwórz moduł.");
            // The label's text colour follows the dark flag given to the constructor, so it stays
            // readable on either theme.
            label.setTextColor(this.dark ? Color.WHITE : Color.BLACK);
            label.setPadding(32, 32, 32, 32);
            container.addView(label);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A main-frame page that finished loading means the car page is connected.
        this.holder.connected = true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling the request refuses every certificate error instead of proceeding, so a bad
        // certificate ends that load.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (request.isForMainFrame()) {
            Uri uri = request.getUrl();
            // Port -1 means the URL has no explicit port, which for https is the same as 443. The
            // path must match exactly, so query strings are allowed but any other path on the host
            // is not.
            if (Intrinsics.areEqual(uri.getScheme(), "https") && Intrinsics.areEqual(uri.getHost(), "portal.vendor.example")
                    && SetsKt.setOf(new Integer[]{-1, 443}).contains(uri.getPort())
                    && Intrinsics.areEqual(uri.getPath(), "/car_mobile21.php")) {
                // Returning false lets the WebView load the portal page itself.
                return false;
            }
            // Only user-initiated links to the maps hosts are handed over to an external app
            if (request.hasGesture() && Intrinsics.areEqual(uri.getScheme(), "https")
                    && CollectionsKt.contains(SetsKt.setOf(new String[]{"www.google.com", "maps.google.com"}), uri.getHost())
                    && SetsKt.setOf(new Integer[]{-1, 443}).contains(uri.getPort())) {
                try {
                    // Any exception from startActivity, such as no app being able to handle the
                    // link, is swallowed. The tap then simply does nothing.
                    this.holder.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                }
            }
            // Every other main-frame URL is kept out of the WebView, whether or not it was sent to
            // an external app.
            return true;
        }
        // Sub-frame navigations are not filtered and load normally.
        return false;
    }
}

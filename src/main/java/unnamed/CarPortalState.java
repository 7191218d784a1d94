package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.Map;

/** The car module's view: the car portal page in a WebView, set up as ShippingWebView is. */
public final class CarPortalState implements EmbeddedView {
    public final Activity activity;
    public final FrameLayout container;
    public final WebView webView;
    /** Set by CarPortalWebViewClient once a page has finished loading; until then a failed load shows a message. */
    public volatile boolean connected;

    public CarPortalState(Context context, Activity activity, Map options) {
        this.activity = activity;
        container = new FrameLayout(context);
        webView = new WebView(context);

        boolean dark = Boolean.TRUE.equals(options.get("dark"));
        int bg = dark ? Color.rgb(0x17, 0x19, 0x22) : Color.rgb(0xF3, 0xF5, 0xF8);
        container.setBackgroundColor(bg);
        webView.setBackgroundColor(bg);
        container.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int pxHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
        container.addView(progress, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, pxHeight, Gravity.TOP));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setSupportMultipleWindows(false);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false);

        webView.setWebChromeClient(new ProgressChromeClient(progress, 1));
        webView.setWebViewClient(new CarPortalWebViewClient(this, progress, context, dark));
        webView.loadUrl("https://portal.vendor.example/car_mobile21.php");
    }

    @Override
    public FrameLayout getContainer() {
        return container;
    }

    @Override
    public void destroy() {
        webView.stopLoading();
        webView.destroy();
    }
}

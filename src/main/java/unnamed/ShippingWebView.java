/*
 * Builds an embedded screen that opens a shipping portal page for a signed-in device. The
 * constructor lays out a WebView with a thin progress bar over it and colours both for the dark or
 * light theme. It then restricts the WebView's settings and attaches a JavaScript bridge and page
 * clients that receive this view. Last, it either posts the device token and theme to the portal
 * page or, when the token is not valid, shows a sign-in message instead. destroy tears the WebView
 * down and sets the destroyed flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class ShippingWebView implements EmbeddedView {
    public final Activity activity;

    public final FrameLayout container;

    public final WebView webView;
    public final Set<String> allowedPaths;
    public final String shippingOrigin = "https://portal.vendor.example";
    /**
     * Volatile, so a write made on one thread, such as the one in destroy, is seen by reads on
     * other threads.
     */
    public volatile boolean destroyed;

    @Override
    public FrameLayout getContainer() {
        return container;
    }

    @Override
    public final void destroy() {
        destroyed = true;
        // The bridge is removed, loading is stopped and the WebView is destroyed in that order;
        // the WebView must not be used afterwards.
        webView.removeJavascriptInterface("SelenaShipping17");
        webView.stopLoading();
        webView.destroy();
    }

    public ShippingWebView(Context context, Activity activity, Map options) {
        super();
        this.activity = activity;

        container = new FrameLayout(context);
        webView = new WebView(context);
        allowedPaths = SetsKt.setOf(new String[]{"/shipping_mobile17.php", "/shipping_extra.php"});

        // Only Boolean.TRUE selects dark; a missing key or the string "true" gives light.
        boolean dark = Intrinsics.areEqual(options.get("dark"), Boolean.TRUE);
        int bg;
        if (dark) {
            bg = Color.rgb(0x17, 0x19, 0x22);
        } else {
            bg = Color.rgb(0xF3, 0xF5, 0xF8);
        }

        container.setBackgroundColor(bg);
        webView.setBackgroundColor(bg);

        container.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // 3 dp in pixels, truncated: a density of 2.75 gives 8.25, so 8 px.
        int pxHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
        container.addView(progress, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, pxHeight, Gravity.TOP));

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the portal page, while file access, content
        // access, mixed content and extra windows are not allowed.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setSupportMultipleWindows(false);

        // The WebView accepts no third-party cookies.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false);

        webView.addJavascriptInterface(new ShippingJsBridge(this), "SelenaShipping17");

        webView.setWebChromeClient(new ProgressChromeClient(progress, 1));
        webView.setWebViewClient(new ShippingWebViewClient(this, progress, dark));

        // A missing or non-string token stays empty, which fails the check below.
        Object tokObj = options.get("token");
        String token = "";
        if (tokObj instanceof String) {
            token = (String) tokObj;
        }

        // matches needs the whole string to fit: exactly 64 lowercase hex characters, so uppercase
        // hex or 63 characters fail.
        Pattern pat = Pattern.compile("[a-f0-9]{64}");
        boolean matches = pat.matcher(token).matches();

        if (matches) {
            String theme;
            if (dark) {
                theme = "dark";
            } else {
                theme = "light";
            }

            // The token is hex only and the theme is a fixed word, so this form body needs no URL
            // encoding.
            String body = "device_token=" + token + "&" + "app_theme=" + theme;
            byte[] postData = body.getBytes(Charsets.UTF_8);
            webView.postUrl("https://portal.vendor.example/shipping_mobile17.php", postData);

        } else {
            // With an invalid token nothing is loaded; the WebView and bar are hidden and a text
            // asking the user to sign in again is shown in their place.
            webView.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);

            TextView txt = new TextView(context);
            txt.setText("Zaloguj si\u0119 ponownie, aby otworzy\u0107 przesy\u0142ki.");
            container.addView(txt);
        }
    }
}

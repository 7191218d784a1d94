/*
 * Robolectric tests for the embedded portal web views and the platform-views method channel.
 * PostingWebView records POST requests, and Reply captures whatever a channel handler sends back.
 * The tests check token validation and navigation rules for the shipping view, and page loading,
 * link hand-off and error display for the car view. Platform views are driven through create,
 * resize, touch and dispose on the "flutter/platform_views" channel. Smaller tests cover pointer
 * icons, localized strings, channel registration, a frame-listener slot and plugin results.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.PointerIcon;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import eu.zalrarel.moja.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPortalsTest.PostingWebView.class)
public class WebPortalsTest {
    /**
     * The token is 64 lowercase hex characters. The tests reject it in upper case, one character
     * short, as a number and as null.
     */
    private static final String TOKEN = "0123456789abcdef".repeat(4);
    private static final String PORTAL = "https://portal.vendor.example";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private PlatformViewsHandler views;

    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Holds the URL and POST body of the latest postUrl call, joined with "?", so a test can
         * compare the whole request as one string.
         */
        String posted;
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            posted = url + "?" + new String(postData);
        }
    }

    static final class Reply implements MethodResult {
        /**
         * "none" shows that no reply arrived. An error stores "error:" plus its message, and
         * notImplemented stores its own marker.
         */
        Object value = "none";
        public void success(Object result) { value = result; }
        public void error(String code, String message, Object details) { value = "error:" + message; }
        public void notImplemented() { value = "notImplemented"; }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static Object call(MessageBus bus, String method, Object args) {
        Reply reply = new Reply();
        // The reply is read right after send returns, so this only works when the handler answers
        // synchronously.
        bus.send("flutter/platform_views", new MethodCall(method, args), reply);
        return reply.value;
    }

    private static String posted(WebView webView) {
        return ((PostingWebView) Shadow.extract(webView)).posted;
    }

    private static boolean navigate(WebViewClient client, String url, boolean mainFrame, boolean gesture) {
        // The WebView argument is null, so the client is expected to decide from the request
        // alone.
        return client.shouldOverrideUrlLoading(null, request(url, mainFrame, gesture));
    }

    private static WebResourceRequest request(String url, boolean mainFrame, boolean gesture) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return gesture; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void shippingTokenAndNavigationRules() {
        for (Object token : Arrays.asList(null, TOKEN.toUpperCase(), TOKEN.substring(1), 5)) {
            ShippingWebView view = new ShippingWebView(activity, activity, map("token", token));
            assertNull(posted(view.webView));
            // No invalid token causes a post, and each one adds an error TextView as the
            // container's third child.
            assertTrue(view.container.getChildAt(2) instanceof TextView);
        }
        WebViewClient client = shadowOf(new ShippingWebView(activity, activity, map()).webView).getWebViewClient();
        assertFalse(navigate(client, PORTAL + "/shipping_extra.php", true, true));
        // Shipping pages on the same host, including with an explicit :443, stay in the web view.
        // The car page and the plain-http URL are taken over.
        assertFalse(navigate(client, PORTAL + ":443/shipping_mobile17.php", true, true));
        for (String url : Arrays.asList(PORTAL + "/car_mobile21.php", "http://portal.vendor.example/shipping_extra.php")) {
            assertTrue(url, navigate(client, url, true, true));
        }
    }

    @Test
    public void carPortalKeepsItsPageHandsOffMapsAndShowsItsError() {
        CarPortalState car = new CarPortalState(activity, activity, map("dark", true));
        // The car view loads its page with a GET through loadUrl, unlike the shipping view, which
        // posts its token.
        assertEquals(PORTAL + "/car_mobile21.php", shadowOf(car.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(car.webView).getWebViewClient();
        assertFalse(navigate(client, PORTAL + "/car_mobile21.php", true, false));
        String maps = "https://maps.google.com/?q=1";
        // Links off the portal are always taken over, but an activity is started only when the
        // request came from a user gesture.
        assertTrue(navigate(client, maps, true, false));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(navigate(client, maps, true, true));
        assertEquals(maps, shadowOf(activity).getNextStartedActivity().getDataString());

        SslErrorHandler ssl = Shadow.newInstanceOf(SslErrorHandler.class);
        client.onReceivedSslError(car.webView, ssl, null);
        // An SSL error is expected to cancel the load, not proceed.
        assertTrue(shadowOf(ssl).wasCancelCalled());
        client.onReceivedError(car.webView, request(PORTAL, true, false), null);
        // A main-frame error before the page finishes hides the web view and adds an error
        // TextView at index 2.
        assertEquals(View.GONE, car.webView.getVisibility());
        assertTrue(car.container.getChildAt(2) instanceof TextView);
        client.onPageFinished(car.webView, PORTAL + "/car_mobile21.php");
        client.onReceivedError(car.webView, request(PORTAL, true, false), null);
        // After onPageFinished, a further error adds no child, so the count stays 3.
        assertEquals(3, car.container.getChildCount());
    }

    private MessageBus platformViews() {
        MessageBus bus = Robolectric.buildActivity(MainActivity.class).setup().get().engine;
        // The handler registered for "flutter/platform_views" wraps a PlatformViewsHandler, and
        // the test keeps it so it can reach views and directLayerMode. The "surface" view type
        // holds a SurfaceView, so the create paths can be tested apart from the web views.
        views = (PlatformViewsHandler) ((PlatformViewChannelHandler) bus.handlers.get("flutter/platform_views")).delegate;
        views.register("surface", (context, id, args) -> new EmbeddedView() {
            final FrameLayout container = new FrameLayout(context);
            { container.addView(new SurfaceView(context)); }
            public FrameLayout getContainer() { return container; }
            public void destroy() { }
        });
        return bus;
    }

    @Test
    public void platformViewsChannelDrivesTheShippingView() {
        MessageBus bus = platformViews();
        byte[] params = ("{\"token\":\"" + TOKEN + "\",\"dark\":true}").getBytes();
        // A create with width and height returns 0L, and its params bytes are JSON with the token
        // and the dark flag.
        assertEquals(0L, call(bus, "create", map("id", 7, "viewType", "moja/shipping", "width", 9.0, "height", 5.0, "direction", 0, "params", params)));
        ShippingWebView view = (ShippingWebView) views.views.get(7);
        // The shipping page is posted with the device_token and app_theme=dark fields.
        assertEquals(PORTAL + "/shipping_mobile17.php?device_token=" + TOKEN + "&app_theme=dark", posted(view.webView));
        Map<String, Object> size = map("id", 7, "width", 3.0, "height", 4.0, "top", 1.0, "left", 2.0, "direction", 1);
        assertNull(call(bus, "offset", size));
        // Only resize replies with a value, a map of the new width and height. offset,
        // setDirection, clearFocus and touch reply with null.
        assertEquals(map("width", 3.0, "height", 4.0), call(bus, "resize", size));
        assertNull(call(bus, "setDirection", size));
        assertNull(call(bus, "clearFocus", 7));
        Object coords = Arrays.asList(Arrays.asList(0.0, 1.0, 1.0, 0.0, 0.0, 0.0, 0.0, 5.0, 6.0));
        assertNull(call(bus, "touch", Arrays.asList(7, 1, 2, 0, 1, null, coords, 0, 0, 1.0, 1.0, 0, 0, 0, 0, 3L)));
        assertNull(call(bus, "dispose", size));
        // Dispose destroys the web view and removes its JavaScript interface. A second dispose for
        // the same id replies with an IllegalStateException error.
        assertTrue(shadowOf(view.webView).wasDestroyCalled());
        assertNull(shadowOf(view.webView).getJavascriptInterface("SelenaShipping17"));
        assertTrue(call(bus, "dispose", size).toString().startsWith("error:java.lang.IllegalStateException: Trying to dispose"));
        // An unknown method replies notImplemented.
        assertEquals("notImplemented", call(bus, "acquire", null));
    }

    @Test
    public void createPathRules() {
        MessageBus bus = platformViews();
        assertNull(call(bus, "create", map("id", 1, "viewType", "surface", "direction", 0, "hybrid", true)));
        Map<String, Object> texture = map("id", 3, "viewType", "surface", "width", 1.0, "height", 1.0, "direction", 0);
        // Without "hybrid", a sized create takes the texture path and returns 0L.
        assertEquals(0L, call(bus, "create", texture));
        texture.put("id", 4);
        texture.put("hybridFallback", true);
        // With hybridFallback set, the same view type is created without a texture id, so the
        // reply is null.
        assertNull(call(bus, "create", texture));
        assertNull(call(bus, "create", map("id", 2, "viewType", "moja/car", "direction", 0, "hybrid", true)));
        assertNull(call(bus, "create", map("id", 5, "viewType", "moja/shipping", "direction", 0, "hybrid", true)));
        views.directLayerMode = true;
        // With directLayerMode on, create replies null even without width and height.
        assertNull(call(bus, "create", map("id", 6, "viewType", "surface", "direction", 1)));
        MessageBus detached = new MessageBus();
        new MethodChannelWrapper(detached, "flutter/platform_views").setHandler(new PlatformViewChannelHandler(0, null));
        // A handler built with a null delegate sends no reply to dispose, so Reply keeps "none".
        assertEquals("none", call(detached, "dispose", map("id", 1)));
    }

    @Test
    public void cursorNameGivesSystemPointerIcon() {
        HostView host = new HostView(activity);
        PlatformViewChannelHandler cursor = new PlatformViewChannelHandler(0, host);
        cursor.setCursorIcon("resizeRight");
        // "resizeRight" gives system icon 1014, and an unknown name falls back to 1000.
        assertEquals(PointerIcon.getSystemIcon(activity, 1014), host.getPointerIcon());
        cursor.setCursorIcon("unknown");
        assertEquals(PointerIcon.getSystemIcon(activity, 1000), host.getPointerIcon());
    }

    @Test
    public void localizedStringReadsResourceOrNull() {
        PlatformViewChannelHandler strings = new PlatformViewChannelHandler(0, new LocaleStrings(activity));
        assertEquals("Moja", strings.getLocalizedString("app_name", null));
        // The app_name resource comes back both with no locale and with "pl_PL". A missing name
        // gives null.
        assertEquals("Moja", strings.getLocalizedString("app_name", "pl_PL"));
        assertNull(strings.getLocalizedString("none", "en"));
    }

    @Test
    public void spellCheckAndSensitiveContentChannelsRegister() {
        MessageBus bus = new MessageBus();
        new PlatformViewChannelHandler(bus, 27);
        new PlatformViewChannelHandler(bus, 0);
        // The two constructors with 27 and 0 register one channel each. The key set goes through a
        // TreeSet so the string order is fixed.
        assertEquals("[flutter/sensitivecontent, flutter/spellcheck]", new TreeSet<>(bus.handlers.keySet()).toString());
    }

    @Test
    public void frameListenerSlotAndPluginResult() {
        FrameListenerHolder holder = new FrameListenerHolder();
        PlatformViewChannelHandler slot = new PlatformViewChannelHandler(0, holder);
        slot.setListener(new io.flutter.embedding.engine.renderer.e() { });
        // setListener fills the holder's slot and clearListener empties it.
        assertTrue(holder.listener != null);
        slot.clearListener();
        assertNull(holder.listener);

        Reply reply = new Reply();
        PlatformViewChannelHandler plugin = new PlatformViewChannelHandler(12, new ResultHolder(new ResultCallback(reply)));
        plugin.onSuccess(null);
        // onSuccess forwards null unchanged, and onFailure becomes an error carrying the
        // exception's message.
        assertNull(reply.value);
        plugin.onFailure(new IllegalStateException("gone"));
        assertEquals("error:gone", reply.value);
    }
}

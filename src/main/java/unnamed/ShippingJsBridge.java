package unnamed;

/** The object the shipping page reaches as SelenaShipping17. */
public final class ShippingJsBridge {
    public final ShippingWebView view;

    public ShippingJsBridge(ShippingWebView view) {
        this.view = view;
    }
}

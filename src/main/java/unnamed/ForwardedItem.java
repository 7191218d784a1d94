package unnamed;

/** An item passed along a chain of forwarders. */
public interface ForwardedItem {
}

/*
 * Takes one ForwardedItem at a time to pass along a forwarding chain.
 */
package unnamed;

public interface ItemForwarder {
    void forward(ForwardedItem item);
}

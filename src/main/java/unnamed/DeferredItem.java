/*
 * Marks an item as a ForwardedItem; it has no state or behaviour.
 */
package unnamed;

public final class DeferredItem implements ForwardedItem {
}

/*
 * A ForwardedItem implementation that declares no members of its own.
 */
package unnamed;

public final class QueuedItem implements ForwardedItem {
}

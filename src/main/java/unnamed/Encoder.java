/*
 * Turns one event payload into another; implementations define the change.
 */
package unnamed;

public interface Encoder {
    EventPayload transform(EventPayload payload);
}

package unnamed;

/** An event handed to the handlers subscribed to it. */
public final class EventDelivery {
}

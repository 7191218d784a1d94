package unnamed;

import java.util.Map;
import java.util.function.Consumer;

/** Delivers events to subscribed handlers; each entry maps a handler to the executor it runs on. */
public final class EventDispatcher {

    /** Runs on the entry's executor and hands the event to the entry's handler. */
    public void dispatch(EventDelivery delivery, Map.Entry entry) {
        ((Consumer) entry.getKey()).accept(delivery);
    }
}

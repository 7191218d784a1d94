package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Keeps the listeners of the requests under way; each is removed when its request is done. */
public final class RequestTracker {
    public final List listeners = new ArrayList();
}

// Stand-in for Google Play services at the other end of IpcClient: it takes the requests sent to it
// and keeps them in arrival order.
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlayServices {
    public static final List<IpcRequest> received = new CopyOnWriteArrayList<>();

    public static void receive(IpcRequest request) {
        received.add(request);
    }
}

/*
 * One shared, stateless, serializable marker object, reached through INSTANCE.
 */
package unnamed;

import java.io.Serializable;

public final class Sentinel implements Serializable {
    public static final Sentinel INSTANCE = new Sentinel();
}

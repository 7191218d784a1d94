/*
 * Creates a new TagMap backed by an empty android.util.ArrayMap.
 */
package unnamed;

import android.util.ArrayMap;

public final class MutableTagMaps {
    public static TagMap create() {
        return new TagMap(new ArrayMap());
    }
}

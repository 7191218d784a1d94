package unnamed;

import android.util.ArrayMap;

import java.util.Map;

/**
 * Tags attached to a capture request, by key.
 */
public class TagMap {
    public static final TagMap EMPTY = new TagMap(new ArrayMap());

    public final Map entries;

    public TagMap(Map entries) {
        this.entries = entries;
    }
}

package unnamed;

import java.util.HashMap;

/** The cursor name table: a map of names to system pointer icon ids. */
public final class CompactMap extends HashMap<String, Integer> {
    public CompactMap(int initialCapacity) {
        super(initialCapacity);
    }
}

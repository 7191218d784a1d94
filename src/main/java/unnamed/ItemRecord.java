/*
 * Pairs a string key with a ForegroundHandler, both fixed at construction and read through plain
 * getters.
 */
package unnamed;

/** A foreground handler under its key. */
public final class ItemRecord {
    public final String key;
    public final ForegroundHandler handler;

    public ItemRecord(String key, ForegroundHandler handler) {
        this.key = key;
        this.handler = handler;
    }

    public String getKey() {
        return key;
    }

    public ForegroundHandler getHandler() {
        return handler;
    }
}

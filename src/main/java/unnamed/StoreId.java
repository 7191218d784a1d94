package unnamed;

/** Names the preferences that a store keeps its key in. */
public interface StoreId {
    String prefsName();
}

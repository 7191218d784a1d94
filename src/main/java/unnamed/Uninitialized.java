/*
 * A single shared no-data state whose private constructor fixes the version at -1.
 */
package unnamed;

/** No data read yet. */
public final class Uninitialized extends StoreState {
    public static final Uninitialized INSTANCE = new Uninitialized();

    private Uninitialized() {
        super(-1);
    }
}

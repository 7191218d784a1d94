package unnamed;

/** The second shared pool, of the same kind as the primary one. */
public final class SecondaryPool extends PrimaryPool {
    public SecondaryPool(int threads) {
        super(threads);
    }
}

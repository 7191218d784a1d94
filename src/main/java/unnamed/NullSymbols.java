package unnamed;

/** Stands for null where null can't be stored. */
public final class NullSymbols {
    public static final Symbol NULL = new Symbol("NULL");

    private NullSymbols() {
    }
}

package unnamed;

/** Supplies a value each time it is asked: the same type as ValueProvider, under another name. */
public interface ValueSupplier extends ValueProvider {
}

package unnamed;

/** Options that a source is built from. */
public interface SourceOptions {
}

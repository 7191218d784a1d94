package unnamed;

/** A source built from its options. */
public class BaseSource {
    public final SourceOptions options;

    public BaseSource(SourceOptions options) {
        this.options = options;
    }
}

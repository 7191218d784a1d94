/*
 * A concrete source that passes its options straight to BaseSource and adds no behaviour of its
 * own.
 */
package unnamed;

public final class WrappedSource extends BaseSource {
    public WrappedSource(SourceOptions options) {
        super(options);
    }
}

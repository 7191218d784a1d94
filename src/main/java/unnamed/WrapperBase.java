/*
 * Holds one WrappedSource as a final delegate, fixed at construction.
 */
package unnamed;

/** Wraps a source. */
public class WrapperBase {
    public final WrappedSource delegate;

    public WrapperBase(WrappedSource delegate) {
        this.delegate = delegate;
    }
}

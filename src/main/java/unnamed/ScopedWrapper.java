/*
 * WrapperBase over a delegate source, also tagged as a WrapperMarker.
 */
package unnamed;

public final class ScopedWrapper extends WrapperBase implements WrapperMarker {
    public ScopedWrapper(WrappedSource delegate) {
        super(delegate);
    }
}

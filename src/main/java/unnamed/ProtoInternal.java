/*
 * Throws a NullPointerException carrying the given name when the value is null, and otherwise
 * returns the value unchanged.
 */
package unnamed;

/** Shared protobuf checks. */
public final class ProtoInternal {
    private ProtoInternal() {
    }

    public static Object checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }
}

/*
 * Singleton Acceptor that rejects every value by throwing the exception
 * ProtoUtils.unsupportedValue builds for it; loading the class also registers three FieldTag
 * bindings.
 */
package unnamed;

public final class ThrowingHandler implements Acceptor {
    public static final ThrowingHandler INSTANCE = new ThrowingHandler();

    @Override
    public final void accept(Object value, Object context) {
        // Always throws; accept never returns normally.
        throw ProtoUtils.unsupportedValue(value);
    }

    static {
        // Runs once when the class is initialised, after INSTANCE is created because that field
        // comes first; tags 1 to 3 all use the default int encoding.
        ProtoUtils.register(ProtoUtils.binding(FieldTag.class, new FieldTagValue(1, IntEncoding.DEFAULT)));
        ProtoUtils.register(ProtoUtils.binding(FieldTag.class, new FieldTagValue(2, IntEncoding.DEFAULT)));
        ProtoUtils.register(ProtoUtils.binding(FieldTag.class, new FieldTagValue(3, IntEncoding.DEFAULT)));
    }
}

/*
 * Registers two converter bindings, with ids 1 and 2 in the DEFAULT mode, under ConverterKey when
 * the class is first initialised. Any value passed to accept is rejected.
 */
package unnamed;

public final class ConverterRegistry implements Acceptor {
    public static final ConverterRegistry INSTANCE = new ConverterRegistry();

    static {
        ProtoUtils.register(ProtoUtils.binding(ConverterKey.class, new ConverterBinding(1, ConverterMode.DEFAULT)));
        ProtoUtils.register(ProtoUtils.binding(ConverterKey.class, new ConverterBinding(2, ConverterMode.DEFAULT)));
    }

    @Override
    public void accept(Object value, Object context) {
        // The exception built from the value is thrown, so accept never completes normally.
        throw ProtoUtils.unexpected(value);
    }
}

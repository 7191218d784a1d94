/*
 * Rejects every value it is given: accept always throws the error that ProtoUtils.invalid builds
 * from that value. Class loading registers converter bindings 1, 2 and 3 in default mode before
 * INSTANCE is used.
 */
package unnamed;

public final class ErrorPolicyAlt implements Acceptor {
    public static final ErrorPolicyAlt INSTANCE = new ErrorPolicyAlt();

    static {
        ProtoUtils.register(ProtoUtils.binding(ConverterKey.class, new ConverterBinding(1, ConverterMode.DEFAULT)));
        ProtoUtils.register(ProtoUtils.binding(ConverterKey.class, new ConverterBinding(2, ConverterMode.DEFAULT)));
        ProtoUtils.register(ProtoUtils.binding(ConverterKey.class, new ConverterBinding(3, ConverterMode.DEFAULT)));
    }

    @Override
    public void accept(Object value, Object context) {
        // The context argument plays no part in the outcome.
        throw ProtoUtils.invalid(value);
    }
}

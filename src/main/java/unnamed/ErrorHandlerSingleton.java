/*
 * Registers three converter bindings, numbered 1 to 3 and all in default mode, when the class
 * loads. It also provides an acceptor whose accept always throws the ProtoUtils unsupported-value
 * error for whatever value it receives.
 */
package unnamed;

public final class ErrorHandlerSingleton implements Acceptor {
    public static final ErrorHandlerSingleton INSTANCE = new ErrorHandlerSingleton();

    static {
        ProtoUtils.register(
                ProtoUtils.binding(
                        ConverterKey.class, new ConverterBinding(1, ConverterMode.DEFAULT)));
        ProtoUtils.register(
                ProtoUtils.binding(
                        ConverterKey.class, new ConverterBinding(2, ConverterMode.DEFAULT)));
        ProtoUtils.register(
                ProtoUtils.binding(
                        ConverterKey.class, new ConverterBinding(3, ConverterMode.DEFAULT)));
    }

    @Override
    public final void accept(Object value, Object context) {
        throw ProtoUtils.unsupportedValue(value);
    }
}

/*
 * An Acceptor that rejects every value, because accept always throws the error that
 * ProtoUtils.invalid builds from the value. Loading the class first registers three converter
 * bindings, ids 1 to 3, all in default mode.
 */
package unnamed;

public final class ErrorPolicy implements Acceptor {
    public static final ErrorPolicy INSTANCE = new ErrorPolicy();

    static {
        ProtoUtils.register(ProtoUtils.binding(ConverterKey.class, new ConverterBinding(1, ConverterMode.DEFAULT)));
        ProtoUtils.register(ProtoUtils.binding(ConverterKey.class, new ConverterBinding(2, ConverterMode.DEFAULT)));
        ProtoUtils.register(ProtoUtils.binding(ConverterKey.class, new ConverterBinding(3, ConverterMode.DEFAULT)));
    }

    @Override
    public void accept(Object value, Object context) {
        // Nothing is stored, and the context argument is never read.
        throw ProtoUtils.invalid(value);
    }
}

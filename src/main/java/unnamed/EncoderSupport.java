package unnamed;

import java.util.Map;

/** Field descriptors, as ProtoUtils makes them. */
public final class EncoderSupport {
    private EncoderSupport() {
    }

    public static Map<Class, Object> annotate(Class annotationType, Object value) {
        return ProtoUtils.binding(annotationType, value);
    }

    public static Map<Class, Object> seal(Map<Class, Object> descriptor) {
        return ProtoUtils.register(descriptor);
    }

    public static RuntimeException unsupported(Object value) {
        return ProtoUtils.unsupportedValue(value);
    }
}

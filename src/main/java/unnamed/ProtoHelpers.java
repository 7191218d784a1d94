package unnamed;

import java.util.Map;

/** Field descriptors and messages, as ProtoUtils makes them. */
public final class ProtoHelpers {
    private ProtoHelpers() {
    }

    public static Map<Class, Object> propertyOf(Class annotationType, Object value) {
        return ProtoUtils.binding(annotationType, value);
    }

    public static Map<Class, Object> descriptorOf(Map<Class, Object> descriptor) {
        return ProtoUtils.register(descriptor);
    }

    public static RuntimeException unsupported(Object value) {
        return ProtoUtils.unsupportedValue(value);
    }

    /** The number placed between prefix and suffix. */
    public static String concat(int number, String prefix, String suffix) {
        return prefix + number + suffix;
    }
}

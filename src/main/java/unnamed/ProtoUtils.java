package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Message building, field descriptors and the failures of the encoders. */
public final class ProtoUtils {
    /** Every field descriptor registered so far, each mapping annotation types to their values. */
    public static final List<Map<Class, Object>> DESCRIPTORS = new CopyOnWriteArrayList<>();

    private ProtoUtils() {
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** A descriptor holding one property, value, under its annotation type. */
    public static Map<Class, Object> binding(Class annotationType, Object value) {
        return Collections.singletonMap(annotationType, value);
    }

    public static Map<Class, Object> register(Map<Class, Object> descriptor) {
        DESCRIPTORS.add(descriptor);
        return descriptor;
    }

    public static RuntimeException invalid(Object value) {
        return new IllegalArgumentException("Invalid value: " + value);
    }

    public static RuntimeException unexpected(Object value) {
        return new IllegalStateException("Unexpected value: " + value);
    }

    public static RuntimeException unsupportedValue(Object value) {
        return new UnsupportedOperationException("Unsupported value: " + value);
    }
}

package unnamed;

/** Message text helpers. */
public final class ProtoHelpers {
    private ProtoHelpers() {
    }

    /** The number placed between prefix and suffix. */
    public static String concat(int number, String prefix, String suffix) {
        return prefix + number + suffix;
    }
}

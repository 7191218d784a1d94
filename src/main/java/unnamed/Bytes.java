package unnamed;

/** Range and index checks of the byte sequences. */
public final class Bytes {
    private Bytes() {
    }

    /** Checks 0 <= start <= end <= size. */
    public static void checkRange(int start, int end, int size) {
        if (start < 0) {
            ErrorUtils.reportIndexError("Beginning index: " + start + " < 0");
        } else if (end < start) {
            ErrorUtils.reportIndexError("Beginning index larger than ending index: " + start + ", " + end);
        } else if (end > size) {
            ErrorUtils.reportIndexError("End index: " + end + " >= " + size);
        }
    }

    public static void checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            ErrorUtils.reportIndexError("Index: " + index + ", Size: " + size);
        }
    }
}

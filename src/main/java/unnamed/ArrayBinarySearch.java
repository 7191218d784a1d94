/*
 * Binary searches the first size elements of an ascending int or long array and returns either the
 * index of a match or the bitwise complement of the insertion point.
 */
package unnamed;

public abstract class ArrayBinarySearch {

    public static final Object[] EMPTY_OBJECTS = new Object[0];
    public static volatile InstanceHolder sInstance;
    public static final int[] EMPTY_INTS = new int[0];

    public static final int binarySearchInt(int[] array, int size, int value) {


        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            // Subtraction binds before the shift, so this is lo plus half the span, which cannot
            // overflow the way (lo + hi) / 2 can.
            int mid = lo + (hi - lo >> 1);
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else {
                if (midVal <= value) {
                    return mid;
                }

                hi = mid - 1;
            }
        }

        // Example: searching 4 in {1, 3, 5} ends with lo at 2 and returns ~2, which is -3. A size
        // of 0 returns -1.
        return ~lo;

    }

    public static final int binarySearchLong(long[] array, int size, long value) {


        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            int mid = lo + (hi - lo >> 1);
            long midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else {
                if (midVal <= value) {
                    return mid;
                }

                hi = mid - 1;
            }
        }

        return ~lo;
    }

}

/*
 * A growable list of primitive floats that stores values unboxed in an array. Only the first count
 * slots of that array are live. Mutating methods first call checkMutable from the base class, and
 * structural changes bump modCount. Equality and hashing compare raw float bits, while indexOf and
 * contains use numeric ==.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class FloatArrayList extends BaseMutableList implements RandomAccess, ResizableList {
    /**
     * A zero-capacity list created with isMutable false, so any mutation attempt fails in
     * checkMutable.
     */
    public static final FloatArrayList EMPTY;

    /**
     * Backing storage whose length is the capacity. Slots at count and beyond hold stale or zero
     * values.
     */
    public float[] elements;
    public int count;

    static {
        EMPTY = new FloatArrayList(new float[0], 0, false);
    }

    public FloatArrayList(float[] elementArray, int length, boolean isMutable) {
        super(isMutable);
        this.elements = elementArray;
        this.count = length;
    }

    @Override
    public CopyableList mutableCopyWithCapacity(int requestedCapacity) {
        // The copy must be able to hold every live element. For example, count 5 with capacity 3
        // is rejected.
        if (requestedCapacity < this.count) {
            throw new IllegalArgumentException();
        }
        return new FloatArrayList(Arrays.copyOf(this.elements, requestedCapacity), this.count, true);
    }

    @Override
    public void add(int insertionIndex, Object rawValue) {
        float incoming = (Float) rawValue;
        checkMutable();
        if (insertionIndex < 0 || insertionIndex > this.count) {
            // An insertion index equal to count is valid and appends at the end.
            String message = ProtoUtils.concat("Index:", insertionIndex, ", Size:", this.count);
            ErrorUtils.reportIndexError(message);
            return;
        }
        if (this.count < this.elements.length) {
            System.arraycopy(this.elements, insertionIndex, this.elements, insertionIndex + 1, this.count - insertionIndex);
        } else {
            // Capacity grows by about half plus one, for example 4 to 7, or 0 to 1, so an empty
            // backing array can still grow.
            int fresh = this.count * 3 / 2 + 1;
            float[] bigger = new float[fresh];
            // Copying the prefix and the shifted suffix separately leaves the slot at
            // insertionIndex free in the new array.
            System.arraycopy(this.elements, 0, bigger, 0, insertionIndex);
            System.arraycopy(this.elements, insertionIndex, bigger, insertionIndex + 1, this.count - insertionIndex);
            this.elements = bigger;
        }
        this.elements[insertionIndex] = incoming;
        this.count++;
        this.modCount++;
    }

    @Override
    public boolean addAll(Collection src) {
        checkMutable();
        // Calling getClass on the argument makes a null collection throw NullPointerException
        // before anything changes.
        src.getClass();
        if (!(src instanceof FloatArrayList)) {
            return super.addAll(src);
        }
        FloatArrayList floatSrc = (FloatArrayList) src;
        int delta = floatSrc.count;
        if (delta == 0) {
            return false;
        }
        int oldSize = this.count;
        // This guards against the int sum overflowing when the two sizes are added.
        if (Integer.MAX_VALUE - oldSize < delta) {
            throw new OutOfMemoryError();
        }
        int mergedSize = oldSize + delta;
        float[] backing = this.elements;
        if (mergedSize > backing.length) {
            // Unlike single adds, a bulk add grows the array exactly to the merged size.
            this.elements = Arrays.copyOf(backing, mergedSize);
        }
        System.arraycopy(floatSrc.elements, 0, this.elements, this.count, floatSrc.count);
        this.count = mergedSize;
        this.modCount++;
        return true;
    }

    public void addFloat(float sample) {
        checkMutable();
        // When the array is full it grows with the same three-halves-plus-one rule used by add at
        // an index.
        if (this.count == this.elements.length) {
            int expanded = this.count * 3 / 2 + 1;
            float[] refreshed = new float[expanded];
            System.arraycopy(this.elements, 0, refreshed, 0, this.count);
            this.elements = refreshed;
        }
        this.elements[this.count++] = sample;
    }

    @Override
    public boolean contains(Object v) {
        return this.indexOf(v) != -1;
    }

    public void checkIndex(int position) {
        if (position < 0 || position >= this.count) {
            ErrorUtils.reportIndexError(ProtoUtils.concat("Index:", position, ", Size:", this.count));
        }
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof FloatArrayList)) {
            // Comparing with a non-FloatArrayList falls back to the base list equality.
            return super.equals(object);
        }
        FloatArrayList other = (FloatArrayList) object;
        if (this.count != other.count) {
            return false;
        }
        float[] reference = other.elements;
        for (int index = 0; index < this.count; ++index) {
            // Bit comparison makes NaN equal NaN but 0.0f differ from -0.0f. This is stricter than
            // indexOf, which uses ==.
            int firstBits = Float.floatToIntBits(this.elements[index]);
            int secondBits = Float.floatToIntBits(reference[index]);
            if (firstBits != secondBits) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object get(int index) {
        this.checkIndex(index);
        return this.elements[index];
    }

    public int hashCode() {
        int hash = 1;
        for (int index = 0; index < this.count; ++index) {
            int cell = Float.floatToIntBits(this.elements[index]);
            // The hash is the same 31-multiplier fold over elements as List.hashCode, but it uses
            // float bits, which keeps it consistent with equals.
            hash = hash * 31 + cell;
        }
        return hash;
    }

    @Override
    public int indexOf(Object key) {
        if (!(key instanceof Float)) {
            return -1;
        }
        float needle = (Float) key;
        int size = this.count;
        for (int index = 0; index < size; ++index) {
            // Numeric != means a NaN is never found, and 0.0f matches -0.0f.
            if (this.elements[index] != needle) {
                continue;
            }
            return index;
        }
        return -1;
    }

    @Override
    public Object remove(int index) {
        this.checkMutable();
        this.checkIndex(index);
        float removedValue = this.elements[index];
        // Removing the last element needs no shift.
        if (index < this.count - 1) {
            System.arraycopy(this.elements, index + 1, this.elements, index, this.count - index - 1);
        }
        --this.count;
        ++this.modCount;
        return Float.valueOf(removedValue);
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        checkMutable();
        if (toIndex >= fromIndex) {
            // Elements from toIndex onward slide left over the removed span. For example, with
            // count 6, removeRange(1, 3) moves 3 elements and leaves count 4.
            System.arraycopy(this.elements, toIndex, this.elements, fromIndex, this.count - toIndex);
            this.count -= toIndex - fromIndex;
            this.modCount++;
            return;
        }
        ErrorUtils.reportIndexError("toIndex < fromIndex");
    }

    @Override
    public Object set(int targetIndex, Object rawValue) {
        float replacement = (Float) rawValue;
        checkMutable();
        checkIndex(targetIndex);
        float previousValue = this.elements[targetIndex];
        this.elements[targetIndex] = replacement;
        return Float.valueOf(previousValue);
    }

    @Override
    public int size() {
        return this.count;
    }

    @Override
    public boolean add(Object obj) {
        Float incoming = (Float) obj;
        this.addFloat(incoming.floatValue());
        return true;
    }
}

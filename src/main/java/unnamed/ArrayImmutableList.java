package unnamed;

/** An ImmutableList over the whole of an array: it shares the array and copies nothing. */
public final class ArrayImmutableList extends ImmutableList {
    public final Object[] array;

    public ArrayImmutableList(Object[] array) {
        this.array = array;
    }

    @Override
    public Object[] getBackingArray() {
        return this.array;
    }

    @Override
    public int getSourceStartIndex() {
        return 0;
    }

    @Override
    public int getSourceEndIndex() {
        return this.array.length;
    }

    @Override
    public Object get(int index) {
        return this.array[index];
    }

    @Override
    public int size() {
        return this.array.length;
    }
}

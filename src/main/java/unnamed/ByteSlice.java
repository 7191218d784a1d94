/*
 * Presents one window of a shared byte array as a byte string of its own. Every position is
 * shifted by the stored offset, so position 0 reads the array at offset.
 */
package unnamed;

// A bounded view onto a range of a larger byte array.
public final class ByteSlice extends ByteStringBase {
    public final int offset;
    public final int length;

    public ByteSlice(byte[] bytes, int offset, int length) {
        super(bytes);
        // Checks the window's end (offset + length) against the array size before anything is
        // stored. For example, offset 4 with length 8 ends at 12, which is past a 10-byte array.
        Bytes.checkRange(offset, offset + length, bytes.length);
        this.offset = offset;
        this.length = length;
    }

    @Override
    public byte byteAt(int index) {
        Bytes.checkIndex(index, this.length);
        return this.bytes[this.offset + index];
    }

    @Override
    public byte internalByteAt(int index) {
        // Unlike byteAt, this skips the index check, so callers must keep index between 0 and
        // length - 1 themselves.
        return this.bytes[this.offset + index];
    }

    @Override
    public int size() {
        return this.length;
    }

    @Override
    public void copyToInternal(int sourceOffset, int destOffset, int count, byte[] destination) {
        System.arraycopy(this.bytes, this.offset + sourceOffset, destination, destOffset, count);
    }

    @Override
    public int getOffsetIntoBytes() {
        return this.offset;
    }
}

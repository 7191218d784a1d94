package unnamed;

/** A byte sequence over a whole byte array. */
public class ByteStringBase extends ByteSequence {
    public final byte[] bytes;

    public ByteStringBase(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte byteAt(int index) {
        return this.bytes[index];
    }

    public byte internalByteAt(int index) {
        return this.bytes[index];
    }

    @Override
    public int size() {
        return this.bytes.length;
    }

    @Override
    public void copyToInternal(int sourceOffset, int destOffset, int count, byte[] destination) {
        System.arraycopy(this.bytes, sourceOffset, destination, destOffset, count);
    }

    public int getOffsetIntoBytes() {
        return 0;
    }
}

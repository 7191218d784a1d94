package unnamed;

/** An immutable sequence of bytes, as protobuf writes a bytes field. */
public abstract class ByteSequence {
    public abstract int size();

    /** Copies count bytes from sourceOffset into destination at destOffset, without checks. */
    public abstract void copyToInternal(int sourceOffset, int destOffset, int count, byte[] destination);
}

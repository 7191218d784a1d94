package unnamed;

import java.io.ByteArrayOutputStream;

/** Writes the protobuf wire format into a growing buffer. */
public final class ProtoOutput {
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /** The mode-7 handler writing through this output. */
    public PlatformViewChannelHandler wrapper;

    public void writeTag(int fieldNumber, int wireType) {
        writeVarint(fieldNumber << 3 | wireType);
    }

    /** A length-delimited field (wire type 2): tag, length, then the bytes. */
    public void writeBytes(int fieldNumber, ByteSequence value) {
        writeTag(fieldNumber, 2);
        int size = value.size();
        writeVarint(size);
        byte[] copy = new byte[size];
        value.copyToInternal(0, 0, size, copy);
        this.buffer.write(copy, 0, size);
    }

    private void writeVarint(int value) {
        while ((value & ~0x7F) != 0) {
            this.buffer.write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        this.buffer.write(value);
    }
}

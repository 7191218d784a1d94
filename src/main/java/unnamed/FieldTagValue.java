package unnamed;

/** A field's protobuf tag and integer encoding. */
public final class FieldTagValue {
    public final int tag;
    public final IntEncoding intEncoding;

    public FieldTagValue(int tag, IntEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}

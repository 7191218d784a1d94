package unnamed;

/** A field's protobuf tag and integer encoding. */
public final class ConverterBinding {
    public final int tag;
    public final ConverterMode intEncoding;

    public ConverterBinding(int tag, ConverterMode intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}

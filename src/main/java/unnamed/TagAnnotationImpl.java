package unnamed;

/** A field's protobuf tag and integer encoding. */
public final class TagAnnotationImpl {
    public final int tag;
    public final NumberEncoding intEncoding;

    public TagAnnotationImpl(int tag, NumberEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}

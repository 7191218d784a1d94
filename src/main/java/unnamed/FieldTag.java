package unnamed;

/** The annotation type under which a field's FieldTagValue (its protobuf tag) is registered. */
public @interface FieldTag {
}

package unnamed;

/** The annotation type under which a field's ConverterBinding (its protobuf tag) is registered. */
public @interface ConverterKey {
}

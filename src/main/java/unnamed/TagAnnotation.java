package unnamed;

/** The annotation type under which a field's TagAnnotationImpl (its protobuf tag) is registered. */
public @interface TagAnnotation {
}

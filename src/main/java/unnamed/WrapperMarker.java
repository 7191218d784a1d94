package unnamed;

/** Marks a wrapper whose source is scoped. */
public interface WrapperMarker {
}

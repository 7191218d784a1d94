package unnamed;

/** What is known of a type. */
public interface TypeInfo {
}

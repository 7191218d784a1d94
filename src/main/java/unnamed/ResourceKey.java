package unnamed;

/** Identifies a resource. */
public interface ResourceKey {
}

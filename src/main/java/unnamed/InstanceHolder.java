package unnamed;

/** Holds a shared instance. */
public interface InstanceHolder {
}

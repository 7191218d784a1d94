package unnamed;

/** The header of a session module. */
public interface ModuleHeader {
}

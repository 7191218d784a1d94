package unnamed;

/** The options of a session module. */
public interface ModuleOptions {
}

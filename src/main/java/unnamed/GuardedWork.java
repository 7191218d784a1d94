package unnamed;

/** Work that runs as one guarded section. */
public interface GuardedWork {
    Object runDatabaseTask();
}

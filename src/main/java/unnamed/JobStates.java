package unnamed;

/** Completion states of a coroutine's job. */
public final class JobStates {
    /** The job has its outcome but still waits for its children. */
    public static final Symbol WAITING = new Symbol("COMPLETING_WAITING_CHILDREN");

    private JobStates() {
    }

    /** The value of a final state: final states are kept as they are. */
    public static Object unbox(Object state) {
        return state;
    }
}

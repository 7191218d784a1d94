package unnamed;

/** Runs after a task completes and returns the continuation's result. */
public interface TaskContinuation {
    Object then(TaskHandle task);
}

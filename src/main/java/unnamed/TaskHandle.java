package unnamed;

/** A task as its listeners and continuations receive it. */
public interface TaskHandle {
}

package unnamed;

import java.util.concurrent.Executor;

/** A task that ends with a result or an exception. */
public interface ResultTask extends TaskHandle {
    void addOnSuccessListener(Executor executor, SuccessListener listener);

    /** The listener runs once on its executor when the task completes, whatever the outcome. */
    void addListener(Executor executor, TaskListener listener);
}

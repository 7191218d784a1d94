package unnamed;

import java.util.concurrent.Executor;

/** A task that ends with a result or an exception. */
public interface ResultTask extends TaskHandle {
    void addOnSuccessListener(Executor executor, SuccessListener listener);
}

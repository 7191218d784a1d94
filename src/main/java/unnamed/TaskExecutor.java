package unnamed;

import java.util.concurrent.Executor;

/** The executor that element listeners of a combined future run on. */
public interface TaskExecutor extends Executor {
}

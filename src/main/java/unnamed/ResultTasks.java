package unnamed;

public final class ResultTasks {
    /** A task already failed with the given exception. */
    public static ResultTask forError(Exception exception) {
        CompletableTask task = new CompletableTask();
        task.setException(exception);
        return task;
    }
}

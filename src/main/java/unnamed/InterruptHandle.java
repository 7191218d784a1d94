package unnamed;

/** Held by a FutureRunner while another thread interrupts the thread that runs it. */
public final class InterruptHandle implements Runnable {
    public final FutureRunner task;
    public Thread thread;

    public InterruptHandle(FutureRunner task) {
        this.task = task;
    }

    public static void setThread(InterruptHandle handle, Thread thread) {
        handle.thread = thread;
    }

    @Override
    public void run() {
    }
}

package unnamed;

/** A unit of work that a sink's client runs. */
public interface Request extends Runnable {
}

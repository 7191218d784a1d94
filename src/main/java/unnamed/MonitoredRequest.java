package unnamed;

/** A request that a RequestTracker watches. */
public interface MonitoredRequest {
}

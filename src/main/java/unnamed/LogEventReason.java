package unnamed;

/** Why log events were dropped. */
public enum LogEventReason {
    INVALID_PAYLOD
}

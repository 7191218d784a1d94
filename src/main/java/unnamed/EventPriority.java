package unnamed;

/** Event priorities; batches are topped up in this order. */
public enum EventPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}

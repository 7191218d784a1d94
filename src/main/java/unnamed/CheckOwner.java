package unnamed;

/** What asked for a value check. */
public interface CheckOwner {
}

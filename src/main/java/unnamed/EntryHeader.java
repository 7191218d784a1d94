package unnamed;

/**
 * The leading part of a merged option's value.
 */
public final class EntryHeader {
}

package unnamed;

/**
 * The trailing part of a merged option's value.
 */
public final class EntryBody {
}

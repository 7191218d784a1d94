package unnamed;

/** Attaches the completer of a new future; the returned object labels the future. */
public interface FutureResolver {
    Object attachCompleter(FutureCallback completer);
}

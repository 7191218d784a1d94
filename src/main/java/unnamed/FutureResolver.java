package unnamed;

/** Attaches the completer of a new future; the returned object labels the future. */
public interface FutureResolver {
    Object setResultOnce(FutureCallback completer);
}

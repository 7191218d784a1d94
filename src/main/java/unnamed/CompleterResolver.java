package unnamed;

/**
 * Keeps the completer of a surface request's recreation future; the returned object labels it.
 */
public interface CompleterResolver {
    Object attachCompleter(FutureCallback completer);
}

package unnamed;

/** Makes a future and hands its completer to the resolver, which keeps it to complete the future. */
public final class FutureFactory implements FutureCallback {
    public final SettableFuture result;

    private FutureFactory(SettableFuture result) {
        this.result = result;
    }

    public static SettableFuture create(FutureResolver resolver) {
        SettableFuture result = new SettableFuture();
        try {
            result.tag = resolver.attachCompleter(new FutureFactory(result));
        } catch (Exception e) {
            result.future.setException(e);
        }
        return result;
    }

    @Override
    public void onSuccess(Object value) {
        result.future.set(value);
    }

    @Override
    public void onFailure(Throwable error) {
        result.future.setException(error);
    }
}

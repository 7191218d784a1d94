package unnamed;

/**
 * The preview use case's config, read from a snapshot of its builder's options.
 */
public final class PreviewSettings implements UseCaseConfiguration {
    public final ImmutableStore config;

    public PreviewSettings(ImmutableStore config) {
        this.config = config;
    }
}

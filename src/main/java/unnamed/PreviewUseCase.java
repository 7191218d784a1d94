package unnamed;

/**
 * The preview use case; its class is the target class of preview configs.
 */
public final class PreviewUseCase {
}

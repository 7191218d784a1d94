package unnamed;

/**
 * Three texture-fallback choices: texture with a virtual fallback, texture with a hybrid fallback,
 * or hybrid alone.
 */
public enum TextureFallbackMode {
    TEXTURE_WITH_VIRTUAL_FALLBACK,
    TEXTURE_WITH_HYBRID_FALLBACK,
    HYBRID_ONLY;
}

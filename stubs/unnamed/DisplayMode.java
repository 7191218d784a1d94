package unnamed;

/** Stand-in for Flutter's platform view request display mode. */
public enum DisplayMode {
    TEXTURE_WITH_VIRTUAL_FALLBACK,
    TEXTURE_WITH_HYBRID_FALLBACK,
    HYBRID_ONLY
}

package unnamed;

/** Selects which app value is read: 19 target SDK, 20 min SDK, 21 device type, other installer. */
public final class VersionExtractor {
    public final int variant;

    public VersionExtractor(int variant) {
        this.variant = variant;
    }
}

package unnamed;

/** The font provider found on the device. */
public final class FontProviderResult {
    public final FontProvider provider;

    public FontProviderResult(FontProvider provider) {
        this.provider = provider;
    }
}

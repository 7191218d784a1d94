package unnamed;

/**
 * The surface processor's frame renderer.
 */
public final class RendererHolder {
    public final GlFrameRenderer renderer;

    public RendererHolder(GlFrameRenderer renderer) {
        this.renderer = renderer;
    }
}

/*
 * The use-case kinds, for each of which TemplateSelector picks a camera template.
 */
package unnamed;

public enum UseCaseKind {
    IMAGE_CAPTURE,
    VIDEO_CAPTURE,
    PREVIEW,
    STREAM_SHARING
}

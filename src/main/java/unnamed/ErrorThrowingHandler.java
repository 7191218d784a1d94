package unnamed;

public final class ErrorThrowingHandler implements ValueHandler {
   public static final ErrorThrowingHandler INSTANCE = new ErrorThrowingHandler();

   /**
    * Every value reaching this handler is rejected, so this method never returns normally.
    */
   @Override
   public final void handleFailure(Object value, Object context) {
      throw EncoderSupport.unsupported(value);
   }

   static {
      EncoderSupport.seal(EncoderSupport.annotate(TagAnnotation.class, new TagAnnotationImpl(1, NumberEncoding.DEFAULT)));
      EncoderSupport.seal(EncoderSupport.annotate(TagAnnotation.class, new TagAnnotationImpl(2, NumberEncoding.DEFAULT)));
   }
}

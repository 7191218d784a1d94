package unnamed;

public final class ErrorThrowingHandler implements ValueHandler {
   public static final ErrorThrowingHandler INSTANCE = new ErrorThrowingHandler();

   /**
    * Every value reaching this handler is rejected, so this method never returns normally.
    */
   @Override
   public final void handleFailure(Object value, Object context) {
      throw ProtoUtils.unsupportedValue(value);
   }

   static {
      ProtoUtils.register(ProtoUtils.binding(TagAnnotation.class, new TagAnnotationImpl(1, NumberEncoding.DEFAULT)));
      ProtoUtils.register(ProtoUtils.binding(TagAnnotation.class, new TagAnnotationImpl(2, NumberEncoding.DEFAULT)));
   }
}

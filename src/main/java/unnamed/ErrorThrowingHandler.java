/*
 * An Acceptor singleton whose accept always throws the exception built by
 * ProtoUtils.unsupportedValue; loading the class also registers TagAnnotation bindings for tags 1
 * and 2.
 */
package unnamed;

public final class ErrorThrowingHandler implements Acceptor {
   public static final ErrorThrowingHandler INSTANCE = new ErrorThrowingHandler();

   @Override
   public final void accept(Object value, Object context) {
      throw ProtoUtils.unsupportedValue(value);
   }

   static {
      ProtoUtils.register(ProtoUtils.binding(TagAnnotation.class, new TagAnnotationImpl(1, NumberEncoding.DEFAULT)));
      ProtoUtils.register(ProtoUtils.binding(TagAnnotation.class, new TagAnnotationImpl(2, NumberEncoding.DEFAULT)));
   }
}

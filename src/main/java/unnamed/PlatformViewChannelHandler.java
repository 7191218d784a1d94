/*
 * One object that plays many roles, chosen by `mode`. The constructors set `mode` and store a
 * role-specific object in `delegate`, and each interface method casts `delegate` to the type its
 * role needs, so callers must only invoke the methods that match how the instance was built. Roles
 * shown include a platform-view method-channel dispatcher, a pointer-icon setter, a preview
 * use-case config builder, a state holder updated by compare-and-set, a protobuf group writer, a
 * camera session wrapper and pass-throughs to an image plane or crop info. equals, hashCode and
 * toString forward to the crop info only in mode 24.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.media.Image;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.PointerIcon;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class PlatformViewChannelHandler implements FailureHandler, SuccessListener, FutureResolver, ValueObserver, FailureListener, ValueSupplier, MethodHandler, UseCaseConfigBuilder, OutputConfigBuilder, PlaneSource, ListenerSlot, NoOpCallback {
   /**
    * Volatile, so a value written by one thread is visible to readers on other threads without
    * extra locking.
    */
   public static volatile PlatformViewChannelHandler sInstance;
   /**
    * Mode 1 falls back to this source when the descriptor-based factory cannot be loaded by
    * reflection.
    */
   public static final BasicMessageInfoSource defaultFactory = new BasicMessageInfoSource(1);
   /**
    * Its runtime type depends on `mode`, for example a ValueBuilder in mode 22, an
    * AtomicStateHolder in mode 8 and a ProtoOutput in mode 7; methods cast it without checking the
    * mode first.
    */
   public Object delegate;
   /**
    * Selects the branch taken in methods that switch on it, such as onSuccess, attachCompleter,
    * get, equals, hashCode and toString.
    */
   public int mode;

   /**
    * Creates the delegate for the modes that need one built here; any mode not listed, for example
    * 3, gets an empty HashMap.
    */
   public PlatformViewChannelHandler(int mode) {
      this.mode = mode;
      switch (mode) {
         case 1: {
            MessageInfoSource factory = defaultFactory;
            try {
               // Looked up by name through reflection, so any failure, such as a missing class or
               // method or a failed invocation, lands in the catch and leaves `factory` as
               // defaultFactory.
               factory = (MessageInfoSource) Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory")
                     .getDeclaredMethod("getInstance").invoke(null);
            } catch (Exception e) {
               // The descriptor based factory is optional; the default one stays in use.
            }
            // The composite holds the shared basic source first and the chosen factory second.
            MessageInfoSource[] factories = {BasicMessageInfoSource.SHARED, factory};
            CombinedMessageInfoSource composite = new CombinedMessageInfoSource();
            composite.factories = factories;
            this.delegate = composite;
            return;
         }
         case 6:
            this.delegate = new CancelSignal();
            return;
         case 8: {
            // Starts at the Uninitialized marker; updateData later replaces it through
            // compare-and-set.
            this.delegate = new AtomicStateHolder(Uninitialized.INSTANCE);
            return;
         }
         case 9:
            // Stores whatever quirk instance the registry holds under this class key.
            this.delegate = (SmallDisplaySizeQuirk) DeviceQuirkRegistry.QUIRKS.get(SmallDisplaySizeQuirk.class);
            return;
         case 11:
            this.delegate = (ExtraSupportedSurfaceCombinationsQuirk) DeviceQuirkRegistry.QUIRKS.get(ExtraSupportedSurfaceCombinationsQuirk.class);
            return;
         case 22:
            // applyPreviewDefaults sets mode to 22 again and stores this fresh builder as the
            // delegate.
            applyPreviewDefaults(ValueBuilder.create());
            return;
         default:
            // Used by every mode not matched above.
            this.delegate = new HashMap<>();
            return;
      }
   }

   @Override
   public UseCaseConfiguration getUseCaseConfig() {
      return new PreviewSettings(ImmutableStore.from((ValueBuilder) this.delegate));
   }

   @Override
   public void onSuccess(Object value) {
      // Only mode 12 reacts, reporting a null success to the held result's callback; the incoming
      // value is ignored in every mode.
      switch (this.mode) {
         case 12:
            ((ResultHolder) this.delegate).callback.result.success(null);
            return;
         default:
            return;
      }
   }

   @Override
   public int getRowStride() {
      return ((Image.Plane) this.delegate).getRowStride();
   }

   @Override
   public int getPixelStride() {
      return ((Image.Plane) this.delegate).getPixelStride();
   }

   @Override
   public ByteBuffer getBuffer() {
      return ((Image.Plane) this.delegate).getBuffer();
   }

   @Override
   public void accept(Object value) {
      ((androidx.core.util.Consumer) this.delegate).accept(value);
   }

   @Override
   public boolean equals(Object other) {
      switch (this.mode) {
         case 24:
            return ((CropRotationInfo) this.delegate).equals(other);
         default:
            return super.equals(other);
      }
   }

   @Override
   public void clearListener() {
      ((FrameListenerHolder) this.delegate).listener = null;
   }

   @Override
   public Object attachCompleter(FutureCallback completer) {
      switch (this.mode) {
         case 14: {
            ChainedFuture chain = (ChainedFuture) this.delegate;
            com.google.common.base.Preconditions.checkState(chain.completer == null, "The result can only set once!");
            chain.completer = completer;
            return "FutureChain[" + chain + "]";
         }
         default: {
            FuturesCombiner combiner = (FuturesCombiner) this.delegate;
            com.google.common.base.Preconditions.checkState(combiner.callback == null, "The result can only set once!");
            combiner.callback = completer;
            return "ListFuture[" + this + "]";
         }
      }
   }

   @Override
   public Object get() {
      switch (this.mode) {
         case 16:
            return this.delegate;
         default: {
            Context context = (Context) ((ValueProvider) this.delegate).get();
            return new EventSchemaManager(EventSchemaManager.SCHEMA_VERSION, context,
                  "com.google.android.datatransport.events");
         }
      }
   }

   /**
    * Maps a cursor name to an Android system pointer icon and sets it on the delegate view. The
    * name table lives in the static MethodCall.cursorIds, so it is built only while that field is
    * null and then shared by all instances.
    */
   public void setCursorIcon(String cursorName) {
      PointerHost view = (PointerHost) this.delegate;
      Integer basic = PointerIcon.TYPE_ARROW;
      if (MethodCall.cursorIds == null) {
         // The map grows as entries are added; capacity 0 only sets its starting size.
         HashMap<String, Integer> cursors = new HashMap<>(0);
         cursors.put("alias", PointerIcon.TYPE_ALIAS);
         Integer allScroll = PointerIcon.TYPE_ALL_SCROLL;
         cursors.put("allScroll", allScroll);
         cursors.put("basic", basic);
         cursors.put("cell", PointerIcon.TYPE_CELL);
         cursors.put("click", PointerIcon.TYPE_HAND);
         cursors.put("contextMenu", PointerIcon.TYPE_CONTEXT_MENU);
         cursors.put("copy", PointerIcon.TYPE_COPY);
         Integer forbidden = PointerIcon.TYPE_NO_DROP;
         cursors.put("forbidden", forbidden);
         cursors.put("grab", PointerIcon.TYPE_GRAB);
         cursors.put("grabbing", PointerIcon.TYPE_GRABBING);
         cursors.put("help", PointerIcon.TYPE_HELP);
         // Several names share one id. For example, "resizeLeftRight", "resizeColumn",
         // "resizeLeft" and "resizeRight" all give horizontalResize.
         cursors.put("move", allScroll);
         cursors.put("none", PointerIcon.TYPE_NULL);
         cursors.put("noDrop", forbidden);
         cursors.put("precise", PointerIcon.TYPE_CROSSHAIR);
         cursors.put("text", PointerIcon.TYPE_TEXT);
         Integer horizontalResize = PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW;
         cursors.put("resizeColumn", horizontalResize);
         Integer verticalResize = PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW;
         cursors.put("resizeDown", verticalResize);
         Integer rightDiagonalResize = PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW;
         cursors.put("resizeDownLeft", rightDiagonalResize);
         Integer leftDiagonalResize = PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW;
         cursors.put("resizeDownRight", leftDiagonalResize);
         cursors.put("resizeLeft", horizontalResize);
         cursors.put("resizeLeftRight", horizontalResize);
         cursors.put("resizeRight", horizontalResize);
         cursors.put("resizeRow", verticalResize);
         cursors.put("resizeUp", verticalResize);
         cursors.put("resizeUpDown", verticalResize);
         cursors.put("resizeUpLeft", leftDiagonalResize);
         cursors.put("resizeUpRight", rightDiagonalResize);
         cursors.put("resizeUpLeftDownRight", leftDiagonalResize);
         cursors.put("resizeUpRightDownLeft", rightDiagonalResize);
         cursors.put("verticalText", PointerIcon.TYPE_VERTICAL_TEXT);
         cursors.put("wait", PointerIcon.TYPE_WAIT);
         cursors.put("zoomIn", PointerIcon.TYPE_ZOOM_IN);
         cursors.put("zoomOut", PointerIcon.TYPE_ZOOM_OUT);
         // Assigned after every entry is in place, so later calls skip the whole block.
         MethodCall.cursorIds = cursors;
      }
      // An unknown or null name falls back to `basic` rather than failing.
      int iconType = MethodCall.cursorIds.getOrDefault(cursorName, basic);
      // The same delegate is cast to HostView to reach a Context, so it must implement both
      // PointerHost and HostView.
      view.setPointerIcon(PointerIcon.getSystemIcon(((HostView) view).getContext(), iconType));
   }

   @Override
   public int hashCode() {
      switch (this.mode) {
         case 24:
            return ((CropRotationInfo) this.delegate).hashCode();
         default:
            return super.hashCode();
      }
   }

   @Override
   public void closeOnFailure(Throwable error) throws Exception {
      ((AutoCloseable) this.delegate).close();
   }

   public void cancel() {
      ((CancelSignal) this.delegate).task.trySetResult(null);
   }

   public StoreState getCurrentData() {
      // Reads without locking and may return the Uninitialized marker until updateData stores real
      // data.
      return (StoreState) ((AtomicStateHolder) this.delegate).getValue();
   }

   /**
    * Looks up a string resource by name, optionally in another locale. A non-null tag copies the
    * current configuration, sets that locale and creates a context from it, while the package name
    * always comes from the base context. An identifier of 0 means no such resource, and the method
    * returns null instead of throwing.
    */
   public String getLocalizedString(String name, String localeTag) {
      Context baseContext = ((LocaleStrings) this.delegate).context;
      Context context;
      if (localeTag != null) {
         Locale locale = LocaleStrings.toLocale(localeTag);
         Configuration configuration = new Configuration(baseContext.getResources().getConfiguration());
         configuration.setLocale(locale);
         context = baseContext.createConfigurationContext(configuration);
      } else {
         context = baseContext;
      }
      String packageName = baseContext.getPackageName();
      int identifier = context.getResources().getIdentifier(name, "string", packageName);
      if (identifier != 0) {
         return context.getResources().getString(identifier);
      }
      return null;
   }

   public void updateData(StoreState newState) {
      // Lock-free update that reads the state, computes the next one and retries until
      // compareAndSet succeeds. Uninitialized or a read failure is replaced outright. Versioned
      // data is replaced only by a strictly newer version: current 3 with new 5 stores the new
      // state, while new 3 or lower keeps the current one. A final state is kept as is, and an
      // unexpected state reports a bug and returns without writing.
      AtomicStateHolder holder = (AtomicStateHolder) this.delegate;
      Object current;
      Object next;
      do {
         current = holder.getValue();
         next = (StoreState) current;
         if (!(next instanceof ReadFailure) && !Intrinsics.areEqual(next, Uninitialized.INSTANCE)) {
            if (!(next instanceof VersionedData)) {
               if (!(next instanceof FinalState)) {
                  if (!(next instanceof UnexpectedState)) {
                     // Any other StoreState subtype matches none of the handled cases and throws.
                     throw new kotlin.NoWhenBranchMatchedException();
                  }
                  Errors.reportBug("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542");
                  return;
               }
            } else if (newState.version > ((VersionedData) next).version) {
               next = newState;
            }
         } else {
            next = newState;
         }
         // The holder stores a sentinel instead of null.
         Symbol nullSymbol = NullSymbols.NULL;
         if (current == null) {
            current = nullSymbol;
         }
         if (next == null) {
            next = nullSymbol;
         }
      } while (!holder.compareAndSet(current, next));
   }

   @Override
   public void noOp() {
   }

   public void writeField(int fieldNumber, ByteSequence value) {
      ((ProtoOutput) this.delegate).writeBytes(fieldNumber, value);
   }

   @Override
   public void onError(Throwable error) {
      AppLogger.error("ObserverToConsumerAdapter", "Unexpected error in Observable", error);
   }

   /**
    * Writes a protobuf group: a start-group tag (wire type 3), the message body written by the
    * schema into the output's wrapper, then an end-group tag (wire type 4) with the same field
    * number. A reader needs the matching end tag to find where the group stops.
    */
   public void writeGroup(int fieldNumber, Object value, MessageSchema schema) {
      ProtoOutput output = (ProtoOutput) this.delegate;
      ProtoMessage message = (ProtoMessage) value;
      output.writeTag(fieldNumber, 3);
      schema.writeTo(message, output.wrapper);
      output.writeTag(fieldNumber, 4);
   }

   @Override
   public Object configureRotation(int rotation) {
      ValueBuilder builder = (ValueBuilder) this.delegate;
      builder.insertOption(StoreConstants.TARGET_ROTATION, rotation);
      builder.insertOption(StoreConstants.APP_TARGET_ROTATION, rotation);
      return this;
   }

   @Override
   public void setListener(io.flutter.embedding.engine.renderer.e listener) {
      ((FrameListenerHolder) this.delegate).listener = listener;
   }

   @Override
   public String toString() {
      switch (this.mode) {
         case 24:
            return ((CropRotationInfo) this.delegate).toString();
         default:
            return super.toString();
      }
   }

   @Override
   public void onFailure(Exception e) {
      ((ResultHolder) this.delegate).callback.fail(e);
   }

   @Override
   public Object setResolution(Size size) {
      ((ValueBuilder) this.delegate).insertOption(StoreConstants.TARGET_RESOLUTION, size);
      return this;
   }

   @Override
   public void onMethodCall(MethodCall call, MethodResult result) {
      PlatformViewsHandler platformViewsController = (PlatformViewsHandler) this.delegate;
      if (platformViewsController != null) {
         String method = call.method;
         Object arguments = call.arguments;
         switch (method) {
            case "create": {
               Map map = (Map) arguments;
               // A missing key counts as false.
               boolean hybrid = map.containsKey("hybrid") && ((Boolean) map.get("hybrid")).booleanValue();
               ByteBuffer params;
               if (map.containsKey("params")) {
                  // ByteBuffer.wrap shares the array instead of copying it; without the key,
                  // params stays null.
                  params = ByteBuffer.wrap((byte[]) map.get("params"));
               } else {
                  params = null;
               }
               try {
                  // The checks run in a fixed order: direct-layer mode wins over the hybrid flag,
                  // and both of those paths pass zeros for position and size.
                  if (platformViewsController.isDirectLayerMode()) {
                     int id = (Integer) map.get("id");
                     String viewType = (String) map.get("viewType");
                     int direction = (Integer) map.get("direction");
                     PlatformViewCreationRequest request = new PlatformViewCreationRequest(id, viewType, 0.0, 0.0, 0.0, 0.0, direction, null, params);
                     platformViewsController.createDirect(request);
                     result.success(null);
                     break;
                  }
                  if (hybrid) {
                     int id = (Integer) map.get("id");
                     String viewType = (String) map.get("viewType");
                     int direction = (Integer) map.get("direction");
                     PlatformViewCreationRequest request = new PlatformViewCreationRequest(id, viewType, 0.0, 0.0, 0.0, 0.0, direction, TextureFallbackMode.HYBRID_ONLY, params);
                     platformViewsController.createHybrid(request);
                     result.success(null);
                     break;
                  }
                  // Only the texture path reads geometry; top and left default to 0.0, while width
                  // and height must be present.
                  boolean hybridFallback = map.containsKey("hybridFallback") && (Boolean) map.get("hybridFallback");
                  int id = (Integer) map.get("id");
                  String viewType = (String) map.get("viewType");
                  double top = map.containsKey("top") ? ((Double) map.get("top")).doubleValue() : 0.0;
                  double left = map.containsKey("left") ? ((Double) map.get("left")).doubleValue() : 0.0;
                  double width = (Double) map.get("width");
                  double height = (Double) map.get("height");
                  int direction = (Integer) map.get("direction");
                  // hybridFallback chooses the fallback the texture path may use: true allows
                  // hybrid composition, false allows the virtual fallback.
                  PlatformViewCreationRequest request = new PlatformViewCreationRequest(id, viewType, top, left, width, height, direction,
                        hybridFallback ? TextureFallbackMode.TEXTURE_WITH_HYBRID_FALLBACK : TextureFallbackMode.TEXTURE_WITH_VIRTUAL_FALLBACK,
                        params);
                  long textureId = platformViewsController.createTextureView(request);
                  // -2 means the view fell back to hybrid composition.
                  if (textureId == -2L) {
                     // An unrequested hybrid fallback throws AssertionError, which the
                     // IllegalStateException catch does not handle.
                     if (!hybridFallback) {
                        throw new AssertionError("Platform view attempted to fall back to hybrid mode when not requested.");
                     }
                     result.success(null);
                     break;
                  }
                  // The texture id is returned to the caller boxed as a Long.
                  result.success(textureId);
                  break;
               } catch (IllegalStateException e) {
                  result.error("error", Log.getStackTraceString(e), null);
               }
               break;
            }
            case "offset": {
               Map map = (Map) arguments;
               try {
                  platformViewsController.offset((Integer) map.get("id"), (Double) map.get("top"), (Double) map.get("left"));
                  result.success(null);
               } catch (IllegalStateException e) {
                  result.error("error", Log.getStackTraceString(e), null);
               }
               break;
            }
            case "resize": {
               Map map = (Map) arguments;
               PlatformViewResizeRequest request = new PlatformViewResizeRequest((Integer) map.get("id"), (Double) map.get("width"), (Double) map.get("height"));
               try {
                  // ResizeCallback owns the reply, so this branch never calls success itself; only
                  // a synchronous IllegalStateException is reported here.
                  platformViewsController.resize(request, new ResizeCallback(result));
               } catch (IllegalStateException e) {
                  result.error("error", Log.getStackTraceString(e), null);
               }
               break;
            }
            case "clearFocus": {
               // Here the argument is the bare view id, not a map.
               int viewId = (Integer) arguments;
               try {
                  platformViewsController.clearFocus(viewId);
                  result.success(null);
               } catch (IllegalStateException e) {
                  result.error("error", Log.getStackTraceString(e), null);
               }
               break;
            }
            case "synchronizeToNativeViewHierarchy": {
               boolean synchronize = (Boolean) arguments;
               try {
                  platformViewsController.synchronizeToNativeViewHierarchy(synchronize);
                  result.success(null);
               } catch (IllegalStateException e) {
                  result.error("error", Log.getStackTraceString(e), null);
               }
               break;
            }
            case "touch": {
               List list = (List) arguments;
               // Touch arguments are positional: 16 entries in fixed order. Entries 5 and 6 are
               // passed on untyped, 9 and 10 are narrowed from double to float, and 15 is read as
               // a long.
               PlatformViewTouch touch = new PlatformViewTouch((Integer) list.get(0), (Number) list.get(1), (Number) list.get(2),
                     (Integer) list.get(3), (Integer) list.get(4), list.get(5), list.get(6),
                     (Integer) list.get(7), (Integer) list.get(8),
                     (float) ((Double) list.get(9)).doubleValue(),
                     (float) ((Double) list.get(10)).doubleValue(), (Integer) list.get(11),
                     (Integer) list.get(12), (Integer) list.get(13), (Integer) list.get(14),
                     ((Number) list.get(15)).longValue());
               try {
                  platformViewsController.onTouch(touch);
                  result.success(null);
               } catch (IllegalStateException e) {
                  result.error("error", Log.getStackTraceString(e), null);
               }
               break;
            }
            case "setDirection": {
               Map map = (Map) arguments;
               int id = (Integer) map.get("id");
               int direction = (Integer) map.get("direction");
               try {
                  platformViewsController.setDirection(id, direction);
                  result.success(null);
               } catch (IllegalStateException e) {
                  result.error("error", Log.getStackTraceString(e), null);
               }
               break;
            }
            case "dispose": {
               int id = (Integer) ((Map) arguments).get("id");
               try {
                  platformViewsController.dispose(id);
                  result.success(null);
               } catch (IllegalStateException e) {
                  result.error("error", Log.getStackTraceString(e), null);
               }
               break;
            }
            default:
               // Any method name not listed gets a not-implemented reply.
               result.notImplemented();
               return;
         }
      }
   }

   @Override
   public ValueBuilder getConfig() {
      return (ValueBuilder) this.delegate;
   }

   /**
    * Mode 7 links the output both ways: this handler writes through `output`, and `output.wrapper`
    * points back to the handler, which writeGroup hands to the schema. A null output fails the
    * check before any link is made.
    */
   public PlatformViewChannelHandler(ProtoOutput output) {
      this.mode = 7;
      ProtoInternal.checkNotNull(output, "output");
      this.delegate = output;
      output.wrapper = this;
   }

   public PlatformViewChannelHandler(CameraCaptureSession session, Handler handler) {
      this.mode = 5;
      // API 28 and later wraps the session without the handler. Older releases keep the handler in
      // a SessionHandlerParams.
      if (Build.VERSION.SDK_INT >= 28) {
         this.delegate = new CameraBurstSession(session, null);
      } else {
         this.delegate = new CameraSessionBase(session, new SessionHandlerParams(handler));
      }
   }

   /**
    * Stores mode and delegate as given, with no checks; the caller must pair the delegate type
    * with the methods that mode uses.
    */
   public PlatformViewChannelHandler(int mode, Object delegate) {
      this.mode = mode;
      this.delegate = delegate;
   }

   public PlatformViewChannelHandler(Size size, Rect crop, int rotation) {
      // Mode 24 makes equals, hashCode and toString forward to this crop info.
      this.mode = 24;
      this.delegate = new CropRotationInfo(size, crop, rotation);
   }

   /**
    * Registers a channel handler on the messenger and keeps no reference to the channel. Mode 27
    * wires "flutter/spellcheck" with a handler of kind 28, and any other mode wires
    * "flutter/sensitivecontent" with kind 27. The delegate stays null in this constructor.
    */
   public PlatformViewChannelHandler(MessageBus messenger, int mode) {
      this.mode = mode;
      switch (mode) {
         case 27: {
            ChannelCallHandler handler = new ChannelCallHandler(28, this);
            new MethodChannelWrapper(messenger, "flutter/spellcheck", StandardCodec.INSTANCE).setHandler(handler);
            return;
         }
         default: {
            ChannelCallHandler handler = new ChannelCallHandler(27, this);
            new MethodChannelWrapper(messenger, "flutter/sensitivecontent", StandardCodec.INSTANCE).setHandler(handler);
            return;
         }
      }
   }

   public PlatformViewChannelHandler(ValueBuilder config) {
      // All setup, including mode 22, happens in applyPreviewDefaults, which may reject the
      // config.
      applyPreviewDefaults(config);
   }

   /**
    * Fills preview defaults into `config` in place. A target class other than PreviewUseCase is
    * passed to Failures.illegalArgument, and the class is then set to PreviewUseCase. A missing
    * target name becomes the canonical class name, a dash and a random UUID.
    */
   private void applyPreviewDefaults(ValueBuilder config) {
      this.mode = 22;
      this.delegate = config;
      CaptureOption targetClassOption = TargetConfigOptions.TARGET_CLASS;
      Class targetClass = (Class) config.retrieveOption(targetClassOption, null);
      if (targetClass != null && !targetClass.equals(PreviewUseCase.class)) {
         Failures.illegalArgument("Invalid target class configuration for " + this + ": " + targetClass);
      }
      config.insertOption(UseCaseConfiguration.CAPTURE_TYPE, UseCaseKind.PREVIEW);
      config.insertOption(targetClassOption, PreviewUseCase.class);
      CaptureOption targetNameOption = TargetConfigOptions.TARGET_NAME;
      if (config.retrieveOption(targetNameOption, null) == null) {
         config.insertOption(targetNameOption, PreviewUseCase.class.getCanonicalName() + "-" + UUID.randomUUID());
      }
      CaptureOption outputModeOption = StoreConstants.OUTPUT_MODE;
      // -1 is the default handed to retrieveOption, so an absent output mode and an explicit -1
      // both end up as 2.
      if (((Integer) config.retrieveOption(outputModeOption, Integer.valueOf(-1))).intValue() == -1) {
         config.insertOption(outputModeOption, 2);
      }
   }
}

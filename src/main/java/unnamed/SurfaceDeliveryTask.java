/*
 * A Runnable that hands its surface to a consumer, wrapped in a SurfaceResult whose code depends
 * on `variant`: 0 gives 2, 1 gives 3 and any other value gives 4. All three fields are final and
 * are set only by the constructor.
 */
package unnamed;

import android.view.Surface;

import androidx.core.util.Consumer;

public final class SurfaceDeliveryTask implements Runnable {
   public final int variant;
   public final Consumer consumer;
   public final Surface surface;

   @Override
   public final void run() {
      // Each variant reports the surface with a different result code.
      switch (this.variant) {
         case 0:
            this.consumer.accept(new SurfaceResult(2, this.surface));
            return;
         case 1:
            this.consumer.accept(new SurfaceResult(3, this.surface));
            return;
         default:
            this.consumer.accept(new SurfaceResult(4, this.surface));
            return;
      }
   }

   public SurfaceDeliveryTask(Consumer consumer, Surface surface, int variant) {
      this.variant = variant;
      this.consumer = consumer;
      this.surface = surface;
   }
}

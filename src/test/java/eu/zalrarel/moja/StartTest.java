/*
 * Launches MainActivity under Robolectric and checks what its setup leaves wired on the engine:
 * the exact set of channel handler names, which object handles updates, the event sink name and
 * the platform view factories.
 */
package eu.zalrarel.moja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PlatformViewChannelHandler;
import unnamed.PlatformViewsHandler;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startRegistersEveryChannelAndViewType() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Set.of("moja/files", "moja/share", "moja/location", "moja/notifications", "moja/update", "flutter/platform_views"),
                activity.engine.handlers.keySet());
        assertSame(activity.updateInstaller, activity.engine.handlers.get("moja/update"));
        assertEquals("moja/events", activity.eventSink.name);
        // The platform views handler is reached through two casts, first to the channel handler
        // and then to the PlatformViewsHandler held in its delegate field.
        PlatformViewsHandler views = (PlatformViewsHandler) ((PlatformViewChannelHandler) activity.engine.handlers.get("flutter/platform_views")).delegate;
        assertEquals(Set.of("moja/shipping", "moja/car"), views.factories.keySet());
    }
}

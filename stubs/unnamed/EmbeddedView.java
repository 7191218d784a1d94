package unnamed;

import android.widget.FrameLayout;

/** Stand-in for Flutter's platform view: the Android view embedded in the Flutter UI. */
public interface EmbeddedView {
    FrameLayout getContainer();

    void destroy();
}

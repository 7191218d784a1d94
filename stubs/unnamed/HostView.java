package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for FlutterView: the view that shows the Flutter UI and takes the mouse cursor. */
public class HostView extends FrameLayout implements PointerHost {
    public HostView(Context context) {
        super(context);
    }
}

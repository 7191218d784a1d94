package unnamed;

import android.view.PointerIcon;

/** Stand-in for Flutter's mouse cursor view delegate: the view whose pointer icon is set. */
public interface PointerHost {
    void setPointerIcon(PointerIcon icon);
}

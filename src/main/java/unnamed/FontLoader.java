package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

/** Finds the system's emoji font provider. */
public final class FontLoader {
    private FontLoader() {
    }

    /** The first system app that answers the emoji font action, or null. */
    public static FontProviderResult findProvider(Context context) {
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(intent, 0)) {
            if (info.providerInfo != null && (info.providerInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return new FontProviderResult(new FontProvider(context, info.providerInfo.authority));
            }
        }
        return null;
    }
}

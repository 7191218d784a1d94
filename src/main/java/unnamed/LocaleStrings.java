package unnamed;

import android.content.Context;

import java.util.Locale;

/** What the localised string lookup reads: the app's context, and a locale tag's parsing. */
public final class LocaleStrings {
    public final Context context;

    public LocaleStrings(Context context) {
        this.context = context;
    }

    /** Takes a tag with "-" or "_" between its parts, such as "pl-PL" or "zh_Hans_CN". */
    public static Locale toLocale(String tag) {
        return Locale.forLanguageTag(tag.replace('_', '-'));
    }
}

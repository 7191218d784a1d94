package unnamed;

import eu.zalrarel.moja.MainActivity;

import kotlin.jvm.functions.Function0;

/** The initializer of MainActivity's lazy DraftStore (kind 1), made on first use. */
public final class ActivityRef implements Function0<Object> {
    public final int kind;
    public final MainActivity activity;

    public ActivityRef(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        return new DraftStore(activity);
    }
}

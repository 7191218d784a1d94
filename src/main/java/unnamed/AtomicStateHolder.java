package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Holds one value, null kept as NullSymbols.NULL, changed only by compare-and-set. */
public final class AtomicStateHolder {
    private Object state;

    public AtomicStateHolder(Object initial) {
        this.state = initial == null ? NullSymbols.NULL : initial;
    }

    public synchronized Object getValue() {
        return this.state == NullSymbols.NULL ? null : this.state;
    }

    /** Stores update only while the held value equals expect; both come boxed. */
    public synchronized boolean compareAndSet(Object expect, Object update) {
        if (!Intrinsics.areEqual(this.state, expect)) {
            return false;
        }
        this.state = update;
        return true;
    }
}

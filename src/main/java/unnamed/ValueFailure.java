/*
 * Result of a failed value check that records the value, its message and a verification mode. The
 * constructor builds a ValueCheckException at once, so its stack trace points at the place where
 * the failure was created, and then trims that trace. Later, resolve logs, ignores or throws that
 * exception according to the mode.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;
import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class ValueFailure extends CheckResult {
    public final String message;
    public final Object value;
    public final ValueCheckException trace;
    public final VerificationMode mode;

    /**
     * The unchecked generic cast throws the given Throwable without wrapping, so resolve needs no
     * throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final CheckResult withName(String name, ValueDescriber options) {
        return this;
    }

    @Override
    public final Object resolve() {
        // LOG and QUIET return null, STRICT throws the trace built at construction, and any other
        // mode throws NoWhenBranchMatchedException.
        try {
            switch (this.mode) {
                case LOG:
                    Log.d("xq0", message + " value: " + this.value);
                    return null;
                case STRICT:
                    throw this.trace;
                case QUIET:
                    return null;
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    public ValueFailure(Object value, String message, CheckOwner owner, VerificationMode mode) {
        super();
        this.value = value;
        this.message = message;
        this.mode = mode;
        // Created here rather than in resolve, so the trace shows the callers of the constructor.
        ValueCheckException error = new ValueCheckException(message + " value: " + value);
        StackTraceElement[] traces = error.getStackTrace();

        // Keep every frame except the two innermost ones.
        int actual = 0;
        // For 10 frames need is 8; for 2 or fewer frames it is 0 or less, and the trace becomes
        // empty.
        int need = traces.length - 2;
        if (need > 0) {
            actual = need;
        }

        Collection stackTraces;
        if (actual < 0) {
            Failures.illegalArgument(ProtoHelpers.concat(actual, "Requested element count ", " is less than zero."));
            throw null;
        } else if (actual == 0) {
            stackTraces = CollectionsKt.emptyList();
        } else {
            int arraySize = traces.length;
            if (actual >= arraySize) {
                switch (traces.length) {
                    case 0:
                        stackTraces = CollectionsKt.emptyList();
                        break;
                    case 1:
                        stackTraces = CollectionsKt.listOf(traces[0]);
                        break;
                    default:
                        stackTraces = Arrays.asList(Arrays.copyOf(traces, traces.length));
                }
            } else if (actual == 1) {
                arraySize -= 1;
                stackTraces = CollectionsKt.listOf(traces[arraySize]);
            } else {
                // The start index becomes 2, so frames 2 through the last are kept: for 10 frames,
                // indices 2 to 9.
                arraySize -= need;
                stackTraces = Arrays.asList(Arrays.copyOfRange(traces, arraySize, actual + arraySize));
            }
        }

        // The trimmed list replaces the trace before the exception is stored.
        error.setStackTrace((StackTraceElement[]) stackTraces.toArray(new StackTraceElement[0]));
        this.trace = error;
    }
}

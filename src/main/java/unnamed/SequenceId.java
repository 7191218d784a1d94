/*
 * Holds a fixed long sequence number, next to a static AtomicLong counter that starts at zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class SequenceId {
    public static final AtomicLong counter = new AtomicLong(0);
    public final long sequence;

    public SequenceId(long sequence) {
        this.sequence = sequence;
    }

}

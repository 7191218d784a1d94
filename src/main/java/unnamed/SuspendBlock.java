package unnamed;

import kotlin.jvm.functions.Function2;

/** A suspending block with a receiver: invoked with the receiver and the continuation. */
public interface SuspendBlock extends Function2 {
}

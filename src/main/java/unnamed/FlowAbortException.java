package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Exception used as a control-flow of aborting collecting of the flow
 */
public final class FlowAbortException extends CancellationException {

	public final transient Object collector;

	/**
	 * The stack trace is left empty because this exception only stops collection; it does not
	 * report an error.
	 */
	@Override
	public final Throwable fillInStackTrace() {
		setStackTrace(new StackTraceElement[0]);
		return this;
	}

	public FlowAbortException(final FlowCollector collector) {
		super("Flow was aborted, no more elements needed");
		this.collector = collector;
	}
}

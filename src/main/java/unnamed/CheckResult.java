package unnamed;

/** The outcome of checking a value: it can be named, then resolved to the value or a failure. */
public abstract class CheckResult {
    public abstract CheckResult withName(String name, ValueDescriber options);

    public abstract Object resolve();
}

package unnamed;

/** A notification style that applies itself to a builder. */
public abstract class NotificationStyle {
    public abstract void apply(BuilderHolder builderHolder);

    public abstract String getClassName();
}

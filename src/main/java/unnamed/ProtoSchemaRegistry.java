package unnamed;

/** Holds nothing; PlatformViewChannelHandler mode 1 reads INSTANCE into a local it doesn't use. */
public final class ProtoSchemaRegistry {
    public static final ProtoSchemaRegistry INSTANCE = new ProtoSchemaRegistry();
}

package unnamed;

/** The protobuf runtime's one registry of message schemas. */
public final class ProtoSchemaRegistry {
    public static final ProtoSchemaRegistry INSTANCE = new ProtoSchemaRegistry();
}

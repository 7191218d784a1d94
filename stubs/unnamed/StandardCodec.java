package unnamed;

/** Stand-in for Flutter's standard method codec; the stand-in bus passes values as they are. */
public final class StandardCodec {
    public static final StandardCodec INSTANCE = new StandardCodec();
}

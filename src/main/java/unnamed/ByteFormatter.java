package unnamed;

import kotlin.jvm.functions.Function1;

/** Formats one byte for joinToString: kind 1 gives two lower-case hex digits. */
public final class ByteFormatter implements Function1<Byte, CharSequence> {
    public final int kind;

    public ByteFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public CharSequence invoke(Byte value) {
        return String.format("%02x", value);
    }
}

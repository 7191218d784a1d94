package unnamed;

/** An enum whose constants carry the number stored on the wire. */
public interface NumberedEnum {
    int getNumber();
}

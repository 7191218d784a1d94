package unnamed;

import java.util.AbstractList;

/** Base of the protobuf lists: once built immutable, every change is refused. */
public abstract class BaseMutableList extends AbstractList {
    public final boolean isMutable;

    protected BaseMutableList(boolean isMutable) {
        this.isMutable = isMutable;
    }

    public void checkMutable() {
        if (!this.isMutable) {
            throw new UnsupportedOperationException();
        }
    }
}

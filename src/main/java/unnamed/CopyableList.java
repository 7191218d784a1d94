package unnamed;

import java.util.List;

/** A protobuf list that can hand out a mutable copy of itself. */
public interface CopyableList extends List {
    CopyableList mutableCopyWithCapacity(int requestedCapacity);
}

/*
 * Base of read-only lists that expose a range of a backing array; subList checks its bounds before
 * it makes a view.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.AbstractList;

/** An unmodifiable list over a range of a backing array. */
public abstract class ImmutableList extends AbstractList {
    public abstract Object[] getBackingArray();

    public abstract int getSourceStartIndex();

    public abstract int getSourceEndIndex();

    @Override
    public ImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        // A range covering the whole list, such as subList(0, size()), returns this list itself.
        // Any other range becomes a SubListView of that length starting at fromIndex.
        return length == size() ? this : new SubListView(this, fromIndex, length);
    }
}

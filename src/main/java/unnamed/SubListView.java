/*
 * A read-only window of length elements of another ImmutableList, starting at offset. Indices are
 * checked against this window's size, then shifted by offset into the parent. Source positions add
 * onto the parent's: with parent start 2, offset 3 and length 4, start is 5 and end is 9. subList
 * goes to the parent, so nested windows do not build chains.
 */
package unnamed;

import com.google.common.base.Preconditions;

public final class SubListView extends ImmutableList {

	public final transient int offset;
	public final transient int length;

	public final ImmutableList list;

	public SubListView(
			final ImmutableList list, final int offset, final int length
	) {
		this.list = list;
		this.offset = offset;
		this.length = length;
	}

	@Override
	public final Object[] getBackingArray() {
		return this.list.getBackingArray();
	}

	@Override
	public final int getSourceEndIndex() {
		return this.list.getSourceStartIndex() + this.offset + this.length;
	}

	@Override
	public final int getSourceStartIndex() {
		return this.list.getSourceStartIndex() + this.offset;
	}

	@Override
	public final ImmutableList subList(int fromIndex, int toIndex) {
		Preconditions.checkPositionIndexes(fromIndex, toIndex, this.size());
		return this.list.subList(fromIndex + this.offset, toIndex + this.offset);
	}

	@Override
	public final Object get(int index) {
		Preconditions.checkElementIndex(index, this.size());
		return this.list.get(index + this.offset);
	}

	@Override
	public final int size() {
		return this.length;
	}
}

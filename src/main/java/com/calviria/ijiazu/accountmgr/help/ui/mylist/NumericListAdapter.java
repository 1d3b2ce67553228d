/*
 * Maps index i to min + i and value v to v - min. With 1..12 the count is 12, index 0 is "1", and
 * value 13 gives -1.
 */
package com.calviria.ijiazu.accountmgr.help.ui.mylist;

/**
 * The numbers min..max (both included) as wheel items.
 */
public class NumericListAdapter implements MyListAdapter {
	private final int min;
	private final int max;

	public NumericListAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return Integer.toString(min + index);
	}

	@Override
	public int getIndex(int value) {
		return value < min || value > max ? -1 : value - min;
	}
}

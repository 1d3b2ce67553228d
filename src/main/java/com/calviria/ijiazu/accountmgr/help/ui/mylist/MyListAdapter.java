/*
 * MyListView reads the item count and the text of each visible zero-based index through this
 * interface.
 */
package com.calviria.ijiazu.accountmgr.help.ui.mylist;

/**
 * Items of a MyListView wheel.
 */
public interface MyListAdapter {
	int getItemsCount();

	/** Text of the item at index, or null outside the range. */
	String getItem(int index);

	/** Index of the item whose value is value, or -1. */
	int getIndex(int value);
}

/*
 * Called from setCurrentItem with the previous and the new index.
 */
package com.calviria.ijiazu.accountmgr.help.ui.mylist;

/**
 * Told when a wheel's current item changes.
 */
public interface MyListChangedListener {
	void onChanged(MyListView wheel, int oldValue, int newValue);
}

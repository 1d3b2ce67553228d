package com.calviria.ijiazu.ui.flowmenu;

/**
 * Called by MenuView's center and right actions with the current entry's index.
 */
public interface MenuViewItemListener {
	public void onItemClick(int index);
}

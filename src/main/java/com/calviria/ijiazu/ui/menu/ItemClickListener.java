/*
 * Callback that receives the selected position when an item is clicked.
 */
package com.calviria.ijiazu.ui.menu;

public interface ItemClickListener {
    void onItemClick(int selectedPos);
}

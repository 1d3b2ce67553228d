/*
 * Runnable posted 100 ms after a single-step move that pushes the popup's selectedPosition, read
 * when it runs, into the ListView's checked item and scroll position.
 */
package com.calviria.ijiazu.ui.menu;

class DeferredSelectTask implements Runnable {
    final ResultPopup popup;

    DeferredSelectTask(ResultPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.listView.setItemChecked(popup.selectedPosition, true);
        popup.listView.setSelection(popup.selectedPosition);
        popup.setSelectIndex(popup.selectedPosition);
    }
}

/*
 * Runnable posted by ContentSelectTask 100 ms after a contact match. It applies the popup's
 * selectedPosition, read when it runs, to the ListView's checked item and scroll position.
 */
package com.calviria.ijiazu.ui.menu;

class SelectionTask implements Runnable {
    final ContentSelectTask task;

    SelectionTask(ContentSelectTask task) {
        this.task = task;
    }

    @Override public void run() {
        task.popup.listView.setItemChecked(task.popup.selectedPosition, true);
        task.popup.listView.setSelection(task.popup.selectedPosition);
        task.popup.setSelectIndex(task.popup.selectedPosition);
    }
}

/*
 * Runnable posted by ResultPopup.updateView(boolean) that restores the list selection after the
 * data changes. With no remembered contact it reapplies selectedPosition. Otherwise it moves the
 * selection to the first item whose text matches that contact.
 */
package com.calviria.ijiazu.ui.menu;

import android.util.Log;

class ContentSelectTask implements Runnable {
    final ResultPopup popup;

    ContentSelectTask(ResultPopup popup) {
        this.popup = popup;
    }

    @Override public void run() {
        Log.d(ResultPopup.TAG, "[ijiazu_debug]mListView lastContactName " + popup.lastContact);
        // Without a remembered contact the current index is kept and only pushed to the ListView.
        if (popup.lastContact == null) {
            popup.listView.setItemChecked(popup.selectedPosition, true);
            popup.listView.setSelection(popup.selectedPosition);
            popup.setSelectIndex(popup.selectedPosition);
            return;
        }
        Log.d(ResultPopup.TAG, "[ijiazu_debug]mListView lastContactName " + popup.lastContact.Name);
        Log.d(ResultPopup.TAG,
                "[ijiazu_debug]mListView lastContactNumber " + popup.lastContact.Number);
        // A null or empty list leaves the selection as it was.
        if ((popup.items == null) || (popup.items.size() <= 0)) {
            return;
        }
        for (int i = 0; i < popup.items.size(); i++) {
            String cont = popup.items.get(i).getContent();
            Log.d(ResultPopup.TAG, "[ijiazu_debug]mListView cont " + cont);
            // Matches on either name or number. For example, items "Alice" and "555" with contact
            // number "555" select index 1. If nothing matches, the selection and highlight stay
            // unchanged.
            if (cont.equals(popup.lastContact.Name) || cont.equals(popup.lastContact.Number)) {
                Log.d(ResultPopup.TAG, "[ijiazu_debug]mListView selectItem " + i);
                popup.selectedPosition = i;
                if (popup.resultViewListener != null) {
                    popup.resultViewListener.getCurrentContent(i);
                }
                popup.listView.requestFocus();
                // SelectionTask applies the checked state 100 ms later, reading selectedPosition
                // at that time. notifyDataSetChanged repaints the highlight right away.
                popup.listView.postDelayed(new SelectionTask(this), 100);
                popup.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}

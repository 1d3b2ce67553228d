/*
 * Per-row click handler created by ResultAdapter.getView. It keeps the row position fixed at
 * creation and passes it to ResultPopup.handleClick.
 */
package com.calviria.ijiazu.ui.menu;

import android.util.Log;
import android.view.View;

class ItemClickHandler implements View.OnClickListener {
    final ResultAdapter adapter;
    final int position;

    ItemClickHandler(ResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override public void onClick(View v) {
        Log.d(ResultPopup.TAG, "item tv onClick");
        adapter.popup.handleClick(position);
    }
}

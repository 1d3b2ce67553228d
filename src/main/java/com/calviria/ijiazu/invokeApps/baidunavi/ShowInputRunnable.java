/*
 * Makes the search field ready for typing and then opens the soft keyboard.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.text.InputType;

import com.calviria.ijiazu.util.FoUtil;

class ShowInputRunnable implements Runnable{
    final PoiSearchActivity activity;
    
    ShowInputRunnable(PoiSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Focusability is set before requestFocus, because Android refuses focus to a view that
        // cannot take it.
        activity.searchInput.setFocusable(true);
        activity.searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        activity.searchInput.setFocusableInTouchMode(true);
        activity.searchInput.requestFocus();
        FoUtil.showSoftKB(activity.getApplicationContext(), true);
    }
}

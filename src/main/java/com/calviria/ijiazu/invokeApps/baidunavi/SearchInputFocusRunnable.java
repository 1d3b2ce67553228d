/*
 * Changes only the keywordInput of the activity passed to its constructor, plus the soft keyboard,
 * so run must execute on the UI thread like any other view change.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.text.InputType;

import com.calviria.ijiazu.util.FoUtil;

/**
 * Makes the keyword field editable and focused, then opens the soft keyboard.
 */
class SearchInputFocusRunnable implements Runnable {
    final PreferenceSearchActivity activity;

    SearchInputFocusRunnable(PreferenceSearchActivity preferenceSearchActivity) {
        this.activity = preferenceSearchActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.keywordInput.setFocusable(true);
        this.activity.keywordInput.setInputType(InputType.TYPE_CLASS_TEXT);
        this.activity.keywordInput.setFocusableInTouchMode(true);
        // Focus is requested only after both focusable flags are set, because requestFocus fails
        // on a view that cannot take focus, and in touch mode it needs focusableInTouchMode too.
        this.activity.keywordInput.requestFocus();
        FoUtil.showSoftKB(this.activity.getApplicationContext(), true);
    }
}

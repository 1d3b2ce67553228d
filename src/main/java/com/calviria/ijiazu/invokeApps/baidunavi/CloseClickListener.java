/*
 * Closes the preference search activity with finish() when the attached view is clicked; no state
 * is saved first.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final PreferenceSearchActivity activity;

    CloseClickListener(PreferenceSearchActivity preferenceSearchActivity) {
        this.activity = preferenceSearchActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.finish();
    }
}

/*
 * Holds one city row's TextView. PreferenceCityListAdapter stores it as the row's tag so recycled
 * rows skip findViewById.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.widget.TextView;

/**
 * Caches the name TextView of one recycled city row.
 */
class PreferenceCityViewHolder {
    final PreferenceSearchActivity activity;
    TextView nameView;

    PreferenceCityViewHolder(PreferenceSearchActivity preferenceSearchActivity) {
        this.activity = preferenceSearchActivity;
    }
}

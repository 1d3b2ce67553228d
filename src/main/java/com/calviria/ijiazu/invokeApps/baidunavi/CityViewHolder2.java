package com.calviria.ijiazu.invokeApps.baidunavi;

import android.widget.TextView;

/**
 * Caches the name TextView of one recycled city row.
 */
class CityViewHolder2 {
    final PreferenceSearchActivity activity;
    TextView nameView;

    CityViewHolder2(PreferenceSearchActivity preferenceSearchActivity) {
        this.activity = preferenceSearchActivity;
    }
}

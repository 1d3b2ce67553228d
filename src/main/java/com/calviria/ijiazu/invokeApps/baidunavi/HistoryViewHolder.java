/*
 * Caches a history row's name text view so that recycled rows skip the findViewById lookup.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.widget.TextView;

class HistoryViewHolder {
    final PreferenceSearchActivity activity;
    TextView nameView;

    HistoryViewHolder(PreferenceSearchActivity preferenceSearchActivity) {
        this.activity = preferenceSearchActivity;
    }
}

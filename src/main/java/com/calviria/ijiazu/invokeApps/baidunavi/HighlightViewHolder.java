/*
 * Caches the single name text view of a suggestion row for reuse when the row is recycled.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.widget.TextView;

class HighlightViewHolder {
    final PreferenceSearchActivity activity;
    TextView nameView;

    HighlightViewHolder(PreferenceSearchActivity preferenceSearchActivity) {
        this.activity = preferenceSearchActivity;
    }
}

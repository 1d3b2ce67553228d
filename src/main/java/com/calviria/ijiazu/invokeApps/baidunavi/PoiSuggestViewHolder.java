/*
 * Caches the name text view of one POI suggestion row for reuse when the row is recycled.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.widget.TextView;

class PoiSuggestViewHolder {
    final PoiSearchActivity activity;
    TextView nameView;

    PoiSuggestViewHolder(PoiSearchActivity poiSearchActivity) {
        this.activity = poiSearchActivity;
    }
}

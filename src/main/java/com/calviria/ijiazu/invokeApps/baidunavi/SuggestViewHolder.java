/*
 * Caches a suggestion row's TextView so a recycled row skips the lookup, and keeps the activity it
 * was built with.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.widget.TextView;

class SuggestViewHolder {
    TextView textView;
    final PoiSearchActivity activity;

    SuggestViewHolder(PoiSearchActivity activity) {
        this.activity = activity;
    }
}

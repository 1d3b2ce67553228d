/*
 * Caches the two text views of an address row so that a recycled row need not look them up again.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.widget.TextView;

class AddressViewHolder {
    final PreferenceSearchActivity activity;
    TextView addressView;
    TextView nameView;

    AddressViewHolder(PreferenceSearchActivity preferenceSearchActivity) {
        this.activity = preferenceSearchActivity;
    }
}

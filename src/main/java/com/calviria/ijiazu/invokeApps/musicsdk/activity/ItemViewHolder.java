/*
 * Holds one playlist row's root view and title text view, tied to its adapter.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.view.View;
import android.widget.TextView;

class ItemViewHolder {
    final MusicListAdapter adapter;
    View rootView;
    TextView titleView;

    ItemViewHolder(MusicListAdapter adapter) {
        this.adapter = adapter;
    }
}

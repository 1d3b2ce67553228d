/*
 * Holds the icon and three text widgets of one StateView list row, plus the owning view.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

import android.widget.ImageView;
import android.widget.TextView;

//View的管理类
class ViewHolder {
    final StateView owner;
    ImageView icon;
    TextView nameView;
    TextView detailView;
    TextView numberView;

    ViewHolder(final StateView speechView) {
        owner = speechView;
    }
}

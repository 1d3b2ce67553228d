/*
 * Play-mode button handler: logs an analytics event, advances the activity's play type, then
 * refreshes the given icon and label to match.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calviria.ijiazu.util.AnalyticsUtil;

class PlayModeClickListener implements View.OnClickListener {
    final PlayerActivity activity;
    final ImageView imageView;
    final TextView textView;

    PlayModeClickListener(PlayerActivity activity, ImageView imageView, TextView textView) {
        this.activity = activity;
        this.imageView = imageView;
        this.textView = textView;
    }

    public void onClick(View v) {
        AnalyticsUtil.onEvent(activity, "播放模式", "播放模式");
        // This must run first so that the icon update and getPlayTypeName below read the new mode.
        activity.updatePlayType(true);
        activity.updatePlayTypeIcon(imageView, true);
        textView.setText(activity.getPlayTypeName());
    }
}

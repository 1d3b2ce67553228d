/*
 * UI update of the play/pause controls. It sets item 1 of the shared big menu and the activity's
 * play/pause icon to the play or pause look chosen by isPlaying. It then schedules a play-state
 * refresh one second later.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.os.Handler;
import android.widget.ImageView;

import com.calviria.ijiazu.R;

class PlayStateRunnable implements Runnable {
    final PlayerActivity activity;
    final boolean isPlaying;

    PlayStateRunnable(PlayerActivity activity, boolean isPlaying) {
        this.activity = activity;
        this.isPlaying = isPlaying;
    }

    public void run() {
        // When the big menu is absent or the activity is finishing, everything is skipped,
        // including the delayed refresh.
        if (PlayerActivity.bigMenuView != null && !activity.isFinishing()) {
            if (isPlaying) {
                try {
                    PlayerActivity.bigMenuView.setItemText(1, activity.getString(R.string.flow_menu_mf_play));
                    PlayerActivity.bigMenuView.setItemIcon(1, R.drawable.flow_bigmenu_play);
                    PlayerActivity.bigMenuView.refreshItems();
                    // The icon view is looked up lazily and cached on the activity for later
                    // calls.
                    if (activity.playPauseIcon == null) {
                        activity.playPauseIcon = (ImageView) activity.findViewById(R.id.iv_playorpause);
                    }
                    if (activity.playPauseIcon != null) {
                        activity.playPauseIcon.setImageResource(R.drawable.flow_menu_play);
                        activity.playPauseIcon.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    PlayerActivity.bigMenuView.setItemText(1, activity.getString(R.string.flow_menu_mf_pause));
                    PlayerActivity.bigMenuView.setItemIcon(1, R.drawable.flow_bigmenu_pause);
                    PlayerActivity.bigMenuView.refreshItems();
                    activity.playPauseIcon.setImageResource(R.drawable.flow_menu_pause);
                    activity.playPauseIcon.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // new Handler() uses the calling thread's looper, so this must run on a looper thread
            // such as the UI thread.
            new Handler().postDelayed(new ResumeDelayRunnable(this), 1000L);
        }
    }
}

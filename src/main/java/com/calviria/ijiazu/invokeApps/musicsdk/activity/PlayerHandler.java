package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.MusicData;
import com.calviria.ijiazu.util.MusicUtilTools;

class PlayerHandler extends Handler {
    final PlayerActivity activity;

    PlayerHandler(PlayerActivity activity) { this.activity = activity; }

    public void handleMessage(Message msg) {
        // Progress tick. It redraws duration and position, then reposts itself every second until
        // the activity finishes or progressHandler is null.
        if (msg.what == 2015051101) {
            activity.durationText.setText(MusicUtilTools.formatDuration(activity.musicPlayer.duration()));
            // Max and progress use the player's own units, cast to int.
            activity.seekBar.setMax((int) activity.musicPlayer.duration());
            activity.positionText.setText(MusicUtilTools.formatDuration(activity.musicPlayer.getPosition()));
            activity.seekBar.setProgress((int) activity.musicPlayer.getPosition());
            try {
                // An exception while rescheduling is swallowed, and the tick then stops.
                if (!activity.isFinishing() && activity.progressHandler != null) {
                    activity.progressHandler.sendEmptyMessageDelayed(2015051101, 1000L);
                }
            } catch (Exception e) {}
        } else if (msg.what == 2015051102) {
            activity.refreshSongInfo();
        } else if (msg.what == 2015051103) {
            // Skips ahead and queues an empty MusicData voice item. The play/pause item then shows
            // pause, since playback goes on.
            activity.musicPlayer.playNext();
            MusicData ttsData = new MusicData();
            VoiceLog.printLog("下一首");
            VoiceManager.getInstance().pushData(ttsData);
            if (activity.playPauseMenuItem != null) {
                activity.playPauseMenuItem.setFuncResId(R.drawable.flow_bigmenu_pause);
                activity.playPauseMenuItem.setFunctionStr(activity.getString(R.string.flow_menu_mf_pause));
            }
        } else if (msg.what == 2015051104) {
            // Goes back one track, queues an empty voice item and sets the play/pause item to show
            // pause.
            activity.musicPlayer.playPrevious();
            MusicData ttsData = new MusicData();
            VoiceLog.printLog("上一首");
            VoiceManager.getInstance().pushData(ttsData);
            if (activity.playPauseMenuItem != null) {
                activity.playPauseMenuItem.setFuncResId(R.drawable.flow_menu_pause);
                activity.playPauseMenuItem.setFunctionStr(activity.getString(R.string.flow_menu_mf_pause));
            }
        } else if (msg.what == 2015051105) {
            activity.playNextSong();
        } else if (msg.what == 20151130) {
            // Shows the voice menu in place of the big menu, then animates it in.
            activity.voiceMenuLayout.setVisibility(View.VISIBLE);
            activity.bigMenuLayout.setVisibility(View.GONE);
            activity.showVoiceMenuAnim();
        }
    }
}

/*
 * Click handler for the next-track button. It records the touch time, has musicPlayer play the
 * next track, pushes a MusicData to VoiceManager, and then gives the play/pause menu item and icon
 * their pause look, since playback is taken to be running after a skip.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.view.View;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.MusicData;
import com.calviria.ijiazu.util.AnalyticsUtil;

class NextTrackClick implements View.OnClickListener {

    final PlayerActivity activity;

    NextTrackClick(PlayerActivity rootClz) {
        this.activity = rootClz;
    }
    
    @Override
    public void onClick(View v) {
        AnalyticsUtil.onEvent(activity, "播放下一首", "播放下一首");
        activity.recordTouchTime();
        activity.musicPlayer.playNext();
        // Left with default fields, with no actionType set, unlike the pause request in
        // PlayPauseClick.
        MusicData musicData = new MusicData();
        VoiceLog.printLog("下一首");
        VoiceManager.getInstance().pushData(musicData);

        // Only playPauseMenuItem is null-checked; playPauseIcon is updated under the same
        // condition.
        if (activity.playPauseMenuItem != null) {
            activity.playPauseMenuItem.setFuncResId(R.drawable.flow_bigmenu_pause);
            activity.playPauseMenuItem.setFunctionStr(activity.getString(R.string.flow_menu_mf_pause));
            activity.playPauseIcon.setImageResource(R.drawable.flow_menu_pause);
            activity.playPauseIcon.invalidate();
        }
    }
}

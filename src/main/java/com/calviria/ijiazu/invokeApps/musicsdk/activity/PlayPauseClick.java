/*
 * Toggles playback from the play/pause button according to the player's state code. Any code other
 * than 2 or 3 takes the pause branch, while 2 or 3 takes the start branch. Each branch updates the
 * button first, then pushes a MusicData to VoiceManager only when isPlaying agrees with that
 * branch. When the code and isPlaying disagree, the button changes but no command is sent.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.view.View;

import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.MusicData;
import com.calviria.ijiazu.util.AnalyticsUtil;
import com.calviria.ijiazu.util.FoUtil;

class PlayPauseClick implements View.OnClickListener {
    final PlayerActivity activity;
    
    PlayPauseClick(PlayerActivity rootClz) {
        this.activity = rootClz;
    }
    
    @Override
    public void onClick(View v) {
        AnalyticsUtil.onEvent(activity, "播放暂停", "播放暂停");
        activity.recordTouchTime();
        int playState = activity.musicPlayer.getPlayerStaste();
        FoUtil.printLog("onClick state:" + playState);
        if (playState != 2 && playState != 3) {
            FoUtil.printLog("暂停@@@@");

            activity.updatePlayButton(true);

            if (activity.musicPlayer.isPlaying()) {
                MusicData musicVoice = new MusicData();
                // Only the pause request sets actionType; the start request below keeps the
                // MusicData default.
                musicVoice.actionType = VoiceEventType.MUSIC_PAUSE;
                VoiceLog.printLog("暂停");
                VoiceManager.getInstance().pushData(musicVoice);
            }

        } else {
            FoUtil.printLog("播放@@@@");

            activity.updatePlayButton(false);

            if (!activity.musicPlayer.isPlaying()) {
                FoUtil.printLog("start 播放@@@@");
                MusicData musicStart = new MusicData();
                VoiceLog.printLog("音乐播放");
                VoiceManager.getInstance().pushData(musicStart);
            }
        }
    }
}

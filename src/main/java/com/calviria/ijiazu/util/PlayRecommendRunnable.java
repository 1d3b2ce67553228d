/*
 * Runnable queued by PlayRecommendListener that reads the play-recommendation string from the
 * listener's activity and pushes it to VoiceManager as a new TTS event with autoResume set.
 */
package com.calviria.ijiazu.util;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.TtsJokeData;

class PlayRecommendRunnable implements Runnable
{

    final PlayRecommendListener	owner;

    PlayRecommendRunnable(PlayRecommendListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // Resources come from the owner's activity, so that activity must still be usable when the
        // queued runnable finally runs.
        String jokeMsg = this.owner.activity.getResources().
                                getString(R.string.play_recommend_songs_play);
        TtsJokeData jokeData = new TtsJokeData();
        VoiceLog.printLog("JOKE消息:" + jokeMsg);
        jokeData.actionType = VoiceEventType.TTS_START_NEW;
        jokeData.text = jokeMsg;
        jokeData.autoResume = true;
        VoiceManager.getInstance().pushData(jokeData);
    }
}

/*
 * Search listener for recommended music. When results arrive, it queues a spoken announcement on
 * the activity's main looper. It then either opens the player activity or pushes a MUSIC_START
 * event to VoiceManager, depending on autoPlay. When nothing is found, it pushes a spoken failure
 * message instead; the result list itself is never read.
 */
package com.calviria.ijiazu.util;

import android.app.Activity;
import android.os.Handler;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.MusicData;
import com.calviria.ijiazu.data.model.TtsJokeData;
import com.calviria.ijiazu.music.ISearchListener;
import com.calviria.ijiazu.music.api.data.MusicRecord;

import java.util.List;

final class PlayRecommendListener implements ISearchListener
{

    final Activity	activity;
    final boolean	autoPlay;

    PlayRecommendListener(Activity activity, boolean autoplay)
    {
        this.activity = activity;
        this.autoPlay = autoplay;
    }

    @Override
    public void getSearchInfos(List<MusicRecord> infos)
    {
        try
        {
            // The announcement is queued on the main looper instead of running inline, so its
            // order relative to the steps below depends on which thread calls this method.
            new Handler(this.activity.getMainLooper())
                                                      .post(new PlayRecommendRunnable(this));
            if (this.autoPlay)
            {
                MusicUtilTools.startPlayerActivity(this.activity);
            }
            else
            {
                MusicData d = new MusicData();
                d.actionType = VoiceEventType.MUSIC_START;
                VoiceManager.getInstance().pushData(d);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void notfindMusic()
    {
        String jokeMsg = this.activity.getResources()
                                      .getString(
                                                      R.string.play_recommend_songs_fail);
        TtsJokeData jokeData = new TtsJokeData();
        VoiceLog.printLog("JOKE消息:" + jokeMsg);
        // Same TTS event shape as in PlayRecommendRunnable, differing only in the string resource
        // used.
        jokeData.actionType = VoiceEventType.TTS_START_NEW;
        jokeData.text = jokeMsg;
        jokeData.autoResume = true;
        VoiceManager.getInstance().pushData(jokeData);
    }
}

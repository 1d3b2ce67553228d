/*
 * A search listener that turns music search outcomes into queued voice events through the
 * VoiceManager singleton. A result pushes a MUSIC_START event and then a speech item read from a
 * string resource; a miss pushes only a not-found speech item.
 */
package com.calviria.ijiazu.util;

import android.content.Context;
import android.content.res.Resources;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.model.MusicData;
import com.calviria.ijiazu.data.model.TtsJokeData;
import com.calviria.ijiazu.music.ISearchListener;
import com.calviria.ijiazu.music.api.data.MusicRecord;

import java.util.List;

final class PlayMusicSearchListener implements ISearchListener {
    final Context context;

    PlayMusicSearchListener(Context context) {
        this.context = context;
    }

    @Override
    public void getSearchInfos(List<MusicRecord> records) {
        // The records list is never read, so any result, even an empty list, produces the same two
        // pushes in the same order.
        MusicData data = new MusicData();
        data.actionType = VoiceEventType.MUSIC_START;
        VoiceManager.getInstance().pushData(data);
        FoUtil.printLog("playMusicSDK********************getSearchInfos");
        TtsJokeData ttsData = new TtsJokeData();
        Resources resources = context.getResources();
        String str_error = resources.getString(R.string.player_error_start_play_music);
        // autoResume is set only here. The not-found speech below leaves it at its default.
        ttsData.autoResume = true;
        ttsData.text = str_error;
        VoiceManager.getInstance().pushData(ttsData);
    }

    @Override
    public void notfindMusic() {
        FoUtil.printLog("playMusicSDK********************notfindMusic");
        TtsJokeData ttsData = new TtsJokeData();
        Resources resources = context.getResources();
        String str_error = resources.getString(R.string.player_error_nofoundmusic_nofindA);
        ttsData.text = str_error;
        VoiceManager.getInstance().pushData(ttsData);
    }

}

/*
 * Turns music voice commands into playback calls, choosing between the UI and no-UI variants of
 * MusicUtilTools by the type of the stored Activity. That Activity is a static field overwritten
 * by each getMusicAnalyze call, so the branch taken depends on which screen fetched the instance
 * last. Search, play, previous and next call MusicUtilTools directly, while replay and pause are
 * queued as IjiazuMusicData actions on VoiceManager.
 */
package com.calviria.ijiazu.invokeApps.voice.analyze;

import android.app.Activity;

import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.musicsdk.activity.PlayerActivity;
import com.calviria.ijiazu.speech.model.BaseSpeechResult;
import com.calviria.ijiazu.speech.model.MusicInfo;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.MusicUtilTools;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuMusicData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

import org.json.JSONException;

public class AnalyzeMusic {
    private static String TAG = "AnalyzeMusic";
    private static Activity context;
    private static AnalyzeMusic instance = new AnalyzeMusic();

    public static AnalyzeMusic getMusicAnalyze(Activity ac) {
        context = ac;
        return instance;
    }

    public void searchMusic(BaseSpeechResult speechResult) throws JSONException {
    	SpeechUtils.printLog(TAG, "-------searchMusic------");
        MusicInfo musicInfo = (MusicInfo) speechResult;
        SpeechUtils.printLog(TAG, "-------AnalyzeMusic-- musicInfo getKeywords----" + musicInfo.getKeywords());
        SpeechUtils.printLog(TAG, "-------AnalyzeMusic-- context instanceof PlayerActivity----" + (context instanceof PlayerActivity));
        // On the player or navigator screen the search plays without opening the player UI; from
        // any other Activity the UI variant is used.
        if (context instanceof PlayerActivity || context instanceof BNavigatorActivity) {
        	MusicUtilTools.playSearchMusicSDKNoUI(context,musicInfo.getSong(),musicInfo.getArtist(),musicInfo.getKeywords());
        } else {
        	MusicUtilTools.playSearchMusicSDKUI(context,musicInfo.getSong(),musicInfo.getArtist(),musicInfo.getKeywords());
        }
    }
    
    public void playRecommendSongs(boolean auto) {
    	// The last argument is true only outside those two screens, the same choice searchMusic
    	// makes between its UI and no-UI calls.
    	if (context instanceof PlayerActivity || context instanceof BNavigatorActivity) {
    		MusicUtilTools.playRecommendSongs(context, auto, false);
    	} else {
    		MusicUtilTools.playRecommendSongs(context, auto, true);
    	}
    }

    public void playMusic() throws JSONException {
        SpeechUtils.printLog(TAG, "-------playMusic------");
        // Three paths: on PlayerActivity it plays without UI, passing true; on BNavigatorActivity
        // it uses the auto-close variant; on any other Activity it opens the player through
        // playMusicSDK.
        if (context instanceof PlayerActivity) {
            SpeechUtils.printLog(TAG, "-------playMusic----playMusicSDKNoUI--");
        	MusicUtilTools.playMusicSDKNoUI(context, true);
        } else if (context instanceof BNavigatorActivity){
        	SpeechUtils.printLog(TAG, "-------playMusic----playMusicSDKNoUI--");
            MusicUtilTools.playMusicSDKAutoClose(context);
        } else {
        	SpeechUtils.printLog(TAG, "-------playMusic----playMusicSDK--");
        	MusicUtilTools.playMusicSDK(context);
        }
    }
    
    /**
     * Uses the UI variant whatever the stored Activity is; controllIjiazu calls this for 1566 and
     * plain playMusic for 1552, 1553 and 1556.
     */
    public void playMusicWithUI() throws JSONException {
        MusicUtilTools.playMusicSDK(context);
    }
    
    public void replayMusic() {
		IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
		ijiazuMusicData.actionType = VoiceConstants.ActioinType.MUSIC_REPLAY;
		VoiceManagerTools.printLog("replayMusic AnalyzeMusic 播放");
		VoiceManager.getVoiceManager().pushData(ijiazuMusicData);
    }
    
    public void pauseMusic(boolean isBTNPlay) {
    	SpeechUtils.printLog(TAG, "-------pauseMusic------");
		IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
        // Either value of isBTNPlay yields MUSIC_PAUSE, and the item is queued on VoiceManager
        // instead of calling MusicUtilTools directly.
        if (isBTNPlay) {
        	ijiazuMusicData.actionType = VoiceConstants.ActioinType.MUSIC_PAUSE;
        } else {
        	ijiazuMusicData.actionType = VoiceConstants.ActioinType.MUSIC_PAUSE;
        }
        VoiceManagerTools.printLog("暂停音乐");
		VoiceManager.getVoiceManager().pushData(ijiazuMusicData);
    }

    /**
     * Previous and next always use the no-UI variants, whatever Activity is stored.
     */
    public void preMusic() {
        MusicUtilTools.playMusicSDKPretNoUI(context); 
        
    }

    public void nextMusic() {
    	SpeechUtils.printLog(TAG, "-------nextMusic------");
		FoUtil.printLog(TAG +"-------nextMusic------");
        MusicUtilTools.playMusicSDKNextNoUI(context); 
    }
    
    /**
     * Random play only delegates to nextMusic, so it behaves exactly like a skip.
     */
    public void radomPlayMusic() {
    	SpeechUtils.printLog(TAG, "-------radomPlayMusic------");
    	nextMusic();
    }
}

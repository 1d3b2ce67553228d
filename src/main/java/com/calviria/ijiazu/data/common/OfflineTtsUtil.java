package com.calviria.ijiazu.data.common;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.speech.callback.RecognizeCallback;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;

import cn.gardario.tts.offline.basic.ITTSControl;
import cn.gardario.tts.offline.basic.TTSFactory;

/**
 * All methods share this one static player; init, play and release each replace or clear it.
 */
public class OfflineTtsUtil {
	
	private static ITTSControl ttsPlayer;
	// Becomes 2015122501 once the listener reports that the engine finished initializing
	static int ttsVersion = 2015122503;
	
	public static void stop(){
		if(ttsPlayer != null){
			ttsPlayer.stop();
		}else{
			VoiceLog.printLog("MyOfflineTTSPlayerUtil ERROR mTTSPlayer == null");
		}
	}
	
	private static Handler handler = new MainHandler(IjiazuApp.getContext().getMainLooper());
	
	public synchronized static void init(final Context context, final RecognizeCallback callback){
		SpeechUtils.log("OfflineTTSPlayerUtil", "---------------------initOfflineTTS-------------------");
		try {
			ttsPlayer = TTSFactory.createTTSControl(context, "YOUR_APP_KEY");
			if (ttsPlayer != null) {
				ttsPlayer.init();
			}
			ttsPlayer.setVoicePitch(1.1f);
			ttsPlayer.setStreamType(AudioManager.STREAM_MUSIC);	
		} catch (Exception e) {
			if (callback != null) {
				callback.onStop();
			}
			VoiceLog.printLog("MyOfflineTTSPlayerUtil initOfflineTTS Error");
			e.printStackTrace();
		}
	}
	
	public static void play(final Context context, final String text, final RecognizeCallback callback) {
		// Empty or null text still reports onStop, so the caller gets an end event without any
		// playback.
		if(text == null || FoUtil.isEmptyString(text)){
			VoiceLog.printErrorLog("MyOfflineTTSPlayerUtil play() > content == null || FoUtil.isEmptyString(content)");
			if (callback != null) {
				callback.onStop();
			}
			return;
		}
		try {
			
			// Until the listener's init callback sets ttsVersion, every play call builds a fresh
			// player instead of reusing it.
			if(ttsPlayer == null || ttsVersion != 2015122501){
				if(ttsPlayer != null){
					ttsPlayer.release();
				}
				ttsPlayer = TTSFactory.createTTSControl(context, "YOUR_APP_KEY");
				if(ttsPlayer == null){
					VoiceLog.printErrorLog("MyOfflineTTSPlayerUtil play() > mTTSPlayer == null");
					return;
				}
				ttsPlayer.init();
				ttsPlayer.setVoicePitch(1.1f);
				ttsPlayer.setStreamType(AudioManager.STREAM_MUSIC);	
			}
			// A new listener is attached on each call, so only the latest caller's callback
			// receives start, stop and cancel events.
			ttsPlayer.setTTSListener(new OfflineTtsListener(callback));

			//播放
			ttsPlayer.play(text);
		} catch (Exception e) {
			if (callback != null) {
				callback.onStop();
			}
			VoiceLog.printLog("MyOfflineTTSPlayerUtil initOfflineTTS Error");
			e.printStackTrace();
		}
	}
	public static void release() {
		if(ttsPlayer != null){
			ttsPlayer.release();
			// After this, play builds a new player on its next call, while playText only logs and
			// returns.
			ttsPlayer = null;
		}
	}
	
	/**
	 * Leaves the listener as it is, so events go to whichever callback play attached last.
	 */
	static void playText(String content){
        if (TextUtils.isEmpty(content) || ttsPlayer == null) {
        	VoiceLog.printErrorLog("MyOfflineTTSPlayerUtilplay():Error");
            return;
        }
        ttsPlayer.play(content);
	}
}

/*
 * Queues a joke text for speech unless StateAction's repeatCount has passed its limit, in which
 * case the count and the stored texts are reset and the view closes. The revoke flag chooses what
 * follows playback. With revoke, StateAction's speechCallback is attached as the listener; without
 * it, no listener is set and the auto-close timer is started instead.
 */
package com.calviria.ijiazu.invokeApps.voice.state;

import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.TtsJokeData;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;

class PlayJokeRunnable implements Runnable{

	@Override
	public void run() {
		// The limit here is higher than in PlayJokeEndRunnable: a count of 6 closes, while 5 still
		// plays.
		if(stateAction.repeatCount>5){
			SpeechUtils.log("StateAction", " VoiceManager repeatCount aaa特殊= "+stateAction.repeatCount);
			stateAction.repeatCount = 0;
			stateAction.lastTtsText = null;
			stateAction.lastSpeechText = null;
			stateAction.currentTtsText = null;
			stateAction.closeView(true);
		}else{
			// An empty text queues nothing and starts no timer.
			if(!FoUtil.isEmpty(text)){
				SpeechUtils.log("StateAction", " VoiceManager play IjiazuJokeTTSData = "+text);
				TtsJokeData ttsData = new TtsJokeData();
				VoiceLog.printLog("StateActionplayStateCentence @@@@@@@@@@JOKE消息:"+text);
				ttsData.actionType = VoiceEventType.TTS_START_ADD;
				ttsData.text = text;
				ttsData.autoResume = true;
				SpeechUtils.log("StateAction", "invokeee interval time text : "+text);
				SpeechUtils.log("StateAction", "invokeee revoke : "+revoke);
				if(revoke){
					ttsData.listener = stateAction.speechCallback;
					SpeechUtils.log("StateAction", " interval time text : "+text);
				}else{
					//启动mask自动关闭timer
					stateAction.startCloseStateViewTimer();
				}
				VoiceManager.getInstance().pushData(ttsData);
			}
		}
	}
	
	final StateAction stateAction;
	final String text;
	final boolean revoke;
    PlayJokeRunnable(StateAction stateAction, String text,boolean revoke) {
    this.stateAction = stateAction;
    this.text = text;
    this.revoke = revoke;
  }

}

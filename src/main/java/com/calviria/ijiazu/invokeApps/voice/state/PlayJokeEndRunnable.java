/*
 * Runs when a joke sentence ends and either stops or replays it, using the repeatCount held in
 * StateAction as the limit. Once repeatCount exceeds 2, the count and all three stored texts are
 * reset and the view closes with true. Otherwise the current text is queued again with
 * speechCallback as its listener.
 */
package com.calviria.ijiazu.invokeApps.voice.state;

import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.TtsJokeData;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;

class PlayJokeEndRunnable implements Runnable{
	final StateAction stateAction;

	PlayJokeEndRunnable(StateAction stateAction) {
		this.stateAction = stateAction;
	}

	@Override
	public void run() {
		// For example, a count of 3 resets and closes, while 2 replays. This runnable never
		// changes the count except to reset it to 0, and an empty current text queues nothing.
		if(stateAction.repeatCount>2){
			SpeechUtils.log("StateAction", " VoiceManager repeatCount aaa特殊= "+stateAction.repeatCount);
			stateAction.repeatCount = 0;
			stateAction.lastTtsText = null;
			stateAction.lastSpeechText = null;
			stateAction.currentTtsText = null;
			stateAction.closeView(true);
		}else{
			if(!FoUtil.isEmpty(stateAction.currentTtsText)){
				SpeechUtils.log("StateAction", " VoiceManager play IjiazuJokeTTSData = "+stateAction.currentTtsText);
				TtsJokeData ttsData = new TtsJokeData();
				VoiceLog.printLog("StateActionplayStateCentenceEnd>@@@@@@@@@@JOKE消息:"+stateAction.currentTtsText);
				ttsData.actionType = VoiceEventType.TTS_START_ADD;
				ttsData.text = stateAction.currentTtsText;
				ttsData.autoResume = true;
				SpeechUtils.log("StateAction", " interval time tempText : "+stateAction.currentTtsText);
				ttsData.listener = stateAction.speechCallback;
				VoiceManager.getInstance().pushData(ttsData);
			}
		}
	}
	

}

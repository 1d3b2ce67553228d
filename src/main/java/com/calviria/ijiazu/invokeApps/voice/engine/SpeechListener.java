/*
 * Relays speech-engine callbacks to the shared SpeechActionController. Each callback sends a
 * numeric message through sendMessageToMain and notifies whichever of the controller's state and
 * volume listeners are set. onNlpResult shows recognized call text in the state view, and onEnd
 * also pushes a RECORD_COMPLETE event to VoiceManager and closes the session. onCancel and
 * onTimeout both cancel hearing; onCancel also reports an error and plays a follow-up prompt.
 */
package com.calviria.ijiazu.invokeApps.voice.engine;

import static com.calviria.ijiazu.invokeApps.voice.engine.SpeechActionController.tag;

import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.RecordData;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.invokeApps.voice.tools.VoiceSceneTools;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.wechat.cache.WechatReceiverController;

class SpeechListener implements com.calviria.ijiazu.speech.callback.SpeechListener {

	/**
	 * Controller whose listeners, messages and session methods every callback uses; either
	 * listener may be null, so each use is checked first.
	 */
	final SpeechActionController manager;

	SpeechListener(SpeechActionController manager) {
		this.manager = manager;
	}

	@Override
	public void onBegin() {
		VoiceLog.printLog("123 onSpeechStart");
		manager.sendMessageToMain(202, -1);
		if (manager.stateListener != null) {
			manager.stateListener.onRecordStart();
		}
	}

	@Override
	public void onNlpResult(String key, String text) {
		VoiceLog.printLog("123 onRecognizeResult");
		SpeechUtils.log(tag, "---------------onRecognizeResult--asd-----" + key);
		manager.sendMessageToMain(205, -1);
		// finishSpeech(true) runs before key is inspected, so it happens whether or not the key
		// turns out to be a command.
		manager.finishSpeech(true);
		if (VoiceSceneTools.isCallCommand(key) || VoiceSceneTools.isNavigateCommand(key)) {
			SpeechUtils.log(tag, "---------------onRecognizeResult--aaaaaaaa-----" + key);
			if (!FoUtil.isEmpty(key)) {
				// The key replaces the text argument, and a trailing 。 is stripped, so 打电话。
				// becomes 打电话.
				text = key;
				if (text != null && text.endsWith("。")) {
					text = text.substring(0, text.length() - 1);
				}
				SpeechUtils.log(tag, "-------------onRecognizeResult---showStateView--------------" + text);
				// Navigation commands pass the outer check but are not shown; only non-empty,
				// non-navigation text reaches showStateView.
				if (!FoUtil.isEmpty(text) && !VoiceSceneTools.isNavigateCommand(text)) {
					manager.showStateView(text);
				}
			}
		} else {
			SpeechUtils.log(tag, "---------------onRecognizeResult--bbb-----" + key);
		}
	}

	@Override
	public void onEnd() {
		SpeechUtils.log(tag, " onSpeechEnd RECORD_COMPLETE ");
		RecordData data = new RecordData();
		data.type = VoiceEventType.RECORD_COMPLETE;
		VoiceLog.printLog("通知声音中心语音识别结束 RECORD_COMPLETE");
		VoiceManager.getInstance().pushData(data);
		VoiceLog.printLog("123 onSpeechEnd");
		SpeechUtils.log(tag, "---------------onSpeechEnd-----------------");
		if (BNavigatorActivity.instance != null) {
			BNavigatorActivity.enableVoice();
		}

		if (manager.volumeListener != null) {
			manager.volumeListener.onRecordStop();
		}
		if (manager.stateListener != null) {
			manager.stateListener.onRecordStop();
		}
		// Listeners get onRecordStop before finishSpeech and stopSpeechHearing end the session.
		manager.sendMessageToMain(205, -1);
		manager.finishSpeech(true);
		manager.stopSpeechHearing(true);
	
	}

	@Override
	public void onCancel() {
		VoiceLog.printLog("123 onSpeechError");
		SpeechUtils.log(tag, "---------------onSpeechError-----------------" + StateAction.currentService);
		manager.cancelVoiceHearing(true);
		manager.onVoiceError();
		manager.sendMessageToMain(205, -1);
		if (manager.stateListener != null) {
			manager.stateListener.onRecordStop();
		}
		// Service 5 is the value SpeechResultHandler routes to WeChat message sending; for it the
		// last WeChat TTS is replayed, and any other service plays the state's closing sentence.
		if (StateAction.currentService == 5) {
			WechatReceiverController.getInstance().replayLastTts();
		} else {
			StateAction.getInstance().playStateCentenceEnd();
		}
	}

	@Override
	public void onTimeout() {
		// Unlike onCancel, a timeout only cancels hearing and notifies the state listener, with no
		// onVoiceError and no follow-up prompt.
		manager.cancelVoiceHearing(true);
		VoiceLog.printLog("123 onSpeechCancel");
		manager.sendMessageToMain(205, -1);
		if (manager.stateListener != null) {
			manager.stateListener.onRecordStop();
		}
	}

	@Override
	public void onSpeechVolumeChange(int volume) {
		// The volume goes out as the second argument of message 203 and is passed unchanged to
		// both listeners.
		manager.sendMessageToMain(203, volume);
		if (manager.volumeListener != null) {
			manager.volumeListener.onVolumeChange(volume);
		}
		if (manager.stateListener != null) {
			manager.stateListener.onVolumeChange(volume); 
		}
	}
}

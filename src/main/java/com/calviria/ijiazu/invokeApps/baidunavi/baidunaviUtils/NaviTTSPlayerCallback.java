/*
 * Receives text-to-speech requests from the Baidu navigation SDK and hands them to the app's own
 * VoiceManager queue rather than playing them itself. playTTSText clears Depot.NaviExit, drops
 * chime and "导航结束" messages, strips the <usraud> tag markers, and pushes an IjiazuNaviTTSData with
 * a logging listener attached. The player-control callbacks have empty bodies, and both
 * playTTSText and getTTSState return a fixed 1.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils;

import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuNaviTTSData;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

public class NaviTTSPlayerCallback implements BNOuterTTSPlayerCallback {

	private final String TAG = NaviTTSPlayerCallback.class.getSimpleName();


	@Override
	public void stopTTS() {
		
	}

	@Override
	public void resumeTTS() {
		
	}

	@Override
	public void releaseTTSPlayer() {
		
	}

	@Override
	public int playTTSText(String msg, int arg1) {
		if(Depot.NaviExit){
			Depot.NaviExit = false;
		}
		// Messages rejected by FoUtil.isEmptyString skip everything below and still return 1.
		if (!FoUtil.isEmptyString(msg)) {
			int index = msg.indexOf("叮");
			// Any message containing "叮" anywhere is dropped without being logged or queued.
			if(index < 0){
				String fmsg;
				// Only the tag markers are removed and the enclosed text is kept, e.g.
				// "<usraud>abc</usraud>前方" becomes "abc前方".
				fmsg = msg.replace("<usraud>", "");
				fmsg = fmsg.replace("</usraud>", "");
				FoUtil.printLog("NaviTTSPlayerCallback NaviTTSPlayerCallback playTTSText***************************:"+fmsg);
				IjiazuNaviTTSData ijiazuNaviTTSData = new IjiazuNaviTTSData();
				VoiceManagerTools.printLog("导航相关返回语音TTS:" + fmsg);

				boolean isFirst = false;
				if (fmsg.indexOf("路线规划成功") >= 0) {
					isFirst = true;
				}

				/**
				 * 添加的时候考虑是否是开始
				 */
				if (isFirst) {
					ijiazuNaviTTSData.actionType= VoiceConstants.ActioinType.TTS_START_ADD;
				} else {
					ijiazuNaviTTSData.actionType=VoiceConstants.ActioinType.TTS_START_ADD;
				}
				ijiazuNaviTTSData.describe = fmsg;
				ijiazuNaviTTSData.isLocalTTSPlay = false;
				// The listener only logs, so nothing about playback progress comes back to this
				// class.
				ijiazuNaviTTSData.voiceManagerSoundListener = new VoiceManagerSoundListener();
				// A message containing "导航结束" is logged above but never queued.
				if (fmsg.indexOf("导航结束") < 0) {
						FoUtil.printLog("NaviTTSPlayerCallback playTTSText**********************AAA:"+fmsg);
                       VoiceManager.getVoiceManager().pushData(ijiazuNaviTTSData);
				}

			}

		}
		// Returned whether or not the message was queued.
		return 1;
	}
	private boolean isNewTxt(String txt) {
		boolean isNewTxt = true;
		return isNewTxt;
	}
	@Override
	public void pauseTTS() {

	}

	@Override
	public void phoneHangUp() {

	}

	@Override
	public void phoneCalling() {

	}

	@Override
	public void initTTSPlayer() {

	}

	@Override
	public int getTTSState() {
		return 1;
	}


	/**
	 * Only onStart, onComplete, onError and onCancel log the description; onPause and
	 * onAllComplete have empty bodies.
	 */
	private class VoiceManagerSoundListener implements
			IVoiceManagerSoundListener {

		@Override
		public void onStart(int id, String describe) {
			FoUtil.printLog("NaviTTSPlayerCallback onStart() " + describe);

		}

		@Override
		public void onComplete(int id, String describe) {
			FoUtil.printLog("NaviTTSPlayerCallback onComplete() " + describe);

		}

		@Override
		public void onError(int id, String describe) {
			FoUtil.printLog("NaviTTSPlayerCallback onError() " + describe);

		}

		@Override
		public void onPause(int id, String describe) {

		}

		@Override
		public void onAllComplete(int id) {

		}

		@Override
		public void onCancel(int id, String describe) {
			FoUtil.printLog("NaviTTSPlayerCallback onCancel() " + describe);

		}

	}

}

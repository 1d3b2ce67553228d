/*
 * Shows the state view if it exists and is hidden. Then, only when a view handler exists, it
 * speaks the contacts prompt through playTts with true, sends message 34 and sets step 11. Without
 * a handler, only the showing happens.
 */
package com.calviria.ijiazu.invokeApps.voice.state;

import android.app.Activity;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.config.PlayerState;
import com.calviria.ijiazu.speech.log.SpeechUtils;

class ShowWechatViewRunnable implements Runnable {
	final StateAction stateAction;
	final Activity activity;
	
	ShowWechatViewRunnable(StateAction stateAction, Activity activity) {
		this.stateAction = stateAction;
		this.activity = activity;
	}

	@Override
	public void run() {
		if(stateAction.stateView != null){
			if(!stateAction.stateView.isShowing()){
				stateAction.stateView.show(this.activity);
			}
		}
		if(stateAction.viewHandler != null){
			SpeechUtils.log("StateAction", "showWechatView match failure 33.. ");
			String wechatMsg = activity.getResources().getString(R.string.str_scene_wechat_contacts);
			if(PlayerState.bleSelectEnabled){
				//蓝牙选择提示最多追加三次
				if(stateAction.pendingIndex<3){
					stateAction.pendingIndex++;
					wechatMsg =wechatMsg+ activity.getResources().getString(R.string.str_scene_wechat_select_ble);
				}
			}
			SpeechUtils.log("StateAction", "showWechatView text : "+wechatMsg);
			stateAction.playTts(wechatMsg, true);
			stateAction.viewHandler.sendEmptyMessage(34);	
			StateAction.currentStep = 11;
		}
	}

}

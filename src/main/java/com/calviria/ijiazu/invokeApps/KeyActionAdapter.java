/*
 * Key-gesture handler whose hooks mostly do nothing. Each directional press logs a line and checks
 * whether the MaskView singleton exists and is showing; only left and right then act, sending the
 * press to the speech action controller's back action. resume replays an activity animation on
 * whatever activity the app reports as foreground.
 */
package com.calviria.ijiazu.invokeApps;

import android.content.Context;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.speechview.MaskView;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;

public class KeyActionAdapter {
	private static final String TAG = "[wechat_debug]WechatReplyController";
	public boolean noHintAppInstall = false;

	public void initialize(Context context) {
	}

	public void release(Context context) {
	}

	public void singleClick(Context context) {
	}

	public void doubleClick(Context context) {
	}

	public void longPressed(Context context) {
	}

	public void upPressed(Context context) {
		SpeechUtils.printLog(TAG, "upPressed");
		if (MaskView.instance != null && MaskView.instance.isShowing()) {
		}
	}

	public void upLongPressed(Context context) {
	}

	public void downPressed(Context context) {
		SpeechUtils.printLog(TAG, "downPressed");
		if (MaskView.instance != null && MaskView.instance.isShowing()) {
		}
	}

	public void downLongPressed(Context context) {
	}

	/**
	 * Left and right behave the same: while the mask view is on screen the press counts as back;
	 * otherwise only the log line runs.
	 */
	public void leftPressed(Context context) {
		SpeechUtils.printLog(TAG, "leftPressed");
		if (MaskView.instance != null && MaskView.instance.isShowing()) {
			SpeechActionController.getSpeechActionController()
					.onBackPressAction();
		}
	}

	public void rightPressed(Context context) {
		SpeechUtils.printLog(TAG, "###rightPressed in KeyActionAdapter###");
		if (MaskView.instance != null && MaskView.instance.isShowing()) {
			SpeechActionController.getSpeechActionController()
					.onBackPressAction();
		}
	}

	/**
	 * Animates only when resume is true and a foreground activity exists, and passes onlyMaskView
	 * through to FoUtil. A NullPointerException thrown during the animation is printed and not
	 * rethrown, so callers never see it.
	 */
	public void resume(Context context, boolean onlyMaskView, boolean resume) {
		if (resume == true && IjiazuApp.getInstance().getCurrentForeGroundAc() != null) {
			try {
				FoUtil.animForActivity(IjiazuApp.getInstance().getCurrentForeGroundAc(), onlyMaskView);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		return;
	}

	/**
	 * Always reports idle, whatever the gesture state.
	 */
	public boolean isIdleState() {
		return true;
	}

	public void onBleStateChanged(boolean bleConnected) {

	}

}

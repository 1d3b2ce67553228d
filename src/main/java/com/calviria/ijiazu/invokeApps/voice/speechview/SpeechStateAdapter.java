/*
 * Key handler for the speech state screen. Left, right, up and down presses act on the StateView
 * singleton only while it exists and is showing: left closes it, and the other three are forwarded
 * to the matching StateView method. Every other event goes unchanged to KeyActionAdapter.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.speech.log.SpeechUtils;

public class SpeechStateAdapter extends KeyActionAdapter {
	/**
	 * Overrides that only call super keep the KeyActionAdapter behaviour for clicks, long presses,
	 * BLE state, lifecycle and idle checks.
	 */
	@Override
	public void singleClick(Context context) {
		super.singleClick(context);
	}

	@Override
	public void doubleClick(Context context) {
		super.doubleClick(context);
	}

	@Override
	public void leftPressed(Context context) {
		SpeechUtils.log("StateViewAdapter", "leftPressed");
		// getInstance() is fetched anew for each check and for the call, so one press reads the
		// singleton up to three times; a press with no visible view does nothing beyond logging.
		if (StateView.getInstance() != null && StateView.getInstance().isShowing()) {
			StateView.getInstance().close();
		}
	}

	@Override
	public void rightPressed(Context context) {
		SpeechUtils.log("StateViewAdapter", "rightPressed");
		if (StateView.getInstance() != null && StateView.getInstance().isShowing()) {
			StateView.getInstance().rightPressed();
		}
	}

	@Override
	public void upPressed(Context context) {
		SpeechUtils.log("StateViewAdapter", "upPressed");
		if (StateView.getInstance() != null && StateView.getInstance().isShowing()) {
			StateView.getInstance().upPressed();
		}
	}

	@Override
	public void downPressed(Context context) {
		SpeechUtils.log("StateViewAdapter", "downPressed");
		if (StateView.getInstance() != null && StateView.getInstance().isShowing()) {
			StateView.getInstance().downPressed();
		}
	}

	@Override
	public boolean isIdleState() {
		return super.isIdleState();
	}

	@Override
	public void longPressed(Context context) {
		super.longPressed(context);
	}

	@Override
	public void upLongPressed(Context context) {
		super.upLongPressed(context);
	}

	@Override
	public void downLongPressed(Context context) {
		super.downLongPressed(context);
	}

	@Override
	public void onBleStateChanged(boolean active) {
		super.onBleStateChanged(active);
	}

	@Override
	public void release(Context context) {
		super.release(context);
	}

	@Override
	public void initialize(Context context) {
		super.initialize(context);
	}

	@Override
	public void resume(Context context, boolean isFromScene, boolean isFromTBT) {
		super.resume(context, isFromScene, isFromTBT);
	}
}

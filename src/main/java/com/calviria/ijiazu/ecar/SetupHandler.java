/*
 * Helpers of ECarSetupActivity. SetupClick resolves the weak activity reference and hands it to an
 * onClick hook, which each row subclass overrides to start activation, contact upload, car setup
 * or binding. ActivateTask calls activateCard with the session number and the trimmed code.
 * SetupHandler hides loading and reports activation success or failure. The dialog listeners
 * either finish the screen or dismiss the dialog.
 */
package com.calviria.ijiazu.ecar;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Former inner classes of ECarSetupActivity.
 */
class SetupHandler extends Handler {
	private final WeakReference<ECarSetupActivity> mActivity;

	SetupHandler(ECarSetupActivity activity) {
		mActivity = new WeakReference<ECarSetupActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ECarSetupActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		// Loading is hidden for any message, but only the two activation whats reach
		// onActivateResult; others are ignored.
		thisActivity.hideLoading();
		if (msg.what == 2015030101) { // msgActivated
			thisActivity.onActivateResult(true, null);
		} else if (msg.what == 2015030102) { // msgActivateFailed, obj the server's text if any
			// obj may be null when the server gave no text; onActivateResult receives it as is.
			thisActivity.onActivateResult(false, (String) msg.obj);
		}
	}
}

/**
 * The four rows of the setup screen.
 */
class SetupClick implements View.OnClickListener {
	final WeakReference<ECarSetupActivity> mActivity;

	SetupClick(ECarSetupActivity activity) {
		mActivity = new WeakReference<ECarSetupActivity>(activity);
	}

	@Override
	public void onClick(View v) {
		ECarSetupActivity thisActivity = mActivity.get();
		// A click after the activity is collected is dropped before any subclass code runs.
		if (thisActivity != null) onClick(thisActivity);
	}

	/**
	 * The default hook does nothing, so a plain SetupClick has no effect.
	 */
	void onClick(ECarSetupActivity thisActivity) {
	}
}

class ActivePhoneClickListener extends SetupClick {
	ActivePhoneClickListener(ECarSetupActivity activity) {
		super(activity);
	}

	@Override
	void onClick(ECarSetupActivity thisActivity) {
		thisActivity.onActivateClick();
	}
}

class PhoneContactClickListener extends SetupClick {
	PhoneContactClickListener(ECarSetupActivity activity) {
		super(activity);
	}

	@Override
	void onClick(ECarSetupActivity thisActivity) {
		thisActivity.gotoUploadContact();
	}
}

class CarSetupClickListener extends SetupClick {
	CarSetupClickListener(ECarSetupActivity activity) {
		super(activity);
	}

	@Override
	void onClick(ECarSetupActivity thisActivity) {
		thisActivity.gotoCarSetup();
	}
}

class BandingClickListener extends SetupClick {
	BandingClickListener(ECarSetupActivity activity) {
		super(activity);
	}

	@Override
	void onClick(ECarSetupActivity thisActivity) {
		thisActivity.gotoBinding();
	}
}

/**
 * Activates the card whose code was typed for the registered number.
 */
class ActivateTask implements Runnable {
	private final WeakReference<ECarSetupActivity> mActivity;
	private final String code;

	ActivateTask(ECarSetupActivity activity, String code) {
		mActivity = new WeakReference<ECarSetupActivity>(activity);
		this.code = code;
	}

	@Override
	public void run() {
		ECarSetupActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		// The number is read from ECarSession.config when the task runs, not when it was created,
		// and the code is trimmed of surrounding spaces.
		thisActivity.activateCard(ECarSession.config.localNumber, code.trim());
	}
}

/**
 * Confirms changing to a new number: the setup screen closes, back to the registration screen.
 */
class PositiveClickListener implements DialogInterface.OnClickListener {
	private final WeakReference<ECarSetupActivity> mActivity;

	PositiveClickListener(ECarSetupActivity activity) {
		mActivity = new WeakReference<ECarSetupActivity>(activity);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ECarSetupActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		// Finishing is the only action, so the screen below it becomes visible again.
		thisActivity.finish();
	}
}

class NegativeClickListener implements DialogInterface.OnClickListener {
	NegativeClickListener(ECarSetupActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

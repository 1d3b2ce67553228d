package com.calviria.ijiazu.ecar;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calviria.ijiazu.ecar.data.post.ECardBinding;

import java.lang.ref.WeakReference;

/**
 * Former inner classes of ECarBindingActivity. arg1 of a message is the slot, 1 to 5.
 */
class BindingHandler extends Handler {
	private final WeakReference<ECarBindingActivity> mActivity;

	BindingHandler(ECarBindingActivity activity) {
		mActivity = new WeakReference<ECarBindingActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ECarBindingActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		thisActivity.dismissLoading();
		switch (msg.what) {
		case 2015030103: // bindSuccessWhat
			thisActivity.onBindResult(true, msg.arg1, ((ECardBinding) msg.obj).ViceMobile);
			break;
		case 2015030104: // bindFailWhat
			thisActivity.onBindResult(false, msg.arg1, (String) msg.obj);
			break;
		case 2015030105: // unbindSuccessWhat
			thisActivity.onUnbindResult(true, msg.arg1, ((ECardBinding) msg.obj).ViceMobile);
			break;
		case 2015030106: // unbindFailWhat
			thisActivity.onUnbindResult(false, msg.arg1, (String) msg.obj);
			break;
		case 2015030107: // fetchSuccessWhat
			thisActivity.restoreBindingNumbers();
			break;
		default: // fetchFailWhat: the saved numbers stay as shown
			break;
		}
	}
}

/**
 * A slot whose field is locked holds a bound number, so its tip unbinds; otherwise it binds the
 * typed number.
 */
class TipClickListener implements View.OnClickListener {
	private final WeakReference<ECarBindingActivity> mActivity;
	private final TextView tip;
	private final EditText input;
	private final int index;

	TipClickListener(ECarBindingActivity activity, TextView tip, EditText input, int index) {
		mActivity = new WeakReference<ECarBindingActivity>(activity);
		this.tip = tip;
		this.input = input;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		ECarBindingActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		String number = input.getText().toString().trim();
		if (input.isEnabled()) {
			thisActivity.bindPhone(index, number);
		} else {
			thisActivity.unbindPhone(index, number);
		}
	}
}

class BindPhoneTask implements Runnable {
	private final WeakReference<ECarBindingActivity> mActivity;
	private final int index;
	private final String number;
	private final boolean bind;

	BindPhoneTask(ECarBindingActivity activity, int index, String number) {
		this(activity, index, number, true);
	}

	BindPhoneTask(ECarBindingActivity activity, int index, String number, boolean bind) {
		mActivity = new WeakReference<ECarBindingActivity>(activity);
		this.index = index;
		this.number = number.trim();
		this.bind = bind;
	}

	@Override
	public void run() {
		ECarBindingActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		if (bind) {
			thisActivity.bindPhoneNumber(index, number);
		} else {
			thisActivity.unbindPhoneNumber(index, number);
		}
	}
}

class UnbindPhoneTask extends BindPhoneTask {
	UnbindPhoneTask(ECarBindingActivity activity, int index, String number) {
		super(activity, index, number, false);
	}
}

class BindingPhoneRunnable implements Runnable {
	private final WeakReference<ECarBindingActivity> mActivity;

	BindingPhoneRunnable(ECarBindingActivity activity) {
		mActivity = new WeakReference<ECarBindingActivity>(activity);
	}

	@Override
	public void run() {
		ECarBindingActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		thisActivity.fetchBindingList();
	}
}

class RefreshBindingRunnable implements Runnable {
	private final WeakReference<ECarBindingActivity> mActivity;

	RefreshBindingRunnable(ECarBindingActivity activity) {
		mActivity = new WeakReference<ECarBindingActivity>(activity);
	}

	@Override
	public void run() {
		ECarBindingActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		thisActivity.refreshBindingListInBackground();
	}
}

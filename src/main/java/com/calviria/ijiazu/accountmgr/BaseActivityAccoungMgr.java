/*
 * Handles the SMS-code part of the account screens. Subclasses send the request through
 * requestVerifyCode and start the button countdown with getSMSCodeAfterWhile. Between onResume and
 * onPause, a receiver picks the first six-digit code out of incoming SMS and passes it to
 * onVerifySMSSuccess. The countdown state is secondsLeft plus one Handler, and onDestroy empties
 * that Handler so no tick touches a destroyed screen.
 */
package com.calviria.ijiazu.accountmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the screens that ask the server for an SMS code: the request itself, the countdown on
 * the "get code" button, and filling in the code when the SMS arrives.
 */
public abstract class BaseActivityAccoungMgr extends BaseActivity {

	/** Seconds before another code can be asked for. */
	public static final int SMS_WAIT_SECONDS = 60;

	private final Handler countHandler = new Handler();
	private int secondsLeft;
	private BroadcastReceiver smsReceiver;

	/** Asks the server to send a code to mobile; type 1 is login/binding. */
	public abstract void requestVerifyCode(String mobile, int type);

	/** Called with the 6-digit code read from an incoming SMS. */
	protected void onVerifySMSSuccess(String body) {
	}

	/**
	 * Starts (start=true) or stops the countdown shown on the button viewId. While it runs the
	 * button is disabled and shows the seconds left.
	 */
	public void getSMSCodeAfterWhile(final int viewId, boolean start) {
		final TextView btn = (TextView) findViewById(viewId);
		// Any earlier countdown is dropped first, so two starts never run two ticking loops on the
		// same counter. This also happens when the button is missing.
		countHandler.removeCallbacksAndMessages(null);
		if (btn == null) {
			return;
		}
		if (!start) {
			secondsLeft = 0;
			btn.setEnabled(true);
			btn.setText(R.string.getSMSConfirmCode);
			return;
		}
		secondsLeft = SMS_WAIT_SECONDS;
		btn.setEnabled(false);
		// The first tick runs at once and then every 1000 ms. With 60, the button shows 60, 59, …
		// 1 and is enabled again on the 61st run, about 60 s later.
		countHandler.post(new Runnable() {
			@Override
			public void run() {
				if (secondsLeft <= 0) {
					btn.setEnabled(true);
					btn.setText(R.string.getSMSConfirmCode);
					return;
				}
				btn.setText(getString(R.string.getSMSConfirmCodeAgain, secondsLeft));
				secondsLeft--;
				countHandler.postDelayed(this, 1000);
			}
		});
	}

	public int getSecondsLeft() {
		return secondsLeft;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new receiver is made on each resume. It stops at the first message whose body holds a
		// code.
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				SmsMessage[] msgs = Telephony.Sms.Intents.getMessagesFromIntent(intent);
				if (msgs == null) {
					return;
				}
				for (SmsMessage m : msgs) {
					String code = findCode(m == null ? null : m.getMessageBody());
					if (code != null) {
						onVerifySMSSuccess(code);
						return;
					}
				}
			}
		};
		// If registration throws, the field is cleared so that onPause does not unregister a
		// receiver that was never registered.
		try {
			registerReceiver(smsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
		} catch (Exception e) {
			smsReceiver = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		countHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** The first run of exactly 6 digits in an SMS text, or null. */
	public static String findCode(String body) {
		if (body == null) {
			return null;
		}
		// The lookarounds refuse a digit on either side. "code 1234567" matches nothing, while
		// "code 123456." gives 123456.
		Matcher m = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)").matcher(body);
		return m.find() ? m.group() : null;
	}
}

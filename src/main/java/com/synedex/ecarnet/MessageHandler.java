/*
 * Helpers for MainActivity that hold it only through weak references, so none of them keeps it
 * alive. The buttons start and stop EcarNetService and start the background thread. BackgroundTask
 * broadcasts the connection state, EcarSentMessageReceiver turns each broadcast into a Handler
 * message, and MessageHandler writes the matching text to the status line. They share the activity
 * fields serviceIntent, running, backgroundThread, statusText and inputText.
 */
package com.synedex.ecarnet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.synedex.sdk.core.ServiceState;

import java.lang.ref.WeakReference;

/**
 * Former inner classes of MainActivity. The status line shows the service's messages
 * ("msgType": 1 connected, 0 not connected, 3 no network, 7 not registered).
 */
class MessageHandler extends Handler {
	/**
	 * Weak, so a queued message does not keep a finished activity in memory. Once the reference is
	 * cleared, handleMessage drops the message.
	 */
	private final WeakReference<MainActivity> mActivity;

	MessageHandler(MainActivity activity) {
		mActivity = new WeakReference<MainActivity>(activity);
	}

	/**
	 * Any code other than 1, 3 or 7, including 0, gives the default text. For example, 7 gives the
	 * third string.
	 */
	static String statusText(int msgType) {
		switch (msgType) {
		case 1: return "已连接";
		case 3: return "网络不可用，未连接";
		case 7: return "设备未注册，未连接";
		default: return "未连接";
		}
	}

	@Override
	public void handleMessage(Message msg) {
		MainActivity activity = mActivity.get();
		if (activity != null) {
			activity.statusText.setText(statusText(msg.what));
		}
	}
}

class EcarSentMessageReceiver extends BroadcastReceiver {
	private final MessageHandler handler;

	EcarSentMessageReceiver(MainActivity activity) {
		handler = new MessageHandler(activity);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra becomes 0, which gives the not-connected text. The code travels to the
		// handler as Message.what.
		handler.sendEmptyMessage(intent.getIntExtra("msgType", 0));
	}
}

/**
 * While running, reports the link state to the status line every five seconds.
 */
class BackgroundTask implements Runnable {
	private final WeakReference<MainActivity> mActivity;

	BackgroundTask(MainActivity activity) {
		mActivity = new WeakReference<MainActivity>(activity);
	}

	@Override
	public void run() {
		MainActivity activity;
		// The weak reference is read again on each pass, so the loop ends once the activity is
		// collected or running is set to false.
		while ((activity = mActivity.get()) != null && activity.running) {
			Intent intent = new Intent("com.synedex.ecarnet.EcarSentHttpMessage");
			// setPackage limits delivery to receivers inside this app's own package.
			intent.setPackage(activity.getPackageName());
			activity.sendBroadcast(intent.putExtra("msgType", ServiceState.connected ? 1 : 0));
			// Cleared before sleeping, so the thread holds no strong reference to the activity
			// during the five-second wait.
			activity = null;
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				// An interrupt ends the task at once.
				return;
			}
		}
	}
}

/** Starts the e-car service for the typed number. */
class FirstButtonListener implements View.OnClickListener {
	private final WeakReference<MainActivity> mActivity;

	FirstButtonListener(MainActivity activity) {
		mActivity = new WeakReference<MainActivity>(activity);
	}

	@Override
	public void onClick(View v) {
		MainActivity activity = mActivity.get();
		if (activity == null) return;
		activity.serviceIntent = new Intent(activity, EcarNetService.class);
		// The input text, trimmed of surrounding spaces, goes to the service as ecarPhoneNumber.
		activity.serviceIntent.putExtra("ecarPhoneNumber", activity.inputText.getText().toString().trim());
		activity.startService(activity.serviceIntent);
	}
}

/** Stops the e-car service. */
class SecondButtonListener implements View.OnClickListener {
	private final WeakReference<MainActivity> mActivity;

	SecondButtonListener(MainActivity activity) {
		mActivity = new WeakReference<MainActivity>(activity);
	}

	@Override
	public void onClick(View v) {
		MainActivity activity = mActivity.get();
		// If the start button was never pressed, serviceIntent is null and the click does nothing.
		if (activity == null || activity.serviceIntent == null) return;
		activity.stopService(activity.serviceIntent);
		// Shows the text for code 0 straight away instead of waiting for a broadcast.
		activity.statusText.setText(MessageHandler.statusText(0));
	}
}

/** Starts reporting the link state (once). */
class ThirdButtonListener implements View.OnClickListener {
	private final WeakReference<MainActivity> mActivity;

	ThirdButtonListener(MainActivity activity) {
		mActivity = new WeakReference<MainActivity>(activity);
	}

	@Override
	public void onClick(View v) {
		MainActivity activity = mActivity.get();
		// Returns while running is true, so start is not called twice on the same thread object
		// during one run.
		if (activity == null || activity.running) return;
		activity.running = true;
		activity.backgroundThread.start();
	}
}

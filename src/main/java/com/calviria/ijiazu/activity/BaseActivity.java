/*
 * Every screen extends this class, so its lifecycle overrides must call super to keep the screen
 * list and the voice switch right. The voice switch runs through one Handler per screen. Each
 * resume or pause removes what that screen had queued and queues a new runnable, 500 ms or 1000 ms
 * later. The header helpers look views up by id and do nothing when the layout lacks them.
 */
package com.calviria.ijiazu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.JumpActivityControl;

/**
 * Base of the app's screens: the general header (back button, title, right button), the
 * app-wide flags that other classes read, and the app's list of live screens (IjiazuApp): each
 * screen is added on create, reported in front on resume and removed on destroy. Shortly after a
 * screen pauses with no other screen of the app in front, listening stops and wake-up listens
 * again (Background/ForegroundVoiceRunnable). A screen that pauses to finish clears the jump
 * target (JumpActivityControl), so the main screen does not open it again.
 */
public class BaseActivity extends Activity {

	public static final String TAG = "Ijiazu";

	/**
	 * Set by the screens themselves while they are usable (between their onResume and onPause).
	 */
	public static boolean isActivityValid = false;

	/**
	 * True while one of the app's screens is resumed.
	 */
	public static boolean isAppForeground = false;

	/**
	 * One per screen; clearing it touches only this screen's queued runnables.
	 */
	private final Handler voiceHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IjiazuApp.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume and cleared on every pause, so it is briefly false between one
		// screen's pause and the next one's resume.
		isAppForeground = true;
		IjiazuApp.getInstance().setCurrentForeGroundAc(this);
		// Drops a background run still queued from this screen's own earlier pause.
		voiceHandler.removeCallbacksAndMessages(null);
		voiceHandler.postDelayed(new ForegroundVoiceRunnable(this), 500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a pause that ends the screen resets the jump target; moving to another screen keeps
		// it.
		if (isFinishing()) JumpActivityControl.getInstance().reSet();
		isAppForeground = false;
		// Runs only if no other screen of the app has come to the front by then.
		voiceHandler.removeCallbacksAndMessages(null);
		voiceHandler.postDelayed(new BackgroundVoiceRunnable(this), 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		voiceHandler.removeCallbacksAndMessages(null);
		// Clearing the handler above dropped the run queued in onPause. A screen destroyed while
		// no screen is in front therefore queues the background switch again.
		if (!isAppForeground) voiceHandler.postDelayed(new BackgroundVoiceRunnable(this), 1000);
		// Removed right after the subclass's own onDestroy, which may still ask
		// IjiazuApp.noActivityAlive(this) (IjiazuActivity does, after calling super first).
		voiceHandler.post(new Runnable() {
			@Override
			public void run() {
				IjiazuApp.getInstance().removeActivity(BaseActivity.this);
			}
		});
	}

	public void setTitleText(int resId) {
		// Resolves the string and goes through the same null-checked lookup.
		setTitleText(getString(resId));
	}

	public void setTitleText(String title) {
		TextView tv = (TextView) findViewById(R.id.tv_header_title);
		if (tv != null) {
			tv.setText(title);
		}
	}

	public void setTitleTextListener(int resId, View.OnClickListener listener) {
		setTitleText(resId);
		TextView tv = (TextView) findViewById(R.id.tv_header_title);
		if (tv != null) {
			tv.setOnClickListener(listener);
		}
	}

	/**
	 * The header's back button finishes the screen.
	 */
	protected void setHeaderLeftBtn() {
		View btn = findViewById(R.id.general_header_left_btn);
		if (btn != null) {
			// Layouts without the header's back button get no handler and raise no error.
			btn.setOnClickListener(new BaseCloseListener(this));
		}
	}

	public void setHeaderRightBtn(int resId, View.OnClickListener listener) {
		View btn = findViewById(R.id.general_header_right_btn);
		if (btn != null) {
			// Only a TextView takes the label; other views are just shown and given the listener.
			if (btn instanceof TextView) {
				((TextView) btn).setText(resId);
			}
			// Made visible here, so the button can stay hidden in layouts that never call this.
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(listener);
		}
	}

	public static void Log(String msg) {
		android.util.Log.d(TAG, msg);
	}

	public static void Error(String msg, Throwable e) {
		android.util.Log.e(TAG, msg, e);
	}
}

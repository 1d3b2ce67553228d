package com.calviria.ijiazu.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calviria.ijiazu.R;

/**
 * Base of the app's screens: the general header (back button, title, right button) and the
 * app-wide flags that other classes read.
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

	@Override
	protected void onResume() {
		super.onResume();
		isAppForeground = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isAppForeground = false;
	}

	public void setTitleText(int resId) {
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
			btn.setOnClickListener(new BaseCloseListener(this));
		}
	}

	public void setHeaderRightBtn(int resId, View.OnClickListener listener) {
		View btn = findViewById(R.id.general_header_right_btn);
		if (btn != null) {
			if (btn instanceof TextView) {
				((TextView) btn).setText(resId);
			}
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

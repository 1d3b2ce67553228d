/*
 * Shows the guide screen; its button handler closes the screen and stores false under the
 * first-run preference key.
 */
package com.calviria.ijiazu.activity;

import android.os.Bundle;
import android.view.View;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.PreferenceUtil;

/**
 * 引导界面
 *
 */
public class GuidelineActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guideline);
	}
	

	/** 去使用应用 */
	public void startUseApp(View v) {
		finish();

		// finish() only schedules the close, so this write still runs.
		PreferenceUtil.putBoolean("is_first_run", false);
	}
}

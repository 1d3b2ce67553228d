/*
 * Help screen that sets its title and left header button, then loads a page into a progress web
 * view.
 */
package com.calviria.ijiazu.activity;

import android.os.Bundle;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.ui.ProgressWebView;

/** 显示HTML片段的帮助界面 */
public class HtmlActivity extends BaseActivity {
	/** 初始化界面 */
	private void initViews() {
		setTitleText(R.string.server_activity);

		setHeaderLeftBtn();

		ProgressWebView mProgressWebView = (ProgressWebView) findViewById(R.id.songdex_dexcription_webview);
		
		mProgressWebView.loadUrl("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html);

		// Runs after setContentView, since findViewById needs the inflated layout.
		initViews();
	}
}

/*
 * Shows the service agreement page from one fixed address in a WebView that uses a
 * GeneralWebViewClient.
 */
package com.calviria.ijiazu.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.ui.GeneralWebViewClient;

public class UserAggrementActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle sis){
		super.onCreate(sis);
		setContentView(R.layout.activity_user_aggreement);
		// The page load starts before the title and header button are set up; init uses neither of
		// them.
		init();
		setTitleText(R.string.service_agreement);
		setHeaderLeftBtn();
	}

	private void init(){
		String aggrementUrl = "http://cloud.carapp.example/common/useraggrement2016.html";
		WebView webView = (WebView)findViewById(R.id.webview_user_aggrement);
		webView.setWebViewClient(new GeneralWebViewClient());
		webView.loadUrl(aggrementUrl);
	}

}

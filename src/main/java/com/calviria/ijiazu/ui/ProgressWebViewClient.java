/*
 * Keeps every navigation inside the web view: it loads the requested URL there, logs it, and
 * returns true so the default handling is skipped.
 */
package com.calviria.ijiazu.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calviria.ijiazu.util.FoUtil;

class ProgressWebViewClient extends WebViewClient {
	final ProgressWebView webView;
	ProgressWebViewClient(ProgressWebView webView) { this.webView = webView; }

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		FoUtil.printLog(">>>>>>>>>>>>MyWebViewClient>shouldOverrideUrlLoading:"
				+ url);
		return true;
	}
}

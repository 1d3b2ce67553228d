/*
 * Drives the progress bar of a ProgressWebView from WebView load progress, showing the bar while a
 * page loads and hiding it at 100.
 */
package com.calviria.ijiazu.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calviria.ijiazu.util.FoUtil;

public class ProgressWebChromeClient extends WebChromeClient {
	
	final ProgressWebView webView;
	
	public ProgressWebChromeClient(ProgressWebView webView) {
		super();
		this.webView = webView;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		FoUtil.printLog("newProgress:" + newProgress);
		if (newProgress == 100) {
			webView.progressBar.setVisibility(View.GONE);
		} else {
			// A bar that an earlier page's 100 hid is shown again when a new load reports a lower
			// value.
			if (webView.progressBar.getVisibility() == View.GONE) {
				webView.progressBar.setVisibility(View.VISIBLE);
			}
			webView.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}

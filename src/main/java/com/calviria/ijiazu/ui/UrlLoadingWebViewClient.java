/*
 * Keeps link navigation in the same web view by loading each URL there and returning true.
 */
package com.calviria.ijiazu.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class UrlLoadingWebViewClient extends WebViewClient {
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}

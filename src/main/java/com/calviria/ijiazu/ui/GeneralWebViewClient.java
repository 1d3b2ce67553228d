/*
 * Keeps link navigation inside the WebView by loading each requested URL in the same view.
 */
package com.calviria.ijiazu.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class GeneralWebViewClient extends WebViewClient {
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;// 处理浏览器控件内部的网页超链接跳转情况
	}
}

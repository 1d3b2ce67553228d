/*
 * Web view that overlays a thin horizontal progress bar, with a maximum of 100, along its top
 * edge, enables JavaScript and zoom, and installs view and chrome clients bound to itself. The bar
 * is a child placed with absolute layout params, and onScrollChanged moves it to the current
 * scroll offset so it stays at the visible top while the page scrolls.
 */
package com.calviria.ijiazu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {

	ProgressBar progressBar;

	public ProgressWebView(Context context) {
		super(context);
		initViews();
	}

	public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		float density = getResources().getDisplayMetrics().density;
		// The bar is two density-independent pixels high, e.g. 6 px at density 3.
		int progressHeight = (int) (2.0f * density);
		progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, progressHeight, 0, 0));
		addView(progressBar);
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setSupportZoom(true);

		this.setWebViewClient(new ProgressWebViewClient(this));
		this.setWebChromeClient(new ProgressWebChromeClient(this));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);

		super.onScrollChanged(l, t, oldl, oldt);
	}

}

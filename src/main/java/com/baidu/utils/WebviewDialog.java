/*
 * Shows a full-screen translucent dialog that hosts a WebView. The WebView loads a start URL and
 * watches for navigation to a redirect prefix, and the outcome goes to a RedirectListener. The
 * constructor only stores its arguments. onCreate builds the spinner first and the WebView second,
 * because createWebView starts loading and installs an AuthorizeWebViewClient that shows and
 * dismisses mSpinner on page events. A back press reports onCancel, while redirects and load
 * errors report onLoad from the client.
 */
package com.baidu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.Locale;

/**
 * A WebView based Dialog Component.
 * 
 */
public class WebviewDialog extends Dialog {

    /**
     * Shared layout parameters that make the WebView fill the whole dialog window.
     */
    static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private static final String TAG = "Baidu-WebView";
    /**
     * Package-visible, like mWebView, mSpinner and mRedirectUrl, because AuthorizeWebViewClient
     * reads these fields directly.
     */
    RedirectListener mListener;
    WebView mWebView;
    ProgressDialog mSpinner;
    String mRedirectUrl;
    private String mUrl;
    private Activity mActivity;

    /**
     * This constructor takes a valid URL String as the target of the WebView
     * upon completion of the dialog. It will call {@link RedirectListener
     * #onLoad(String)} when the WebView end up with this URL pattern.
     */
    public WebviewDialog(Activity activity, String url, String redirectUrl,
            WebviewDialog.RedirectListener listener) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mUrl = url;
        mRedirectUrl = redirectUrl;
        mListener = listener;
        mActivity = activity;
    }

    private void createWebView() {
        mWebView = new WebView(mActivity);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        /* set a custom WebViewClient to control when to redirect */
        mWebView.setWebViewClient(new AuthorizeWebViewClient(this));
        // Loading starts here, before setContentView attaches the view, so page callbacks may
        // arrive while the dialog is still being set up.
        mWebView.loadUrl(mUrl);
        mWebView.setLayoutParams(FILL);
        mWebView.setVisibility(View.VISIBLE);
        // Stops the WebView from offering to save passwords typed into the loaded pages.
        mWebView.getSettings().setSavePassword(false);

        mWebView.setDownloadListener(new DownloadListener() {// hand downloads over to an external app
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {
                // A download is only handed to an external viewer. If no app can take the URL, the
                // exception is swallowed and the download is dropped.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } catch (Throwable tr) {
                	return;
                }
            }        
        });
    }

    /**
     * judge if it is Chinese
     */
    private boolean isZh() {
        Locale locale = mActivity.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Compares only the language code, so "zh" matches and "en" does not.
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    @Override
    public void onBackPressed() {
        // The superclass cancels the dialog, then the listener is told of the cancellation, and
        // dismiss runs after that.
        super.onBackPressed();
        mListener.onCancel();
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before createWebView, because the client calls mSpinner.show() as soon as
        // the first page starts.
        mSpinner = new ProgressDialog(mActivity);
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The loading text follows the device language: Chinese for a zh locale and English for
        // every other locale.
        mSpinner.setMessage(isZh() ? "加载中..." : "Loading...");

        // requestWindowFeature has to run before setContentView, or the window features are
        // already fixed.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        createWebView();
        setContentView(mWebView);
    }

    /**
     * The triggered event of the WebView upon the target URL appears in the
     * address bar For WebviewDialog.
     * 
     */
    public interface RedirectListener {
        public void onLoad(String url);

        public void onCancel();
    }
}

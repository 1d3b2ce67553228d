/*
 * Drives a WebviewDialog through a page load. It shows the dialog's spinner when a page starts,
 * then hides the spinner and reveals the WebView when the page finishes. It ends the dialog when a
 * load fails or when navigation reaches the redirect prefix. It reads and changes the dialog's
 * package-visible fields mSpinner, mWebView, mRedirectUrl and mListener, so the dialog must have
 * built these before the first page event arrives. Both the error path and the redirect path
 * dismiss the dialog before passing a URL to onLoad.
 */
package com.baidu.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AuthorizeWebViewClient extends WebViewClient {

    final WebviewDialog dialog;

    AuthorizeWebViewClient(WebviewDialog dialog) {
        this.dialog = dialog;
    }

    /*
     * (non-Javadoc)
     * @see
     * android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
     * java.lang.String)
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        LogUtil.d("Baidu-WebView", "onPageFinished");
        // mSpinner is only created in the dialog's onCreate, which builds it before starting the
        // load, so it exists by the time page events arrive.
        dialog.mSpinner.dismiss();
        /*
         * Once web view is fully loaded,set to visible
         */
        dialog.mWebView.setVisibility(View.VISIBLE);
    }

    /*
     * (non-Javadoc)
     * @see
     * android.webkit.WebViewClient#onPageStarted(android.webkit.WebView,
     * java.lang.String, android.graphics.Bitmap)
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        LogUtil.d("Baidu-WebView", "onPageStarted ");
        dialog.mSpinner.show();
    }

    /*
     * (non-Javadoc)
     * @see
     * android.webkit.WebViewClient#onReceivedError(android.webkit.WebView,
     * int, java.lang.String, java.lang.String)
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        // The failing URL goes through onLoad, the same callback used for a matched redirect, so
        // the listener can only tell the two apart by the URL itself.
        dialog.dismiss();
        dialog.mListener.onLoad(failingUrl);
    }

    /*
     * (non-Javadoc)
     * @see
     * android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.
     * WebView, java.lang.String)
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean ret = false;
        LogUtil.d("Baidu-WebView", "shouldOverrideUrlLoading URL: " + url);
        // These are plain prefix checks, so a URL such as "tel:123" is sent to an external app
        // through ACTION_VIEW instead of being loaded. Returning true stops the WebView from
        // navigating, and any failure to launch the app is ignored.
        if (url.startsWith("sms") || url.startsWith("tel")
                || url.startsWith("bdscenter")) {
            ret = true;
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialog.getContext().startActivity(intent);
            } catch (Throwable tr) {
            }
        } else if (url.startsWith(dialog.mRedirectUrl)) {
            ret = true;
            dialog.dismiss();
            dialog.mListener.onLoad(url);
        }
        return ret;
    }

}

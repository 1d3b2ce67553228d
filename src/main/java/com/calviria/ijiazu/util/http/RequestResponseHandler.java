/*
 * Bridges the loopj async callbacks to OnRequestCompleteListener. onSuccess stores the body text,
 * onFailure marks the shared result failed, and onFinish, which the library calls after either
 * one, delivers the result to the listener once.
 */
package com.calviria.ijiazu.util.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 异步HTTP请求回调
 *
 */
final class RequestResponseHandler extends AsyncHttpResponseHandler
{
    final OnRequestCompleteListener listener;
    final HttpResult result;

    RequestResponseHandler(OnRequestCompleteListener listener, HttpResult result)
    {
        super();
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
    {
        // A non-200 status or an empty body leaves the value null while the result still reports
        // success.
        if (listener != null && 200 == statusCode && responseBody != null
                && responseBody.length > 0)
        {
            // The bytes are decoded with the platform default charset.
            String value = new String(responseBody);
            result.setValue(value);
        }
    }

    @Override
    public void onFinish()
    {
        if (listener != null && result != null)
        {
            listener.onComplete(result);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
        if (listener != null && result != null)
        {
            result.markFailed();
        }
    }
}

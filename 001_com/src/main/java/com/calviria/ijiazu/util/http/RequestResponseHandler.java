package com.calviria.ijiazu.util.http;

import com.c.a.a.h;

/**
 * 异步HTTP请求回调
 *
 */
final class RequestResponseHandler extends h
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
    public void a(int statusCode, a.a.a.a.e_2[] headers, byte[] responseBody)
    {
        if (listener != null && 200 == statusCode && responseBody != null
                && responseBody.length > 0)
        {
            String value = new String(responseBody);
            result.setValue(value);
        }
    }

    @Override
    public void b()
    {
        if (listener != null && result != null)
        {
            listener.onComplete(result);
        }
    }

    @Override
    public void a(int statusCode, a.a.a.a.e_2[] headers, byte[] responseBody, Throwable error)
    {
        if (listener != null && result != null)
        {
            result.markFailed();
        }
    }
}

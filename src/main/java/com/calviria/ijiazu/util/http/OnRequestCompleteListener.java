package com.calviria.ijiazu.util.http;

/**
 * HTTP请求回调接口
 *
 */
public interface OnRequestCompleteListener
{
    /**
     * 请求完成时回调
     */
    void onComplete(HttpResult result);
}

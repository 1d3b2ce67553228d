/*
 * Posts an object to the API as form parameters. post serializes it to JSON, adds an MD5-based
 * signature also as JSON, and hands both to sendRequest. That fires an asynchronous POST whose
 * RequestResponseHandler fills a fresh HttpResult and passes it to the callback when the request
 * finishes. An empty uri, or any exception before sending, means the callback is never called.
 */
package com.calviria.ijiazu.util.http;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.google.gson.Gson;
import com.calviria.ijiazu.util.FoUtil;

/**
 * 异步HTTP请求类工具
 */
public class ApiRequest
{
    private static void sendRequest(String url, RequestParams param, HttpResult result,
            OnRequestCompleteListener callback)
    {
        // When a guard fails the request is dropped silently and the callback never runs.
        if (!TextUtils.isEmpty(url) && param != null && result != null)
        {
            // A new client is created for every request.
            AsyncHttpClient httpData = new AsyncHttpClient();
            httpData.post(url, param, new RequestResponseHandler(callback, result));
        }
    }

    /**
     * 以JSON形式提交数据，并附带请求体的签名
     */
    public static void post(String uri, Object param, OnRequestCompleteListener callback)
    {
        if (!TextUtils.isEmpty(uri))
        {
            try
            {
                HttpResult result = new HttpResult();
                // The uri is appended as is, so it must start with a slash to form a valid path.
                String url = System.getProperty("ijiazu.api", "http://api.service.example") + uri;
                RequestParams params = new RequestParams();
                // A null param sends a POST with no parameters at all.
                if (param != null)
                {
                    Gson gson = new Gson();
                    String requestBody = gson.toJson(param);
                    SignInfo sign = new SignInfo();
                    // The signature is computed from the exact JSON text sent as RequestBody, so
                    // both must come from the same requestBody string.
                    sign.sign = FoUtil.getMD5(requestBody);
                    String requestSign = gson.toJson(sign);
                    params.put("RequestBody", requestBody);
                    params.put("RequestSign", requestSign);
                }

                sendRequest(url, params, result, callback);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

}

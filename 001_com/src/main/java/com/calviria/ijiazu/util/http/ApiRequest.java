package com.calviria.ijiazu.util.http;

import android.text.TextUtils;

import com.c.a.a.ac;
import com.google.gson.Gson;
import com.calviria.ijiazu.util.FoUtil;

/**
 * 异步HTTP请求类工具
 */
public class ApiRequest
{
    private static void sendRequest(String url, ac param, HttpResult result,
            OnRequestCompleteListener callback)
    {
        if (!TextUtils.isEmpty(url) && param != null && result != null)
        {
            com.c.a.a.a_2 httpData = new com.c.a.a.a_2();
            httpData.a(url, param, new RequestResponseHandler(callback, result));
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
                String url = "http://api.service.example" + uri;
                ac params = new ac();
                if (param != null)
                {
                    Gson gson = new Gson();
                    String requestBody = gson.toJson(param);
                    SignInfo sign = new SignInfo();
                    sign.sign = FoUtil.md5(requestBody);
                    String requestSign = gson.toJson(sign);
                    params.a("RequestBody", requestBody);
                    params.a("RequestSign", requestSign);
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

/*
 * Fetches a WeChat access token for an authorization code by posting the code to the server, then
 * reports the outcome through a TokenListener. The request starts inside the constructor, so
 * creating an instance is what triggers it. The path given to the constructor is handed back
 * unchanged in every callback, letting one listener tell requests apart. A failed HTTP response or
 * an ErrCode other than 9 yields onToken(false, null, path), while a reply that fails to parse, or
 * parses to null, reaches no callback at all.
 */
package com.calviria.ijiazu.wechat.util;

import android.util.Log;

import com.google.gson.Gson;
import com.calviria.ijiazu.util.http.FoHttpRequest;
import com.calviria.ijiazu.util.http.HttpAsyncResponse;
import com.calviria.ijiazu.util.http.HttpRequestComplete;
import com.calviria.ijiazu.wechat.data.FindTokenData;
import com.calviria.ijiazu.wechat.data.TokenData;

public class WechatToken {
    private static final String TAG = "[wechat_debug]WechatToken";

    private TokenListener listener = null;
    /**
     * Stays empty when the two-argument constructor is used, so callbacks then pass an empty
     * string as the path.
     */
    private String path = "";

    public WechatToken(TokenListener listener, String code) {
        this.listener = listener;
        getToken(code);
    }
    
    public WechatToken(TokenListener listener, String code,String path) {
        this.listener = listener;
        this.path = path;
        getToken(code);
    }

    public void getToken(String code) {
        HttpRequestComplete httpRequestComplete = new HttpRequestComplete() {

            @Override
            public void onComplete(HttpAsyncResponse resp) {
                Log.d(TAG, "getToken onComplete result token>> " + resp.isSuccess());
                if (resp.isSuccess()) {
                    uploadFeedback(resp.getValue());
                } else {
                    listener.onToken(false, null,path);
                }
            }
        };

        FindTokenData data = new FindTokenData();
        data.Code = code;
        Log.d(TAG, "getToken doHttpPost code>>" + code);
        FoHttpRequest.doHttpPost("/mapi/cooperatioin/wechat/accesscode/find/", data, httpRequestComplete);
    }

    private void uploadFeedback(String value) {
        // An empty or null body is only logged here; parsing still runs and its outcome decides
        // which callback is made.
        if (value == null || value.length() < 1) {
            Log.d(TAG, "uploadFeedback: value is null");
        }

        Log.d(TAG, "uploadFeedback: value " + value);

        try {
            Gson gson = new Gson();
            TokenData feedback = gson.fromJson(value, TokenData.class);

            if (feedback == null) {
                Log.d(TAG, "uploadFeedback: feedback is null");
            } else {
                Log.d(TAG, "uploadFeedback: feedback.ErrCode>> " + feedback.ErrCode);
                // ErrCode 9 means the access token was found
                if (9 != feedback.ErrCode) {
                    if (feedback.Info != null) {
                        Log.d(TAG, "uploadFeedback: feedback.Info " + feedback.Info);
                    }
                    listener.onToken(false, null,path);
                } else {
                    listener.onToken(true, feedback.AccessToken,path);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public interface TokenListener {
        public void onToken(boolean result, String token,String path);
    }
}

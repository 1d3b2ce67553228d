/*
 * Fetches a client-credential access token over HTTPS and parses the JSON body for access_token.
 * It stores the token on the controller, then passes the pending voice path to
 * controller.uploadMediaFileAndSendMsg, so the upload starts only after a token is saved. Every
 * failure ends in the catch block, which logs and shows the send-error toast. This includes a
 * network error, a body that is not a JSON object, and a reply without access_token.
 */
package com.calviria.ijiazu.wechat.api;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 请求微信公众平台提供的http接口来获取用于上传语音文件的token
 */
class TokenFetchTask implements Runnable {
    /**
     * Path of the recorded voice file, carried through unchanged so the upload can continue once
     * the token arrives.
     */
    final String voicePath;
    final WechatAuthController controller;

    TokenFetchTask(WechatAuthController cntler, String path) {
        controller = cntler;
        voicePath = path;
    }

    @Override
    public void run() {
        try {
            String http = String.format("https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=%s&secret=%s", "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
            URL https = new URL(http);
            HttpsURLConnection conn = (HttpsURLConnection) https.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);

            conn.connect();
            // Lines are appended with no separators between them; the JSON parser does not need
            // the line breaks.
            BufferedReader bis = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String temp = null;
            StringBuffer sb = new StringBuffer();
            while ((temp = bis.readLine()) != null) {
                sb.append(temp);
            }
            bis.close();
            SpeechUtils.log(WechatAuthController.logTag, "GetAccessTokenForUploadMedia Https return");
            if (sb.toString() != null) {
                JSONTokener jsonParser = new JSONTokener(sb.toString());
                // The cast assumes the body is a JSON object. getString throws JSONException when
                // access_token is absent, so saving and uploading are both skipped.
                JSONObject webName = (JSONObject) jsonParser.nextValue();
                String mediaToken = webName.getString("access_token");
                SpeechUtils.log(WechatAuthController.logTag, "GetAccessTokenForUploadMedia mediaToken");

                controller.saveMediaAccessToken(mediaToken);
                controller.uploadMediaFileAndSendMsg(voicePath);
            }
        } catch (Exception ex) {
            SpeechUtils.log(WechatAuthController.logTag, "Exception : " + ex.getMessage());
            ex.printStackTrace();
            FoUtil.showCenterToastRes(IjiazuApp.getContext(), R.string.wx_send_voice_record_error);
        }
    }
}

/*
 * Sends an already uploaded voice clip, named by its media id, to the current user through a
 * WeChat HTTPS endpoint, using the access token and user id held by the shared controller. run
 * builds a JSON body, posts it, reads the whole reply and parses it as a JSON object. A nonzero
 * errcode or any exception pushes an error prompt with a WEIXIN_START_NEW action to VoiceManager.
 * On success it clears the controller's pending voice state, posts a SendSuccessTask to the main
 * thread and logs an analytics event.
 */
package com.calviria.ijiazu.wechat.api;

import android.os.Handler;
import android.os.Looper;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.model.WeixinData;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.wechat.util.WechatAnalytics;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 请求微信公众平台的接口来发送语音消息
 */
class VoiceSendTask implements Runnable {
    /**
     * Goes into the request body as voice.media_id.
     */
    final String mediaId;
    /**
     * Supplies the token and current user id, and has its voicePath and mediaId cleared after a
     * successful send.
     */
    final WechatAuthController controller;

    VoiceSendTask(WechatAuthController cntler, String mediaId) {
        controller = cntler;
        this.mediaId = mediaId;
    }

    @Override
    public void run() {
        String http = String.format("https://api.weixin.qq.com/sns/authorize/message?access_token=%s&openid=%s", controller.getAccessToken().path, controller.currentUserId);
        SpeechUtils.log(WechatAuthController.logTag, "sendVoiceMsg https");
        URL https;
        try {
            https = new URL(http);
            HttpsURLConnection conn = (HttpsURLConnection) https.openConnection();
            // A read that times out after 8000 ms throws and ends in the catch block below.
            conn.setReadTimeout(8000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            SpeechUtils.log(WechatAuthController.logTag, "sendVoiceMsg currentUser = " + controller.currentUserId);

            // With currentUserId "u1" and mediaId "m9" this yields
            // {"touser":"u1","msgtype":"voice","voice":{"media_id":"m9"}}.
            String json = "{\"touser\":\"" + controller.currentUserId + "\"," + "\"msgtype\":\"voice\"," + "\"voice\":{" + "\"media_id\":\"" + mediaId + "\"}" + "}";
            SpeechUtils.log(WechatAuthController.logTag, "sendVoiceMsg json = " + json);
            OutputStream os = conn.getOutputStream();
            os.write(json.getBytes());
            os.flush();
            os.close();
            BufferedReader bis = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuffer sb = new StringBuffer();
            String temp = null;
            while ((temp = bis.readLine()) != null) {
                sb.append(temp);
            }
            bis.close();
            SpeechUtils.log(WechatAuthController.logTag, "sendVoiceMsg return : " + sb.toString());
            JSONTokener jsonParser = new JSONTokener(sb.toString());
            // A reply that is not a JSON object makes this cast throw, which the catch block turns
            // into the error prompt.
            JSONObject webName = (JSONObject) jsonParser.nextValue();
            // A reply with no errcode, or with errcode 0, falls through to the success path.
            if (!webName.isNull("errcode")) {
                int code = webName.getInt("errcode");
                SpeechUtils.log(WechatAuthController.logTag, "sendVoiceMsg errcode 1 : " + code);
                // Code 40001 refreshes the token without resending, and because 40001 is nonzero
                // the error prompt still follows.
                if (code == 40001) {
                    controller.updateWechatAccessToken();
                }
                if (code != 0) {
                    WeixinData data = new WeixinData();
                    data.text = IjiazuApp.getContext().getString(R.string.wx_send_voice_record_error);
                    data.actionType = VoiceEventType.WEIXIN_START_NEW;
                    VoiceManager.getInstance().pushData(data);
                    return;
                }
            }

            // Every failure path returns or throws before this point, so these fields stay set
            // after any failed send.
            controller.voicePath = null;
            controller.mediaId = null;

            SpeechUtils.log(WechatAuthController.logTag, " >>> sendVoiceMsg Msg success. ");
            (new Handler(Looper.getMainLooper())).post(new SendSuccessTask(this));
            WechatAnalytics.onEvent("WECHAT_ANALYZE_SEND_SUCCESS");
        } catch (Exception ex) {
            SpeechUtils.log(WechatAuthController.logTag, "Exception in GetHttps : " + ex.getMessage());
            ex.printStackTrace();
            WeixinData data = new WeixinData();
            data.text = IjiazuApp.getContext().getString(R.string.wx_send_voice_record_error);
            data.actionType = VoiceEventType.WEIXIN_START_NEW;
            VoiceManager.getInstance().pushData(data);
        }
    }
}

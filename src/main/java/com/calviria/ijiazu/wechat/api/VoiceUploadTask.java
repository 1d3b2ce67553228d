/*
 * Uploads a recorded voice file as multipart/form-data to the media upload endpoint, authorized by
 * the key of the controller's media access token. If the JSON reply has a media_id, it is stored
 * on the controller and handed to controller.sendVoiceMsg. Errcode 40001 or 42001 instead clears
 * the media token and asks the controller to fetch a new one for the same file, restarting the
 * chain. A missing or non-regular file is only logged. Any exception speaks the send-error text
 * through VoiceManager and records a failure analytics event.
 */
package com.calviria.ijiazu.wechat.api;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.WeixinData;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.wechat.util.WechatAnalytics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 将语音文件上传到微信服务器
 */
class VoiceUploadTask implements Runnable {
    final WechatAuthController controller;
    final String filePath;

    VoiceUploadTask(WechatAuthController cntler, String path) {
        controller = cntler;
        filePath = path;
    }

    @Override
    public void run() {

        String MULTIPART_FORM_DATA = "multipart/form-data";
        // With the two leading hyphens, each opening boundary line becomes "-----hakon---" plus
        // CRLF. The closing line appends two more hyphens before its CRLF.
        String BOUNDARY = "---hakon---";
        String TWOHYPHENS = "--";
        String LINEEND = "\r\n";
        String boundaryLine = TWOHYPHENS + BOUNDARY + LINEEND;

        // This reads the key field of the media token, whereas the send step reads the path field
        // of the access token.
        String mediaToken = controller.getMediaAccessToken().key;
        SpeechUtils.log(WechatAuthController.logTag, "uploadVoice mediaToken");
        String http = String.format("https://file.api.weixin.qq.com/cgi-bin/media/upload?access_token=%s&type=voice", mediaToken);
        SpeechUtils.log(WechatAuthController.logTag, "uploadVoice http");

        try {
            URL https = new URL(http);
            HttpURLConnection conn = (HttpURLConnection) https.openConnection();
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Charsert", "UTF-8");
            conn.setRequestProperty("Content-type", MULTIPART_FORM_DATA + ";boundary=" + BOUNDARY);

            File file = new File(filePath);
            // new File never yields null, so exists and isFile do the real filtering. A missing
            // path or a directory makes no request, and nothing is announced.
            if (file != null && file.exists() && file.isFile()) {
                StringBuilder sb = new StringBuilder();
                sb.append(boundaryLine);

                // The part header names the form field voice and carries the file name and its
                // length in bytes. The empty line appended after the Content-Type line ends the
                // part headers.
                sb.append("Content-Disposition: form-data;name=\"voice\";filename=\"" + file.getName() + "\";filelength=\"" + file.length() + "\"" + LINEEND);
                sb.append("Content-Type: application/octet-stream; " + LINEEND);
                sb.append(LINEEND);
                OutputStream outStream;

                outStream = conn.getOutputStream();
                outStream.write(sb.toString().getBytes());

                // The file is streamed in 1 KB chunks, writing only len bytes of each read. A
                // 2,348-byte file is sent as 1024, 1024 and 300 bytes.
                InputStream is = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }

                is.close();
                // The CRLF after the file data must come before the closing boundary. That
                // boundary marks the end of the body.
                outStream.write(LINEEND.getBytes());
                byte[] end_data = (TWOHYPHENS + BOUNDARY + TWOHYPHENS + LINEEND).getBytes();
                outStream.write(end_data);
                outStream.flush();
                outStream.close();
                // getInputStream completes the request and waits for the reply, up to the
                // 10-second read timeout. An HTTP error status throws an IOException here, which
                // lands in the catch block.
                BufferedReader bis = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String temp = null;
                StringBuffer output = new StringBuffer();
                while ((temp = bis.readLine()) != null) {
                    output.append(temp);
                }
                bis.close();

                SpeechUtils.log(WechatAuthController.logTag, "uploadVoice : " + output.toString());
                JSONTokener jsonParser = new JSONTokener(output.toString());
                JSONObject webName = (JSONObject) jsonParser.nextValue();
                String media_id = null;
                // Errcode is examined only when media_id is missing. A token error returns early
                // after starting a fresh token fetch, so this run neither sends nor announces a
                // failure.
                if (webName.isNull("media_id")) {
                    if (!webName.isNull("errcode")) {
                        int errcode = webName.getInt("errcode");
                        SpeechUtils.log(WechatAuthController.logTag, "uploadVoice errcode 2 : " + errcode);
                        switch (errcode) {
                            case 40001:
                            case 42001:

                                SpeechUtils.log(WechatAuthController.logTag, "uploadVoice path 2 : " + filePath);

                                controller.clearMediaAccessToken();
                                controller.fetchMediaToken(filePath);
                                SpeechUtils.log(WechatAuthController.logTag, "uploadVoice wechatRegListener 2: ");

                                return;
                        }
                    }
                }

                // Also reached when media_id is missing and errcode is absent or some other value.
                // getString then throws JSONException, and the catch block announces the failure.
                media_id = webName.getString("media_id");
                // Stored before sending so the id stays on the controller if the send fails, since
                // VoiceSendTask clears it only on success.
                controller.mediaId = media_id;
                controller.sendVoiceMsg(media_id);

            } else {
                SpeechUtils.log(WechatAuthController.logTag, "voiceFile error");
            }
        } catch (Exception ex) {
            SpeechUtils.log(WechatAuthController.logTag, "Exception in GetHttps : " + ex.getMessage());
            ex.printStackTrace();

            // Unlike the success announcement, PlayerState.fromDialog is not consulted here; the
            // controller's eventListener is always attached.
            String text = IjiazuApp.getContext().getString(R.string.wx_send_voice_record_error);
            WeixinData data = new WeixinData();
            VoiceLog.printLog("播放微信消息:prepareVoiceMsg():" + text);
            data.text = text;
            data.actionType = VoiceEventType.WEIXIN_START_NEW;
            SpeechUtils.log(WechatAuthController.logTag, "uploadMediaFileAndSendMsg invoke : ");
            data.listener = controller.eventListener;
            VoiceManager.getInstance().pushData(data);
            WechatAnalytics.onEvent("WECHAT_ANALYZE_SEND_FAILURE");
        }

    }
}

/*
 * Drives the WeChat side of voice replies from one lazily made instance. Login sends a SendAuth
 * request, and onResp saves the returned code and trades it through WechatToken for an access
 * token. The auth code, the access token and the media token are each stored as Gson JSON in
 * preferences with their save time. A reply runs uploadMediaFileAndSendMsg, then fetchMediaToken
 * when the media token is stale, uploadVoice to get a media_id, sendVoiceMsg to check the access
 * token, and sendVoice to post it, each network step on the thread pool. Every failure and the
 * final success are spoken through speakSendResult.
 */
package com.calviria.ijiazu.wechat.auth;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadPoolUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuWeiXinData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.wechat.auth.listener.IWechatRegMsgListener;
import com.calviria.ijiazu.wechat.auth.model.FileInfo;
import com.calviria.ijiazu.wechat.auth.model.RecordInfo;
import com.calviria.ijiazu.wechat.auth.model.TaskInfo;
import com.calviria.ijiazu.wechat.controller.WechatMsgReceiver;
import com.calviria.ijiazu.wechat.dao.WechatContactDaoImpl;
import com.calviria.ijiazu.wechat.util.ApiResult;
import com.calviria.ijiazu.wechat.util.WechatApiClient;
import com.calviria.ijiazu.wechat.util.WechatToken;
import com.calviria.ijiazu.wechat.util.WechatUMAnalyze;
import com.calviria.ijiazu.wechat.util.WechatUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * WeChat login (auth code, then the access token from the app's server), the message listener
 * registration, and the sending of a recorded voice reply through WeChat's web API (media token,
 * upload, send).
 */
public class WechatAuthController implements IWXAPIEventHandler {

    static String logTag = "[wechat_debug]" + WechatAuthController.class.getSimpleName();
    /**
     * 7,130,000 ms is 7,130 s, just under two hours, measured from the saved endTime.
     */
    private final long accessTokenMaxAgeMs = 7130000L;
    /**
     * 70 s short of 30 days (2,592,000,000 ms), measured from FileInfo.size.
     */
    private final long authCodeMaxAgeMs = 2591930000L;
    /**
     * 70 s short of three days; isMediaTokenValid compares with a strict less-than, while the
     * other two limits allow equality.
     */
    private final long mediaTokenMaxAgeMs = 259130000L;
    String currentUserId;
    private boolean wechatLaunched;
    private static WechatAuthController instance;
    /**
     * Left null by initApi on any channel but ext1; requestWechatAuth, handleIntent and
     * unregisterApi check for that.
     */
    private IWXAPI api;
    /**
     * Set by the first successful registerMsgListener and cleared by unRegisterMsgListener, so the
     * receiver is registered at most once at a time.
     */
    private WechatMsgReceiver msgReceiver;
    /**
     * media_id of the last upload; set by uploadVoice and cleared only after a send succeeds.
     */
    String mediaId;
    /**
     * Last path given to uploadMediaFileAndSendMsg; cleared together with mediaId on a successful
     * send.
     */
    String voicePath;

    private WechatAuthController() {
        initApi();
    }

    public static WechatAuthController getInstance() {
        if (null == instance) {
            instance = new WechatAuthController();
        }
        return instance;
    }

    /** WeChat's web API base: the setting ijiazu.wechat.api, else WeChat's own host. */
    private static String wechatApi(String host) {
        // The returned base is followed directly by a path that begins with a slash.
        return System.getProperty("ijiazu.wechat.api", host);
    }

    /**
     * 请求微信公众平台提供的http接口来获取用于上传语音文件的token
     */
    void fetchMediaToken(final String path) {
        SpeechUtils.printLog(logTag, "getAccessTokenForMediaToken currentUser : " + this.currentUserId);
        // Runs off the calling thread; any failure, from the network to a reply without
        // access_token, ends in the spoken error with no retry.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A client_credential request with the app id and secret as query parameters.
                    String http = String.format(wechatApi("https://api.weixin.qq.com") + "/cgi-bin/token?grant_type=client_credential&appid=%s&secret=%s", "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
                    HttpURLConnection conn = (HttpURLConnection) new URL(http).openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    // A body that is not a JSON object fails the cast and lands in the catch
                    // below.
                    JSONObject webName = (JSONObject) new JSONTokener(read(conn)).nextValue();
                    String mediaToken = webName.getString("access_token");
                    SpeechUtils.printLog(logTag, "GetAccessTokenForUploadMedia mediaToken");
                    // Saving first matters: the next call checks isMediaTokenValid again, which
                    // now passes, so it queues uploadVoice instead of fetching again.
                    saveMediaAccessToken(mediaToken);
                    uploadMediaFileAndSendMsg(path);
                } catch (Exception ex) {
                    SpeechUtils.printLog(logTag, "Exception : " + ex.getMessage());
                    speakSendResult(IjiazuApp.getContext().getString(R.string.wx_send_voice_record_error));
                }
            }
        });
    }

    /**
     * Returns the whole body decoded as UTF-8 with line breaks dropped, which does not matter for
     * single JSON values. HttpURLConnection.getInputStream throws for an error status, so callers
     * see such answers as exceptions.
     */
    private static String read(HttpURLConnection conn) throws java.io.IOException {
        BufferedReader bis = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String temp;
        while ((temp = bis.readLine()) != null) {
            sb.append(temp);
        }
        bis.close();
        return sb.toString();
    }

    /**
     * A null or empty id returns without speaking anything. With isAccessTokenValid(true) at 0 the
     * send runs on the pool; on -1 or -2 a refresh or new login has been started, but this reply
     * is reported as failed and not retried here.
     */
    final void sendVoiceMsg(final String mId) {
        if (!TextUtils.isEmpty(mId)) {
            SpeechUtils.printLog(logTag, "sendVoiceMsg mediaId = " + mId);
            int acv = isAccessTokenValid(true);
            SpeechUtils.printLog(logTag, "sendVoiceMsg acv = " + acv);
            if (acv == 0) {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        sendVoice(mId);
                    }
                });
            } else {
                speakSendResult(IjiazuApp.getContext().getString(R.string.wx_send_voice_record_error));
                WechatUMAnalyze.onEvent("WECHAT_ANALYZE_SEND_FAILURE");
            }
        }
    }

    /**
     * 请求微信公众平台的接口来发送语音消息
     */
    private void sendVoice(String mId) {
        // The access token is read from storage again here, just after sendVoiceMsg saw it valid;
        // currentUserId goes in as openid and also as touser below.
        String http = String.format(wechatApi("https://api.weixin.qq.com") + "/sns/authorize/message?access_token=%s&openid=%s", getAccessToken().path, currentUserId);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(http).openConnection();
            // 8 s read timeout; uploadVoice allows 10 s.
            conn.setReadTimeout(8000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            String json = "{\"touser\":\"" + currentUserId + "\"," + "\"msgtype\":\"voice\"," + "\"voice\":{" + "\"media_id\":\"" + mId + "\"}" + "}";
            SpeechUtils.printLog(logTag, "sendVoiceMsg json = " + json);
            OutputStream os = conn.getOutputStream();
            os.write(json.getBytes("UTF-8"));
            os.close();
            JSONObject webName = (JSONObject) new JSONTokener(read(conn)).nextValue();
            // A missing errcode or errcode 0 counts as success, so {"errcode":0} goes on to the
            // success path while any other code is a failure.
            if (!webName.isNull("errcode") && webName.getInt("errcode") != 0) {
                int code = webName.getInt("errcode");
                SpeechUtils.printLog(logTag, "sendVoiceMsg errcode 1 : " + code);
                if (code == 40001 || code == 42001) {
                    // The access token went bad: refresh it; the reply itself is lost.
                    updateWechatAccessToken();
                }
                speakSendResult(IjiazuApp.getContext().getString(R.string.wx_send_voice_record_error));
                WechatUMAnalyze.onEvent("WECHAT_ANALYZE_SEND_FAILURE");
                return;
            }
            // Cleared only on success, so after a failure both fields still hold the failed
            // attempt.
            voicePath = null;
            mediaId = null;
            SpeechUtils.printLog(logTag, " >>> sendVoiceMsg Msg success. ");
            // Copied before posting so a later setCurrentUserId cannot change which contact the
            // main-thread update refreshes.
            final String userId = currentUserId;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    speakSendResult("已发送");
                    //更新列表
                    WechatContactDaoImpl.updateWechatContactFormDB(userId);
                }
            });
            WechatUMAnalyze.onEvent("WECHAT_ANALYZE_SEND_SUCCESS");
        } catch (Exception ex) {
            SpeechUtils.printLog(logTag, "Exception in GetHttps : " + ex.getMessage());
            speakSendResult(IjiazuApp.getContext().getString(R.string.wx_send_voice_record_error));
        }
    }

    /** Speaks the result of a send. */
    private void speakSendResult(String text) {
        // Called from pool threads as well as the main thread; it only builds a WEIXIN_START_NEW
        // item marked for local TTS and pushes it to VoiceManager.
        IjiazuWeiXinData data = new IjiazuWeiXinData();
        data.actionType = VoiceConstants.ActioinType.WEIXIN_START_NEW;
        data.describe = text;
        data.isLocalTTSPlay = true;
        VoiceManager.getVoiceManager().pushData(data);
    }

    /**
     * 将语音文件上传到微信服务器
     */
    private void uploadVoice(String filePath) {
        // Boundary text; it has to match the header value set below and the closing line.
        String BOUNDARY = "---hakon---";
        String LINEEND = "\r\n";
        // Callers reach this only after isMediaTokenValid passed or after a fetch saved a new
        // token.
        String mediaToken = getMediaAccessToken().key;
        String http = String.format(wechatApi("https://file.api.weixin.qq.com") + "/cgi-bin/media/upload?access_token=%s&type=voice", mediaToken);
        try {
            File file = new File(filePath);
            // A missing path or a directory stops here with the spoken error, before any request
            // is made.
            if (!file.isFile()) {
                SpeechUtils.printLog(logTag, "voiceFile error");
                speakSendResult(IjiazuApp.getContext().getString(R.string.wx_send_voice_record_error));
                return;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(http).openConnection();
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty("Content-type", "multipart/form-data;boundary=" + BOUNDARY);
            StringBuilder sb = new StringBuilder();
            // Part header: boundary line, a disposition with the field name media plus the file
            // name and length, the content type, then an empty line before the raw bytes.
            sb.append("--").append(BOUNDARY).append(LINEEND);
            sb.append("Content-Disposition: form-data;name=\"media\";filename=\"" + file.getName() + "\";filelength=\"" + file.length() + "\"" + LINEEND);
            sb.append("Content-Type: application/octet-stream" + LINEEND);
            sb.append(LINEEND);
            OutputStream outStream = conn.getOutputStream();
            outStream.write(sb.toString().getBytes("UTF-8"));
            InputStream is = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            // Copies the file 1024 bytes at a time; len may be smaller on the last read.
            while ((len = is.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            is.close();
            // CRLF ends the file bytes, then comes the closing boundary with its trailing dashes.
            outStream.write((LINEEND + "--" + BOUNDARY + "--" + LINEEND).getBytes("UTF-8"));
            outStream.close();
            String output = read(conn);
            SpeechUtils.printLog(logTag, "uploadVoice : " + output);
            JSONObject webName = (JSONObject) new JSONTokener(output).nextValue();
            // Only an answer without media_id but with errcode is examined. 40001 and 42001 start
            // a new media token fetch and upload. Any other errcode falls through to getString
            // below, which throws and reports the failure.
            if (webName.isNull("media_id") && !webName.isNull("errcode")) {
                int errcode = webName.getInt("errcode");
                SpeechUtils.printLog(logTag, "uploadVoice errcode 2 : " + errcode);
                switch (errcode) {
                    case 40001:
                    case 42001:
                        // The media token is invalid or expired: fetch a new one and upload again.
                        clearMediaAccessToken();
                        // fetchMediaToken saves the new token and then calls
                        // uploadMediaFileAndSendMsg, so the same file goes up again.
                        fetchMediaToken(filePath);
                        return;
                }
            }
            String media_id = webName.getString("media_id");
            // Kept in mediaId; sendVoiceMsg then runs on this pool thread, checks the access token
            // and queues sendVoice.
            mediaId = media_id;
            sendVoiceMsg(media_id);
        } catch (Exception ex) {
            SpeechUtils.printLog(logTag, "Exception in GetHttps : " + ex.getMessage());
            speakSendResult(IjiazuApp.getContext().getString(R.string.wx_send_voice_record_error));
            WechatUMAnalyze.onEvent("WECHAT_ANALYZE_SEND_FAILURE");
        }
    }

    /**
     * Both times are the save moment; isAccessTokenValid ages the token from endTime, so one saved
     * at t passes while now - t is at most 7,130,000 ms.
     */
    final void saveAccessToken(String token) {
        long currentTime = System.currentTimeMillis();
        RecordInfo accessToken = new RecordInfo();
        accessToken.path = token;
        accessToken.startTime = currentTime;
        accessToken.endTime = currentTime;
        SpeechUtils.printLog(logTag, "saveAccessToken AccessToken");
        FoPreference.putString("wechat_access_token_key", new Gson().toJson(accessToken));
    }

    /**
     * size holds the save time, which isAccessTokenValid compares with authCodeMaxAgeMs.
     */
    private void saveAuthCode(String code) {
        FileInfo authCode = new FileInfo();
        authCode.path = code;
        authCode.size = System.currentTimeMillis();
        SpeechUtils.printLog(logTag, "saveAuthCode AuthCode");
        FoPreference.putString("wechat_code_key", new Gson().toJson(authCode));
    }

    /**
     * expireTime is set to the save time, not an expiry; isMediaTokenValid measures age from it.
     */
    final void saveMediaAccessToken(String token) {
        TaskInfo mediaToken = new TaskInfo();
        mediaToken.key = token;
        mediaToken.expireTime = System.currentTimeMillis();
        SpeechUtils.printLog(logTag, "saveMediaAccessToken mediaToken");
        FoPreference.putString("wechat_media_token_key", new Gson().toJson(mediaToken));
    }

    /**
     * Sends nothing when api is null. The answer arrives later via handleIntent and onResp;
     * exceptions are printed and swallowed.
     */
    private void requestWechatAuth() {
        SpeechUtils.printLog(logTag, ">>>>>>>>auth<<<<<<<<");
        try {
            SendAuth.Req req1 = new SendAuth.Req();
            req1.scope = "snsapi_userinfo,snsapi_friend,snsapi_message";
            req1.state = "none";
            if (api != null) {
                api.sendReq(req1);
            }
            SpeechUtils.printLog(logTag, ">>>>>>>>auth end<<<<<<<<");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A token saved at 1,000,000 ms and checked at 260,130,000 ms is exactly 259,130,000 ms old
     * and fails the strict comparison.
     */
    private boolean isMediaTokenValid() {
        TaskInfo mediaToken = getMediaAccessToken();
        long now = System.currentTimeMillis();
        return mediaToken != null && mediaToken.key != null && now - mediaToken.expireTime < mediaTokenMaxAgeMs;
    }

    final RecordInfo getAccessToken() {
        String str = FoPreference.getString("wechat_access_token_key");
        // An empty or missing stored string gives null; otherwise Gson rebuilds the record, as in
        // the other two getters.
        return !TextUtils.isEmpty(str) ? new Gson().fromJson(str, RecordInfo.class) : null;
    }

    final FileInfo getAuthCode() {
        String str = FoPreference.getString("wechat_code_key");
        return !TextUtils.isEmpty(str) ? new Gson().fromJson(str, FileInfo.class) : null;
    }

    final TaskInfo getMediaAccessToken() {
        String str = FoPreference.getString("wechat_media_token_key");
        return !TextUtils.isEmpty(str) ? new Gson().fromJson(str, TaskInfo.class) : null;
    }

    /**
     * Used when the upload server rejects the token, just before fetchMediaToken.
     */
    final void clearMediaAccessToken() {
        SpeechUtils.printLog(logTag, "clearMediaAccessToken");
        FoPreference.putString("wechat_media_token_key", null);
    }

    /**
     * 0: code and access token valid; -1: the code is valid but the token is missing or old (a
     * refresh is started); -2: no code or an old one (with retry, WeChat's auth is asked again).
     */
    public int isAccessTokenValid(boolean retry) {
        int ret;
        long now = System.currentTimeMillis();
        FileInfo authCode = getAuthCode();
        // The access token is looked at only when the code passes. A code saved 10 days ago with a
        // token saved 3 hours ago (10,800,000 ms, over 7,130,000) posts a refresh and gives -1.
        if (authCode != null && authCode.path != null && now - authCode.size <= authCodeMaxAgeMs) {
            RecordInfo accessToken = getAccessToken();
            if (accessToken != null && accessToken.path != null && now - accessToken.endTime <= accessTokenMaxAgeMs) {
                ret = 0;
            } else {
                updateWechatAccessToken();
                ret = -1;
                SpeechUtils.printLog(logTag, "isAccessTokenValid accessToken");
            }
        } else {
            if (retry) {
                updateWechatCode();
            }
            ret = -2;
        }
        return ret;
    }

    /**
     * Success is a result code of 1 from operateMsgListener. Only then, and only if no receiver is
     * held, is WechatMsgReceiver registered; the callback gets the result either way.
     */
    public boolean registerMsgListener(Context context, IWechatRegMsgListener callback) {
        SpeechUtils.printLog(logTag, "start registerMsgListener");
        ApiResult reg = WechatApiClient.operateMsgListener(context, "YOUR_WECHAT_APP_ID", 1, 3, 6, 2);
        SpeechUtils.printLog(logTag, "registerMsgListener result " + reg.code);
        boolean result = reg.code == 1;
        if (result && msgReceiver == null) {
            // WeChat reports new messages to the registered app by broadcast.
            msgReceiver = new WechatMsgReceiver();
            // Registered on the application context, the same one unRegisterMsgListener removes it
            // from, so the receiver does not depend on the caller's context.
            context.getApplicationContext().registerReceiver(msgReceiver, new IntentFilter(WechatMsgReceiver.ACTION_NEW_MSG));
        }
        if (callback != null) {
            callback.onInit(result);
        }
        return result;
    }

    public void initApi() {
        Context context = IjiazuApp.getContext();
        String channel = WechatApiClient.getChannel(context);
        // Only channel ext1 gets an IWXAPI; any other or empty channel shows a toast and leaves
        // api null.
        if (!FoUtil.isEmptyString(channel) && channel.equals("ext1")) {
            this.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
            boolean reg = this.api.registerApp("YOUR_WECHAT_APP_ID");
            SpeechUtils.printLog(logTag, "reg " + reg);
        } else {
            SpeechUtils.printLog(logTag, "DO NOT SUPPORT");
            FoUtil.toast(context, R.string.errcode_not_support);
        }
    }

    public void unregisterApi() {
        if (this.api != null) {
            this.api.unregisterApp();
        }
    }

    public void stopPlay() {
        WechatUtil.cancelWeiXinPlay();
    }

    /**
     * Starts a new login; its code returns through onResp.
     */
    public void updateWechatCode() {
        SpeechUtils.printLog(logTag, "updateWechatCode");
        requestWechatAuth();
    }

    /** Asks the app's server for the access token of the saved code; the answer is saved. */
    public void updateWechatAccessToken() {
        SpeechUtils.printLog(logTag, "updateWechatAccessToken");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The code is read when the post runs on the main thread; with no saved code
                // nothing is requested.
                FileInfo code = getAuthCode();
                if (code != null && code.path != null) {
                    requestToken(code.path);
                }
            }
        });
    }

    /**
     * Only a true result with a non-null token is saved, so a failed request keeps the old token;
     * the path argument is not used.
     */
    private void requestToken(String code) {
        new WechatToken(new WechatToken.TokenListener() {
            @Override
            public void onToken(boolean result, String token, String path) {
                SpeechUtils.printLog(logTag, "onToken " + result);
                if (result && token != null) {
                    saveAccessToken(token);
                }
            }
        }, code);
    }

    public void handleIntent(Intent intent) {
        // Null intents are ignored, and so is everything while api is null; otherwise the SDK
        // calls onReq or onResp on this object.
        if (intent != null && this.api != null) {
            this.api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq arg0) {
    }

    @Override
    public void onResp(BaseResp arg0) {
        // Only a SendAuth reply with ERR_OK and a non-null code saves the code and asks for a
        // token; other replies are just logged.
        if (arg0.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp resp = (SendAuth.Resp) arg0;
            SpeechUtils.printLog(logTag, "onResp code");
            if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp.code != null) {
                WechatUMAnalyze.onEvent("WECHAT_ANALYZE_LOGIN");
                saveAuthCode(resp.code);
                requestToken(resp.code);
            }
        }
        SpeechUtils.printLog(logTag, "wechat result " + arg0.errCode);
        // Runs for every reply, successful or not.
        IjiazuApp.getInstance().finishWXEntryActivities();
    }

    public void setCurrentUserId(String id) {
        this.currentUserId = id;
    }

    public void setIsWechatLaunched(boolean is) {
        this.wechatLaunched = is;
    }

    /**
     * Differs from registerMsgListener only in its first argument, 2 instead of 1.
     */
    public void unRegisterMsgListener(Context context) {
        WechatApiClient.operateMsgListener(context, "YOUR_WECHAT_APP_ID", 2, 3, 6, 2);
        if (msgReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. That is logged, and the field is still cleared, so a later
                // registerMsgListener registers afresh.
                context.getApplicationContext().unregisterReceiver(msgReceiver);
            } catch (IllegalArgumentException e) {
                SpeechUtils.printLog(logTag, "unRegisterMsgListener " + e);
            }
            msgReceiver = null;
        }
    }

    /**
     * Entry point of a reply. With a stale media token it fetches one, and the fetch calls back
     * here; with a fresh one it queues uploadVoice on the pool. The path is kept in voicePath
     * either way.
     */
    public void uploadMediaFileAndSendMsg(final String path) {
        this.voicePath = path;
        SpeechUtils.printLog(logTag, "uploadMediaFileAndSendMsg currentUser: " + this.currentUserId);
        if (!isMediaTokenValid()) {
            fetchMediaToken(path);
        } else {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    uploadVoice(path);
                }
            });
        }
    }
}

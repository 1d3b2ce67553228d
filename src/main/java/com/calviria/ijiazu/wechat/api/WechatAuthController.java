/*
 * Keeps WeChat login state in one lazily made instance: the auth code, the access token and the
 * media upload token are each saved as Gson JSON in preferences with their save time, and their
 * ages are checked against fixed limits. Login goes out through the WeChat open SDK. Its reply
 * reaches onResp via handleIntent, which saves the code and passes it to
 * WechatHttpAction.requestToken with authCallback. A voice reply enters at
 * uploadMediaFileAndSendMsg, which fetches a media token first when needed, and is sent only after
 * checkTokenValidity returns 0. The network steps run as task objects built on this controller, on
 * the thread pool or the main looper.
 */
package com.calviria.ijiazu.wechat.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.data.model.TtsJokeData;
import com.calviria.ijiazu.data.model.VoiceData;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;
import com.calviria.ijiazu.util.ThreadPoolUtil;
import com.calviria.ijiazu.wechat.api.listener.InitCallback;
import com.calviria.ijiazu.wechat.auth.model.FileInfo;
import com.calviria.ijiazu.wechat.auth.model.RecordInfo;
import com.calviria.ijiazu.wechat.auth.model.TaskInfo;
import com.calviria.ijiazu.wechat.util.ApiResult;
import com.calviria.ijiazu.wechat.util.WechatAnalytics;
import com.calviria.ijiazu.wechat.util.WechatApiClient;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatAuthController implements IWXAPIEventHandler {

    static String logTag = "[wechat_debug]" + WechatAuthController.class.getSimpleName();
    /**
     * 7,130,000 ms is 7,130 s, just under two hours; checkTokenValidity accepts an access token
     * whose age since endTime is at most this.
     */
    private final long accessTokenMaxAgeMs = 7130000L;
    /**
     * 2,591,930,000 ms is 70 s short of 30 days (2,592,000,000 ms); an auth code older than this
     * sends checkTokenValidity to its -2 branch.
     */
    private final long authCodeMaxAgeMs = 2591930000L;
    /**
     * 259,130,000 ms is 70 s short of three days; unlike the other two limits it is compared with
     * a strict less-than, in isMediaTokenValid.
     */
    private final long mediaTokenMaxAgeMs = 259130000L;
    PlaybackObserver eventListener = new VoiceSoundListener(this);
    String currentUserId;
    private boolean wechatLaunched;
    private static WechatAuthController instance;
    /**
     * Field initializers run before the constructor body, so this exists before initApi; onResp
     * hands it to WechatHttpAction.requestToken with each new auth code.
     */
    VoiceSendCallback authCallback = new VoiceSendCallback(this);
    private IWXAPI api;
    String mediaId;
    /**
     * Last path given to uploadMediaFileAndSendMsg.
     */
    String voicePath;

    /**
     * Runs initApi once, on the first getInstance call, so the channel check and SDK registration
     * happen then.
     */
    private WechatAuthController() {
        initApi();
    }

    public static WechatAuthController getInstance() {
        if (null == instance) {
            instance = new WechatAuthController();
        }
        return instance;
    }

    /**
     * 请求微信公众平台提供的http接口来获取用于上传语音文件的token
     */
    void fetchMediaToken(String path) {
        SpeechUtils.log(logTag, "getAccessTokenForMediaToken currentUser : " + this.currentUserId);
        // The path is carried into the TokenFetchTask; this method only logs, queues it and
        // returns at once.
        ThreadPoolUtil.execute(new TokenFetchTask(this, path));
    }

    /**
     * A null or empty media id is ignored. The send is queued only when checkTokenValidity(true)
     * returns 0; for -1 or -2 that call has already started a token refresh or a new login, and
     * this id is not queued.
     */
    final void sendVoiceMsg(String mId) {
        if (!TextUtils.isEmpty(mId)) {
            SpeechUtils.log(logTag, "sendVoiceMsg mediaId = " + mId);
            int acv = checkTokenValidity(true);
            SpeechUtils.log(logTag, "sendVoiceMsg acv = " + acv);
            if (acv == 0) {
                ThreadPoolUtil.execute(new VoiceSendTask(this, mId));
            }
        }
    }

    /**
     * Both times are set to the save moment; checkTokenValidity measures the token's age from
     * endTime, so a token saved at time t passes while now - t is at most 7,130,000 ms.
     */
    final void saveAccessToken(String token) {
        long currentTime = System.currentTimeMillis();

        RecordInfo accessToken = new RecordInfo();
        accessToken.path = token;
        accessToken.startTime = currentTime;
        accessToken.endTime = currentTime;

        Gson gson = new Gson();
        String str = gson.toJson(accessToken);
        SpeechUtils.log(logTag,"saveAccessToken AccessToken");
        PreferenceUtil.putString("wechat_access_token_key", str);
    }

    /**
     * path holds the code and size holds the save time in ms, which checkTokenValidity compares
     * with authCodeMaxAgeMs.
     */
    private void saveAuthCode(String code) {
        FileInfo authCode = new FileInfo();
        authCode.path = code;
        authCode.size = System.currentTimeMillis();

        Gson gson = new Gson();
        String str = gson.toJson(authCode);
        SpeechUtils.log(logTag,"saveAuthCode AuthCode");
        PreferenceUtil.putString("wechat_code_key", str);
    }

    /**
     * expireTime holds the save time, not an expiry; isMediaTokenValid subtracts it from now.
     */
    final void saveMediaAccessToken(String token) {
        SpeechUtils.log(logTag, "saveMediaAccessToken");
        long currentTime = System.currentTimeMillis();

        TaskInfo mediaToken = new TaskInfo();
        mediaToken.key = token;
        mediaToken.expireTime = currentTime;

        Gson gson = new Gson();
        String str = gson.toJson(mediaToken);
        SpeechUtils.log(logTag,"saveMediaAccessToken mediaToken");
        PreferenceUtil.putString("wechat_media_token_key", str);
    }

    /**
     * Nothing is sent when api is null, which initApi leaves so on any channel but ext1. The
     * answer comes back later through handleIntent and onResp; exceptions are printed and
     * swallowed.
     */
    private void requestWechatAuth() {
        SpeechUtils.log(logTag, ">>>>>>>>auth<<<<<<<<");
        try {
            SendAuth.Req req1 = new SendAuth.Req();
            req1.scope = "snsapi_userinfo,snsapi_friend,snsapi_message";
            req1.state = "none";
            if (api != null) {
                api.sendReq(req1);
            }
            SpeechUtils.log(logTag, ">>>>>>>>auth end<<<<<<<<");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a stored record with a non-null key and an age below mediaTokenMaxAgeMs; a token saved
     * at 1,000,000 and checked at 260,130,000 is 259,130,000 ms old and fails.
     */
    private boolean isMediaTokenValid() {
        TaskInfo mediaToken = getMediaAccessToken();
        long now = System.currentTimeMillis();
        return mediaToken != null && mediaToken.key != null && now - mediaToken.expireTime < mediaTokenMaxAgeMs;
    }

    final RecordInfo getAccessToken() {
        String str = PreferenceUtil.getString("wechat_access_token_key");
        SpeechUtils.log(logTag,"getAccessToken AccessToken");
        // An empty or missing stored string gives null; otherwise Gson rebuilds the record, as in
        // the other two getters.
        return !TextUtils.isEmpty(str) ? new Gson().fromJson(str, RecordInfo.class) : null;
    }

    final FileInfo getAuthCode() {
        String str = PreferenceUtil.getString("wechat_code_key");
        SpeechUtils.log(logTag,"getAuthCode AuthCode");
        return !TextUtils.isEmpty(str) ? new Gson().fromJson(str, FileInfo.class) : null;
    }

    final TaskInfo getMediaAccessToken() {
        SpeechUtils.log(logTag, "getMediaAccessToken");
        String str = PreferenceUtil.getString("wechat_media_token_key");
        SpeechUtils.log(logTag,"getAuthCode AuthCode");
        return !TextUtils.isEmpty(str) ? new Gson().fromJson(str, TaskInfo.class) : null;
    }

    final void clearMediaAccessToken() {
        SpeechUtils.log(logTag, "clearMediaAccessToken");
        // Writes null, then reads the key back only to log what is now stored.
        PreferenceUtil.putString("wechat_media_token_key", null);
        String str = PreferenceUtil.getString("wechat_media_token_key");
        SpeechUtils.log(logTag,"clearMediaAccessToken str>> " + str);
    }

    /**
     * Returns 0 when the auth code and the access token are both young enough. Returns -1 when the
     * code is fine but the token is missing or old, after posting updateWechatAccessToken. Returns
     * -2 when the code is missing or old, after starting a new login if retry is true. The token
     * is not looked at when the code fails, so a code saved 31 days ago gives -2 whatever the
     * token's age.
     */
    public int checkTokenValidity(boolean retry) {
        int ret;
        long now = System.currentTimeMillis();
        FileInfo authCode = getAuthCode();
        SpeechUtils.log(logTag, "isAccessTokenValid authCode >> " + authCode);
        SpeechUtils.log(logTag, "isAccessTokenValid add 2 >> " + authCodeMaxAgeMs);
        if (authCode != null && authCode.path != null && now - authCode.size <= authCodeMaxAgeMs) {
            RecordInfo accessToken = getAccessToken();
            if (accessToken != null && accessToken.path != null && now - accessToken.endTime <= accessTokenMaxAgeMs) {
                ret = 0;
            } else {
                updateWechatAccessToken();
                ret = -1;
                SpeechUtils.log(logTag, "isAccessTokenValid accessToken");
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
     * A result code of 1 from operateMsgListener counts as success; the callback, when given, gets
     * the same boolean that is returned.
     */
    public boolean registerMsgListener(Context context, InitCallback callback) {
        SpeechUtils.log(logTag, "start registerMsgListener");
        boolean result = false;
        ApiResult reg = WechatApiClient.operateMsgListener(context, "YOUR_WECHAT_APP_ID", 1, 3, 6, 2);
        SpeechUtils.log(logTag, "registerMsgListener result " + reg.code);
        if (reg.code == 1) {
            result = true;
            if (callback != null) {
                callback.onInit(true);
            }
        } else {
            result = false;
            if (callback != null) {
                callback.onInit(false);
            }
        }

        return result;
    }

    /**
     * The IWXAPI is made and registered only when the channel is exactly ext1; on any other or
     * empty channel a toast is shown and api stays null.
     */
    public void initApi() {
        Context context = IjiazuApp.getContext();
        String channel = WechatApiClient.getChannel(context);
        if (!FoUtil.isEmpty(channel) && WechatApiClient.getChannel(context).equals("ext1")) {
            this.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
            boolean reg = this.api.registerApp("YOUR_WECHAT_APP_ID");
            SpeechUtils.log(logTag, "reg " + reg);
        } else {
            SpeechUtils.log(logTag, "DO NOT SUPPORT");
            FoUtil.showCenterToastRes(context, R.string.errcode_not_support);
        }
    }

    public void unregisterApi() {
        this.api.unregisterApp();
    }

    /**
     * Queues a TTS cancel first and a REFRESH after it, so VoiceManager gets them in that order.
     */
    public void stopPlay2() {
        TtsJokeData ttsData = new TtsJokeData();
        ttsData.actionType = VoiceEventType.TTS_CANCEL;
        VoiceLog.printLog("取消全部TTS播放");
        VoiceLog.printLog(logTag + " stopPlay():VoiceConstants.ActioinType.TTS_CANCEL");
        VoiceManager.getInstance().pushData(ttsData);
        /**
         * 添加刷新主界面消息
         */
        VoiceData data = new VoiceData();
        VoiceLog.printLog("IjiazuRefreshData消息:");
        data.actionType = VoiceEventType.REFRESH;
        VoiceManager.getInstance().pushData(data);
    }

    public void updateWechatCode() {
        SpeechUtils.log(logTag, "updateWechatCode");
        requestWechatAuth();
    }

    /**
     * Posts a TokenRefreshTask to the main looper and returns at once, so a caller such as
     * checkTokenValidity reports -1 before any new token is saved.
     */
    public void updateWechatAccessToken() {
        SpeechUtils.log(logTag, "updateWechatAccessToken");
        (new Handler(Looper.getMainLooper())).post(new TokenRefreshTask(this));
    }

    /**
     * A null intent is ignored; otherwise the SDK reports the result to onReq or onResp on this
     * object.
     */
    public void handleIntent(Intent intent) {
        if (intent != null) {
            this.api.handleIntent(intent, this);
        }

    }

    @Override
    public void onReq(BaseReq arg0) {
    }

    /**
     * Only a SendAuth reply with ERR_OK and a non-null code saves the code and asks for a token;
     * cancelled or failed logins are just logged. The WeChat entry activities are finished for
     * every reply.
     */
    @Override
    public void onResp(BaseResp arg0) {
        if (arg0.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp resp = (SendAuth.Resp) arg0;
            SpeechUtils.log(logTag, "onResp code");
            if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp.code != null) {
                WechatAnalytics.onEvent("WECHAT_ANALYZE_LOGIN");
                saveAuthCode(resp.code);
                WechatHttpAction.requestToken(resp.code, authCallback);
            }
        }

        SpeechUtils.log(logTag, "wechat result " + arg0.errCode);
        IjiazuApp.getInstance().finishWXEntryActivities();
    }

    public void setCurrentUserId(String id) {
        this.currentUserId = id;
    }

    public void setIsWechatLaunched(boolean is) {
        this.wechatLaunched = is;
    }

    public void unRegisterMsgListener(Context context) {
        WechatApiClient.operateMsgListener(context, "YOUR_WECHAT_APP_ID", 2, 3, 6, 2);
    }

    /**
     * Records the path, then either fetches a media token with it when the saved one fails
     * isMediaTokenValid, or queues a VoiceUploadTask with it on the thread pool.
     */
    public void uploadMediaFileAndSendMsg(String path) {
        this.voicePath = path;
        SpeechUtils.log(logTag, "uploadMediaFileAndSendMsg currentUser: " + this.currentUserId);
        if (!isMediaTokenValid()) {
            fetchMediaToken(path);
        } else {
            ThreadPoolUtil.execute(new VoiceUploadTask(this, path));
        }
    }
}

/*
 * Singleton that runs the record-and-send cycle for a WeChat voice reply, entered through
 * onReplyAction. Start checks the network, contacts and speech input, shows a recording mask and
 * begins recording 200 ms later through RecordStartTask. Finish stops recording, uploads the file
 * and reopens wake-up. Cancel stops without sending and announces it. While recording,
 * onRecordLevel posts RecordCompleteTask after more than 3 seconds of quiet. The timer, current
 * user id and hasRecording flag are shared across these steps.
 */
package com.calviria.ijiazu.wechat.cache;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.MusicVoiceTools;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.RecordData;
import com.calviria.ijiazu.data.model.TtsJokeData;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.voice.engine.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.invokeApps.voice.wakeup.WakeUpAction;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.util.AnalyticsUtil;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;
import com.calviria.ijiazu.voice.record.RecordFileUtil;
import com.calviria.ijiazu.voice.VoiceRecorder;
import com.calviria.ijiazu.wechat.api.WechatAuthController;
import com.calviria.ijiazu.wechat.callback.WechatContactService;
import com.calviria.ijiazu.wechat.callback.WechatMsgService;
import com.calviria.ijiazu.wechat.callback.WechatServiceLocator;
import com.calviria.ijiazu.wechat.data.WechatConst;
import com.calviria.ijiazu.wechat.listener.ReplyCallback;
import com.calviria.ijiazu.wechat.ui.WechatNaviReplyMaskActivity;
import com.calviria.ijiazu.wechat.ui.WechatReplyMaskActivity;

import java.util.Timer;
import java.util.TimerTask;

public class WechatReplyController {
	private final int timeoutSeconds;
	private final int intervalMs;
    /**
     * finishRecording sets this when a finished reply produced a file. onSendKeyPressed reads it
     * right afterwards and clears it before uploading.
     */
    private boolean hasRecording;
    private Handler handler;
    private WechatContactService wechatUserStore;
    private WechatMsgService wechatMessageStore;
    static String tag = "[wechat_debug]WechatReplyController";
    /**
     * Created when the class loads, so the Handler built in the constructor binds to the looper of
     * that thread.
     */
    private static WechatReplyController instance = new WechatReplyController();
    ReplyCallback replyListener;
    /**
     * RecordStartTask fills in recordStartTime, timer and timerTask when recording begins, and
     * finishRecording cancels the timer.
     */
    long recordStartTime;
    Timer timer;
    TimerTask timerTask;
    WakeUpAction voiceManager;
    boolean lowLevelFlag;
    long lastCheckTime;
    Handler mainHandler;
    /**
     * The last user id reported to onRecordLevel. sendMsgAction sends to this user and then clears
     * it.
     */
    String currentUserId;
    private Runnable checkTask;

    private WechatReplyController() {
        this.timeoutSeconds = 60;
        this.intervalMs = 5000;
        this.recordStartTime = 0L;
        this.timer = null;
        this.timerTask = null;
        this.hasRecording = false;
        this.handler = null;
        this.voiceManager = WakeUpAction.getInstance();
        this.lowLevelFlag = false;
        this.lastCheckTime = System.currentTimeMillis();
        this.mainHandler = new Handler();
        this.currentUserId = null;
        this.checkTask = new RecordCompleteTask(this);
        this.wechatUserStore = WechatServiceLocator.getContactManager();
        this.wechatMessageStore = WechatServiceLocator.getMsgService();
    }

    public static WechatReplyController getInstance() {
        if (instance == null) {
            instance = new WechatReplyController();
        }
        return instance;
    }

    private void startRecordingForUser(String currentTmpId) {
        // With no network, queued speech is cancelled first so the no-internet notice is not
        // delayed behind it. The notice is then spoken and also shown as a toast.
        if (!FoUtil.isNetworkAvailable(IjiazuApp.getContext())) {
            TtsJokeData ttsData = new TtsJokeData();
            ttsData.actionType = VoiceEventType.TTS_CANCEL;
            VoiceLog.printLog("取消全部TTS播放");
            VoiceLog.printLog(String.valueOf(tag) + " actionStartRecorder():VoiceConstants.ActioinType.TTS_CANCEL");
            VoiceManager.getInstance().pushData(ttsData);
            String text = IjiazuApp.getContext().getResources().getString(R.string.no_internet);
            TtsJokeData noInternetData = new TtsJokeData();
            VoiceLog.printLog("导航消息:" + text);
            noInternetData.text = text;
            VoiceManager.getInstance().pushData(noInternetData);
            FoUtil.showCenterToastRes(IjiazuApp.getContext(), R.string.no_internet);
        } else if (SpeechActionController.getInstance() == null || !SpeechActionController.getInstance().voiceHearing) {
            // With no contacts there is nobody to reply to, so queued speech is cancelled and a
            // no-user notice is spoken instead.
            if (!hasWechatUsers()) {
                String noUserText = IjiazuApp.getContext().getResources().getString(R.string.wechat_no_user);
                TtsJokeData cancelData = new TtsJokeData();
                cancelData.actionType = VoiceEventType.TTS_CANCEL;
                VoiceLog.printLog(String.valueOf(tag) + " actionStartRecorder()2:VoiceConstants.ActioinType.TTS_CANCEL");
                VoiceLog.printLog("取消全部TTS播放");
                VoiceManager.getInstance().pushData(cancelData);
                TtsJokeData noUserData = new TtsJokeData();
                noUserData.text = noUserText;
                noUserData.autoResume = true;
                VoiceLog.printLog(noUserText);
                VoiceManager.getInstance().pushData(noUserData);
                return;
            }
            // Music is paused, a record request is queued and wake-up is stopped if active, all
            // before the mask appears.
            MusicVoiceTools.pauseMusic(IjiazuApp.getContext());
            RecordData recordData = new RecordData();
            VoiceLog.printLog("开始录音");
            VoiceManager.getInstance().pushData(recordData);
            if (this.voiceManager.isWakeUpActive()) {
                SpeechUtils.log(tag, "WAKEUP_CLOSE");
                this.voiceManager.stopWakeUp();
            }
            showRecordMask(currentTmpId);
            // The recorder itself starts 200 ms later in RecordStartTask, after the mask activity
            // has been launched.
            new Handler().postDelayed(new RecordStartTask(this, currentTmpId), 200L);
        }
    }

    /**
     * A reading below 20 starts or continues a quiet stretch, and any louder reading resets it.
     * Example: readings of 10 at 0 ms and 15 at 3100 ms give 3100 > 3000, so checkTask is posted
     * to the main handler. It is posted again on every further quiet reading until one of 20 or
     * more arrives.
     */
    synchronized void onRecordLevel(int db, String tmpId) {
        this.currentUserId = tmpId;
        if (db < 20) {
            if (!this.lowLevelFlag) {
                this.lastCheckTime = System.currentTimeMillis();
                this.lowLevelFlag = true;
            }
            long t = System.currentTimeMillis() - this.lastCheckTime;
            if (t > 3000) {
                this.mainHandler.post(this.checkTask);
            }
        } else {
            this.lowLevelFlag = false;
            this.lastCheckTime = System.currentTimeMillis();
        }
    }

    private void showRecordMask(String currentUserId) {
        SpeechUtils.log(tag, "showRecordMask userId:" + currentUserId);
        Intent intent = null;
        // The navigation-style mask is used only while the navigation activity is resumed.
        if (BNavigatorActivity.instance != null && BNavigatorActivity.instance.resumed) {
            intent = new Intent(IjiazuApp.getContext(), WechatNaviReplyMaskActivity.class);
        } else {
            intent = new Intent(IjiazuApp.getContext(), WechatReplyMaskActivity.class);
        }
        intent.addFlags(268435456);
        intent.putExtra("currentUserId", currentUserId);
        IjiazuApp.getContext().startActivity(intent);
    }

    /**
     * If recording, this closes the masks, stops recording and uploads a produced file for this
     * user; finishRecording must run first because it sets hasRecording. If not recording,
     * sendMsgAction sends the shared record file to currentUserId rather than to the argument.
     * Wake-up is scheduled either way.
     */
    private void onSendKeyPressed(int currentAction, String currentUserId) {
        AnalyticsUtil.onEventWithAppContext("按设备发送消息", "按设备发送消息");
        AnalyticsUtil.onEventWithAppContext("38发送", "OK键");
        if (VoiceRecorder.getInstance().isRecording()) {
            Log.d(tag, "OK 键按下,发送消息");
            closeReplyMasks();
            finishRecording(currentAction, currentUserId);
            if (this.hasRecording) {
                this.hasRecording = false;
                SpeechUtils.log(tag, "sendWechatRecord currentUser : " + currentUserId);
                WechatAuthController.getInstance().setCurrentUserId(currentUserId);
                String mediaPath = RecordFileUtil.getRecordFilePath();
                WechatAuthController.getInstance().uploadMediaFileAndSendMsg(mediaPath);
            }
        } else {
            getInstance().sendMsgAction(true);
        }
        scheduleWakeup();
    }

    /**
     * Tells the voice manager the recording phase is over. Both finish and cancel call it.
     */
    void resetRecordStatus() {
        SpeechUtils.log(tag, " resetStatus RECORD_COMPLETE ");
        RecordData ttsData = new RecordData();
        ttsData.actionType = VoiceEventType.RECORD_COMPLETE;
        VoiceLog.printLog("微信录音结束 resetStatus");
        VoiceManager.getInstance().pushData(ttsData);
    }

    void finishRecording(int action, String currentUserId) {
        // This stops the RecordTimeoutTask schedule. A cancelled java.util.Timer cannot schedule
        // again, which is why RecordStartTask creates a new one each time.
        if (this.timer != null) {
            Log.e(tag, "-----timer cancel----");
            this.timer.cancel();
        }
        if (VoiceRecorder.getInstance().isRecording()) {
            SpeechUtils.log(tag, "actionFinishRecorder handler.");
            // Cleared first, so a flag left from an earlier reply does not carry over into this
            // one.
            this.hasRecording = false;
            try {
                String outputFile = VoiceRecorder.getInstance().stopRecordAndFile();
                Log.e(tag, "outputFile = " + outputFile);
                // only a finished reply (102) is sent
                if (!TextUtils.isEmpty(outputFile) && action == 102) {
                    this.hasRecording = true;
                    this.wechatMessageStore.sendReply(currentUserId, outputFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If stopping or sending throws, the recorder is told to stop again and the
                // exception is not rethrown.
                VoiceRecorder.getInstance().stopRecordAndFile();
            }
            // The listener is told only about replies that set hasRecording.
            if (this.replyListener != null && this.hasRecording) {
                this.replyListener.sendReplyAction(action);
            }
        }
    }

    void scheduleWakeup() {
        // Wake-up is reopened only when the wakeup_status preference is on (it defaults to on),
        // and then 500 ms later on the main looper.
        if (PreferenceUtil.getBoolean("wakeup_status", true)) {
            Handler handler = new Handler(IjiazuApp.getContext().getMainLooper());
            handler.postDelayed(new WakeupOpenTask(this), 500L);
        }
    }

    private void closeReplyMasks() {
        // Closes whichever reply masks are open. Queued speech is cancelled even when no mask was
        // open, and if speech input is listening, control goes back through invokeVoice.
        if (WechatReplyMaskActivity.instance != null) {
            WechatReplyMaskActivity.instance.finish();
        }
        if (WechatNaviReplyMaskActivity.instance != null) {
            WechatNaviReplyMaskActivity.instance.finish();
        }
        TtsJokeData ttsData = new TtsJokeData();
        ttsData.actionType = VoiceEventType.TTS_CANCEL;
        VoiceLog.printLog(String.valueOf(tag) + " closeView()>:VoiceConstants.ActioinType.TTS_CANCEL");
        VoiceManager.getInstance().pushData(ttsData);
        if (SpeechActionController.getInstance().voiceHearing) {
            SpeechActionController.getInstance().invokeVoice(IjiazuApp.getContext(), 103, 300, null, true);
        }
    }

    public void onReplyAction(int action, String tmpId) {
        SpeechUtils.log(tag, " reply action = " + action + ", userId = " + tmpId);
        switch (action) {
            case WechatConst.WECHAT_REPLY_MSG_START: // start recording a reply
                // The global service and step are set even when recording does not start.
                // Recording needs a user id and never starts a second time while one is already
                // running.
                StateAction.currentService = 4;
                StateAction.currentStep = 15;
                SpeechUtils.log(tag, " VoiceRecorder.getInstance().isRecord() = " + VoiceRecorder.getInstance().isRecording());
                if (!TextUtils.isEmpty(tmpId) && !VoiceRecorder.getInstance().isRecording()) {
                    startRecordingForUser(tmpId);
                    return;
                }
                return;
            case WechatConst.WECHAT_REPLY_MSG_FINISH: // finish and send the reply
                // Without a user id nothing is sent, but the recording status is still reset and
                // the masks closed.
                if (!TextUtils.isEmpty(tmpId)) {
                    onSendKeyPressed(action, tmpId);
                }
                SpeechUtils.log(tag, "WECHAT_REPLY_MSG_FINISH resetStatus RECORD_COMPLETE ");
                resetRecordStatus();
                closeReplyMasks();
                return;
            case WechatConst.WECHAT_REPLY_MSG_CANCEL: // cancel the reply
                // A null user id is passed because a cancel sends nothing. The spoken notice comes
                // after the masks close.
                finishRecording(action, null);
                SpeechUtils.log(tag, "WECHAT_REPLY_MSG_CANCEL resetStatus RECORD_COMPLETE ");
                resetRecordStatus();
                closeReplyMasks();
                StateAction.getInstance().playTts("已取消", false);
                return;
            default:
                return;
        }
    }

    public boolean hasWechatUsers() {
        // Loads the contact list with a null argument; an empty list means there is nobody to
        // reply to.
        return this.wechatUserStore.loadContacts((String) null).size() > 0;
    }

    public void sendMsgAction(boolean b) {
        SpeechUtils.log(tag, "sendMsgAction b : " + b);
        // true sends the recorded file to currentUserId and closes the masks. false shows the
        // state view and goes through the cancel path of onReplyAction.
        if (b) {
            AnalyticsUtil.onEventWithAppContext("38发送", "语音“发送”");
            AnalyticsUtil.onEventWithAppContext("发微信", "语音发送消息");
            SpeechUtils.log(tag, "sendMsgAction currentUser : " + this.currentUserId);
            WechatAuthController.getInstance().setCurrentUserId(this.currentUserId);
            String mediaPath = RecordFileUtil.getRecordFilePath();
            WechatAuthController.getInstance().uploadMediaFileAndSendMsg(mediaPath);
            closeReplyMasks();
        } else {
            AnalyticsUtil.onEventWithAppContext("发微信", "语音取消发送消息");
            AnalyticsUtil.onEventWithAppContext("38取消", "语音“取消”");
            StateAction.getInstance().showWechatStateView();
            onReplyAction(WechatConst.WECHAT_REPLY_MSG_CANCEL, this.currentUserId);
        }
        // Cleared on both paths, so a later call does not reuse this user.
        this.currentUserId = null;
    }

    /**
     * Only finishRecording calls the listener, and only after a file was produced.
     */
    public void setWechatReplyListener(ReplyCallback rl) {
        this.replyListener = rl;
    }
}

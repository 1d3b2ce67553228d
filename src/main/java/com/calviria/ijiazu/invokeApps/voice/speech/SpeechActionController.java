/*
 * Runs one voice-recognition session at a time and turns its results into app actions. Controller
 * takes start, stop and cancel operations; it shows or hides the recording mask, holds audio
 * focus, pauses wake-up and pushes record and TTS items to VoiceManager. The speech engine built
 * in the constructor reports back through two inner listeners. FoSpeechUnderstandListener follows
 * recording progress, volume, errors and cancels. FoSpeechResultListener sends each result either
 * to the current StateAction step or, when no service is active, by result type to telephone,
 * navigation, music, answer, order or WeChat handling, with contact choices shown in a ResultView.
 * Shared state lives in the singleton's fields and in the static StateAction.currentService and
 * currentStep, which the routing both reads and rewrites.
 */
package com.calviria.ijiazu.invokeApps.voice.speech;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.icloud.SpeechInfoSync;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.telephone.ContactsItem;
import com.calviria.ijiazu.invokeApps.voice.analyze.AnalyzeIjiazuOrder;
import com.calviria.ijiazu.invokeApps.voice.analyze.AnalyzeMusic;
import com.calviria.ijiazu.invokeApps.voice.analyze.AnalyzeNavigate;
import com.calviria.ijiazu.invokeApps.voice.analyze.AnalyzeTelephone;
import com.calviria.ijiazu.invokeApps.voice.chat.ChatDataController;
import com.calviria.ijiazu.invokeApps.voice.chat.ChatMessage;
import com.calviria.ijiazu.invokeApps.voice.listener.IAssetManagerListener;
import com.calviria.ijiazu.invokeApps.voice.listener.IMenuViewListener;
import com.calviria.ijiazu.invokeApps.voice.listener.IResultViewListener;
import com.calviria.ijiazu.invokeApps.voice.listener.ISpeechChatListener;
import com.calviria.ijiazu.invokeApps.voice.listener.ISpeechVolumeListener;
import com.calviria.ijiazu.invokeApps.voice.speechview.MaskView;
import com.calviria.ijiazu.invokeApps.voice.speechview.StateView;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.invokeApps.voice.tools.VoiceTools;
import com.calviria.ijiazu.invokeApps.voice.wakeup.WakeUpAction;
import com.calviria.ijiazu.navisdk.call.NaviControl;
import com.calviria.ijiazu.navisdk.call.NaviControlUtil;
import com.calviria.ijiazu.speech.constant.ResultType;
import com.calviria.ijiazu.speech.factory.SpeechFactory;
import com.calviria.ijiazu.speech.listener.ISpeechResultListener;
import com.calviria.ijiazu.speech.listener.ISpeechUnderstandListener;
import com.calviria.ijiazu.speech.model.AddressInfo;
import com.calviria.ijiazu.speech.model.AnswerInfo;
import com.calviria.ijiazu.speech.model.BaseSpeechResult;
import com.calviria.ijiazu.speech.model.ContactInfo;
import com.calviria.ijiazu.speech.model.MusicInfo;
import com.calviria.ijiazu.speech.model.WechatInfo;
import com.calviria.ijiazu.speech.understand.SpeechController;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.ui.flowmenu.ResultView;
import com.calviria.ijiazu.ui.flowmenu.ResultViewItem;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.TCAgentUtil;
import com.calviria.ijiazu.util.ThreadUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.data.IjiazuRecordData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;
import com.calviria.ijiazu.wechat.controller.WechatMsgController;
import com.calviria.ijiazu.wechat.controller.WechatReciverController;
import com.calviria.ijiazu.wechat.data.WechatContactModel;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * 语音代理控制
 */
public class SpeechActionController {
    private static String TAG = "SpeechActionController";
    /**
     * Starts as the application context and is replaced by setCurrentSpeechActivity; string
     * lookups and FoUtil.dial calls in the contact dialog use whichever context is current.
     */
    private Context activity = null;
    /**
     * Overwritten on every Controller call, even one rejected by the 500 ms check; showVoiceCover
     * shows the mask only when this is a BaseActivity.
     */
    private Context fromContext = null;
    /**
     * Created eagerly during static initialisation, so loading the class builds the speech engine.
     * TAG is declared above, so it is already set when the constructor logs; mResultView is
     * declared below, and its null initializer runs after construction.
     */
    private static SpeechActionController instance = new SpeechActionController();
    /**
     * Assigned in showVoiceCover and never cleared, so once any mask has been fetched, hiddenMask
     * resumes wake-up on every later hide and onBackPressAction checks that same view.
     */
    public MaskView maskView = null;
    /**
     * True from beginSpeechAction until the first stop or cancel. stopSpeechHearing and
     * cancelSpeechHearing do their engine work only while it is true, so each runs at most once
     * per session.
     */
    public boolean isVoiceHearing = false;
    /**
     * Set true at the end of beginSpeechAction and reset to false by both the stop and the cancel
     * path; it is public, and nothing shown here reads it.
     */
    public boolean notPlayKeySound = false;
    /**
     * Time of the last Controller call that passed the 500 ms check, whatever its operation,
     * including a start refused for lack of network.
     */
    private long lastStopTime = 0;
    private BaseActivity currentSpeechActivity = null;
    /**
     * Receives onVolumeChange and onSpeechEnd; unlike stateListener, it is not told about
     * onSpeechStart, errors or cancels.
     */
    private ISpeechVolumeListener volumeListener = null;
    /**
     * Receives speech start, volume, end, error and cancel notifications; errors and cancels both
     * arrive as onSpeechEnd.
     */
    private ISpeechVolumeListener stateListener = null;
    /**
     * When set, showStateView sends it message 22 with the state text; when it is null, the text
     * is shown only through StateAction.
     */
    private Handler stateViewHandler;
    /**
     * The value 301 makes showVoiceCover skip the mask and send only the WeChat recording check.
     */
    private int actionFrom;

    //操作类型
    public static final int ONE_ONE = 0;
    /**
     * showResultView stores the literal numbers 1 and 2 as the dialog's data type, so ONE_MORE and
     * MORE_MORE must keep these values for operateOne and onSelectItemChange to match them.
     */
    public static final int ONE_MORE = 1;
    public static final int MORE_MORE = 2;
    public static final int MORE_ONE = 3;
    //点击联系人详细情况弹框 0、一个联系人一个电话号码；1、一个联系人多个电话号码；2、多个联系人；3、一个联系人多个电话号码，点击某个电话号码
    public static ResultView mResultView = null;


    /**
     * Passed with the start sound: finish and error both call beginSpeech, so recording starts
     * whether the sound completes or fails, while cancel leaves recording unstarted.
     */
    private IAssetManagerListener amListener = new IAssetManagerListener() {
        @Override
        public void start() {
            SpeechUtils.printLog(TAG, "IAssetManagerListener start");
        }

        @Override
        public void finish() {
            SpeechUtils.printLog(TAG, "IAssetManagerListener finish");
            beginSpeech();
        }

        @Override
        public void cancel() {
            SpeechUtils.printLog(TAG, "IAssetManagerListener cancel");
        }

        @Override
        public void error() {
            SpeechUtils.printLog(TAG, "IAssetManagerListener error");
            beginSpeech();
        }
    };

    /**
     * Returns null until a BaseActivity has been registered; many StateAction and dialog calls
     * receive this value.
     */
    public Activity getCurrentSpeechActivity() {
        return currentSpeechActivity;
    }

    /**
     * Also replaces the application context in activity, so later getString and dial calls go
     * through this activity.
     */
    public void setCurrentSpeechActivity(BaseActivity currentSpeechActivity) {
        this.currentSpeechActivity = currentSpeechActivity;
        this.activity = currentSpeechActivity;
    }

    public void setStateViewHandler(Handler stateViewHandler) {
        this.stateViewHandler = stateViewHandler;
    }

    public IResultViewCloseListener getResultViewCloseListener() {
        return resultViewCloseListener;
    }

    public void setResultViewCloseListener(
            IResultViewCloseListener resultViewCloseListener) {
        this.resultViewCloseListener = resultViewCloseListener;
    }

    private IResultViewCloseListener resultViewCloseListener;

    /**
     * The field is filled at class load, so the null branch only matters if something clears
     * instance.
     */
    public static SpeechActionController getSpeechActionController() {
        if (instance == null) {
            instance = new SpeechActionController();
        }
        return instance;
    }

    /**
     * Field initializers such as chatController and amListener run before this body, and
     * wakeUpAction is only assigned after the engine is initialised.
     */
    private SpeechActionController() {
        activity = IjiazuApp.getContext();
        initSpeechEngine();
        wakeUpAction = WakeUpAction.getWakeUpAction();
    }

    /**
     * Reset to false by showVoiceCover and set by the first hiddenMask call. onRecognizeResult,
     * onSpeechEnd and stopSpeechHearing all call hiddenMask, so the dismiss and WeChat finish
     * check happen only once per cover.
     */
    private boolean isMaskHidden = false;

    /**
     * Entry point for operations 101 (start), 102 (stop) and 103 (cancel); any other value only
     * updates the fields and the timestamp. Example: a start at t=1000 ms followed by a stop at
     * t=1300 ms is dropped, because 300 < 500, and recording keeps running.
     */
    public void Controller(Context context, int operation, int actionFrom, Handler speechHandler, boolean playKeySound) {
        this.actionFrom = actionFrom;
        this.speechHandler = speechHandler;
        this.fromContext = context;
        SpeechUtils.printLog(TAG, " invokee  -operation- " + operation);
        // The rejection happens after actionFrom, speechHandler and fromContext have been stored,
        // so a dropped call still changes where messages and the mask go.
        if (System.currentTimeMillis() - lastStopTime < 500) {
            return;
        }
        // Updated before the network check, so a refused start also holds off the next call for
        // 500 ms.
        lastStopTime = System.currentTimeMillis();
        // Without network the start (101) returns here; stop (102) and cancel (103) still close an
        // open session.
        if (operation == 101 && FoUtil.isNetworkConnected(IjiazuApp.getContext()) == false) {
            // Without network the user hears a key sound, sees a toast and hears the same text
            // spoken locally through isLocalTTSPlay.
            FoUtil.playKeySound("startreg.mp3");//无网提示
            FoUtil.toast(IjiazuApp.getContext(), R.string.no_internet_voice2);
            String msg = IjiazuApp.getContext().getResources().getString(R.string.no_internet_voice2);
            IjiazuJokeTTSData data = new IjiazuJokeTTSData();
            VoiceManagerTools.printLog("JOKE消息:" + msg);
            data.describe = msg;
            data.isLocalTTSPlay = true;
            VoiceManager.getVoiceManager().pushData(data);
            return;
        }

        SpeechUtils.printLog(TAG, " invokee --------VoiceUnderstandReceiver--BroadcastReceiver-------operation---" + operation);

        switch (operation) {
            case 101: {
                //1、用户启动了语音助手
                TCAgentUtil.onEvent(currentSpeechActivity, "启动语音", "启动语音");
                SpeechUtils.printLog(TAG, "StateAction.currentService : "
                        + StateAction.currentService);
                //取消播放TTS
                if (StateAction.currentService == 0) {
                    SpeechUtils.printLog(TAG, " Controller()>ACTION_VOICE_INVOKE TTS_CANCEL ");
                    IjiazuJokeTTSData ttsData = new IjiazuJokeTTSData();
                    ttsData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
                    VoiceManagerTools.printLog(TAG + " Controller()>ACTION_VOICE_INVOKE:VoiceConstants.ActioinType.TTS_CANCEL");
                    VoiceManagerTools.printLog("取消全部TTS播放");
                    VoiceManager.getVoiceManager().pushData(ttsData);
                }
                // The previous session is torn down first, so its cancel does not undo this start.
                beginSpeechAction(playKeySound);
                // Runs after beginSpeechAction: it pushes the record-start item and requests audio
                // focus now, while stopping wake-up is posted to the main looper and happens
                // later.
                setStatusBeforeVoiceBegin();//设置TTS等其他状态
            }
            break;
            case 102: {

                //用户语音停止
                TCAgentUtil.onEvent(currentSpeechActivity, "停止语音", "停止语音");
                SpeechUtils.printLog(TAG, "-----------ACTION_VOICE_STOP-----------");
                // Sent before the engine is stopped; value -1 means the message carries no obj.
                sendMessageToMain(205, -1);
                stopSpeechHearing(playKeySound);
            }
            break;
            case 103: {
                //用户取消录音
                TCAgentUtil.onEvent(currentSpeechActivity, "取消语音", "取消语音");
                SpeechUtils.printLog(TAG, "-----------ACTION_VOICE_CANCEL-----------");
                sendMessageToMain(205, -1);
                // Cancel plays speech_cancel.mp3 when asked, while stop plays speech_success.mp3;
                // only cancel releases audio focus and pushes RECORD_CANCEL.
                cancelSpeechHearing(playKeySound);
            }
            break;
        }
    }

    /**
     * Resumes the navigator's TTS whenever that activity exists. The rest runs only while a
     * session is hearing: mask hidden, engine cancelled, optional sound, focus abandoned and
     * RECORD_CANCEL pushed to VoiceManager.
     */
    private void cancelSpeechHearing(boolean playKeySound) {
        VoiceManagerTools.printLog("123 cancelVoiceHearing");
        if (BNavigatorActivity.instance != null) {
            BNavigatorActivity.resumePlayTTS();
        }
        SpeechUtils.printLog(TAG, " playKeySound cancelSpeechHearing isVoiceHearing: " + isVoiceHearing + ", playKeySound: " + playKeySound);
        if (isVoiceHearing) {
            // Cleared first, so any later cancel or stop in the same session skips this block.
            isVoiceHearing = false;
            hiddenMask(false);
            speechController.cancelSpeech();
            if (playKeySound) {
                FoUtil.playKeySound("speech_cancel.mp3");
            }
            disableAudio();
            IjiazuRecordData noAdviceRecordData = new IjiazuRecordData();
            noAdviceRecordData.actionType = VoiceConstants.ActioinType.RECORD_CANCEL;
            VoiceManagerTools.printLog("取消录音RECORD_CANCEL");
            VoiceManager.getVoiceManager().pushData(noAdviceRecordData);
            FoUtil.printLog(TAG + " setStatusBeforeVoiceBegin disableAudio() CCCEEE");
        }
        notPlayKeySound = false;
    }

    /**
     * Hides the mask first, whatever the state. While hearing, it asks the engine to stop so
     * recognition finishes and results arrive through the listeners; audio focus is kept here.
     */
    private void stopSpeechHearing(boolean playKeySound) {
        hiddenMask(true);

        SpeechUtils.printLog(TAG, " playKeySound stopSpeechHearing isVoiceHearing: " + isVoiceHearing + ", playKeySound: " + playKeySound);
        if (isVoiceHearing) {
            isVoiceHearing = false;
            speechController.stopSpeech();
            if (playKeySound) {
                FoUtil.playKeySound("speech_success.mp3");
            }
        }
        notPlayKeySound = false;
    }

    /**
     * Created lazily in ableAudio, so disableAudio does nothing until focus has been requested
     * once.
     */
    private AudioManager mAudioManager;

    /**
     * Clears any previous session without a sound, shows the cover and marks hearing before
     * recording starts. Example: with playKeySound true, speech_start.mp3 plays, amListener.finish
     * calls beginSpeech, and startSpeech runs 100 ms after that.
     */
    private void beginSpeechAction(boolean playKeySound) {
        // Called whether or not a session was hearing; cancelSpeechHearing then cancels again only
        // when isVoiceHearing is still true.
        speechController.cancelSpeech();
        cancelSpeechHearing(false);
        showVoiceCover();
        isVoiceHearing = true;
        SpeechUtils.printLog(TAG, " playKeySound beginSpeechAction isVoiceHearing: " + isVoiceHearing + ", playKeySound: " + playKeySound);
        if (playKeySound) {
            SpeechUtils.printLog(TAG, "SpeechActionController--- startreg 11 ");
            FoUtil.playKeySound("speech_start.mp3", amListener);
        } else {
            beginSpeech();
        }
        notPlayKeySound = true;
    }

    /**
     * Starts recognition 100 ms later on the main looper, so it can be called from the key-sound
     * callback as well as from beginSpeechAction.
     */
    private void beginSpeech() {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                SpeechUtils.printLog(TAG, "SpeechActionController--- startreg 22");
                speechController.startSpeech();
            }
        }, 100);
    }

    //开始录音前，做一些数据准备
    private void setStatusBeforeVoiceBegin() {
        // Wake-up is stopped on the main looper, and only when it is running, so the wake-up
        // listener and recording do not compete for the microphone.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                SpeechUtils.printLog(TAG, "WAKEUP_CLOSE wakeUpAction.isWaking() : "
                        + wakeUpAction.isWaking());
                if (wakeUpAction.isWaking()) {
                    SpeechUtils.printLog(TAG, "SpeechActionController---WAKEUP_CLOSE");
                    wakeUpAction.stopWakeUp();
                }
            }
        });

        VoiceManagerTools.printLog("123 setStatusBeforeVoiceBegin");
        // A record item with its actionType left at the default, unlike the RECORD_CANCEL and
        // RECORD_COMPLETE items pushed elsewhere.
        IjiazuRecordData startData = new IjiazuRecordData();
        VoiceManagerTools.printLog("开始录音");
        VoiceManager.getVoiceManager().pushData(startData);
        FoUtil.printLog(TAG + " setStatusBeforeVoiceBegin ableAudio()");
        // Focus is requested with the same listener that disableAudio later abandons, so the
        // abandon call matches this request.
        ableAudio();
    }

    //语音出错后，释放资源
    private void setStatusAfterVoiceError() {
        // Unlike cancelSpeechHearing it does not check isVoiceHearing, so it releases focus and
        // pushes RECORD_CANCEL even when the error arrives after the session was already stopped.
        VoiceManagerTools.printLog("123 setStatusAfterVoiceError");
        FoUtil.printLog(TAG + " setStatusBeforeVoiceBegin disableAudio()");
        disableAudio();
        IjiazuRecordData noAdviceRecordData = new IjiazuRecordData();
        noAdviceRecordData.actionType = VoiceConstants.ActioinType.RECORD_CANCEL;
        VoiceManagerTools.printLog("setStatusAfterVoiceError录音结束RECORD_CANCEL");
        VoiceManager.getVoiceManager().pushData(noAdviceRecordData);

    }

    /**
     * Resets isMaskHidden so the next hiddenMask acts again. From actionFrom 301 only the WeChat
     * recording check is sent. From a BaseActivity the mask is fetched and, if the app is in the
     * foreground, shown on currentSpeechActivity. Otherwise nothing appears.
     */
    public void showVoiceCover() {
        isMaskHidden = false;
        if (actionFrom == 301) {

            WechatMsgController.getInstance().voiceActionCheck("com.weixin.wxmsg.voicecheck.recording");
        } else if (fromContext instanceof BaseActivity) {
            // Fetched even when the app is in the background, so maskView becomes non-null without
            // a visible mask.
            maskView = MaskView.getMaskViewInstance();
            if (BaseActivity.isAppForeground) {
                maskView.show(currentSpeechActivity);
                WechatMsgController.getInstance().voiceActionCheck("com.weixin.wxmsg.voicecheck.recording");
            }
        }

    }


    private WakeUpAction wakeUpAction;

    /**
     * Wake-up restarts 600 ms later on the main thread, but only if by then the "wakeup_status"
     * preference is true (true when unset) and wake-up is not already running. The preference is
     * read then, so a "关闭唤醒" handled in between keeps wake-up off.
     */
    private void resumeWakeup() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                boolean status = FoPreference.getBoolean("wakeup_status", true);
                if (status && wakeUpAction.isWaking() == false) {
                    wakeUpAction.startWakeUp();
                }
            }
        }, 600);
    }


    /**
     * Acts only on the first call after showVoiceCover. Wake-up is resumed only when a mask
     * instance exists, while the WeChat finish check is sent in both branches.
     */
    private void hiddenMask(boolean isStop) {
        if (!isMaskHidden) {
            isMaskHidden = true;
            if (maskView != null) {
                resumeWakeup();
                maskView.dismiss();
                WechatMsgController.getInstance().voiceActionCheck("com.weixin.wxmsg.voicecheck.recordfinish");
            } else {
                WechatMsgController.getInstance().voiceActionCheck("com.weixin.wxmsg.voicecheck.recordfinish");
            }
        }

    }


    /**
     * Returns true, after cancelling the session with the cancel sound, only while the mask is
     * showing, so the caller can consume the back press; otherwise it returns false and changes
     * nothing.
     */
    public boolean onBackPressAction() {

        boolean isShowing = false;
        if (maskView != null && maskView.isShowing()) {
            cancelSpeechHearing(true);
            isShowing = true;
        }
        return isShowing;
    }

    public void setVolumeListener(ISpeechVolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public void setStateListener(ISpeechVolumeListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Does nothing when no handler has been passed to Controller. Example: sendMessageToMain(203,
     * 7) sends what=203 with obj 7, while a value of -1 leaves obj null, so a real -1 cannot be
     * carried.
     */
    private void sendMessageToMain(int speechType, int value) {
        if (speechHandler != null) {
            Log.d(TAG, "sendMessageToMain speechType" + speechType);
            Message msg = new Message();
            msg.what = speechType;
            if (value != -1) {
                msg.obj = value;
            }
            speechHandler.sendMessage(msg);
        }
    }


    /**
     * Built once in initSpeechEngine; public, so the analysing classes, such as the order handler,
     * receive and drive the same engine.
     */
    public SpeechController speechController = null;

    /**
     * Replaced on every Controller call, so messages go to the handler of the most recent caller.
     */
    public Handler speechHandler;

    /**
     * Posts text analysis 100 ms later on the main looper; the result comes back through
     * FoSpeechResultListener.
     */
    private void doUscAnalyzeText(final String text) {
        SpeechUtils.printLog(TAG, " ---------doUscAnalyzeText---text--- " + text);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                speechController.analyzeText(text);

            }
        }, 100);
    }

    /**
     * Returns true when the text was a scene command already handled. With service 0 or 2, home
     * and company commands come first; with service 1, a redial marker triggers phoneReDail.
     * Example: currentService 1 and resultStr containing "回拨" leads to phoneReDail and true.
     */
    private boolean doOrderAction(String resultStr) {
        boolean flag = true;
        SpeechUtils.printLog(TAG, " doOrderAction.. ");
        //判断该指令在 导航 上下文中的意图
        if ((StateAction.currentService == 0
                || StateAction.currentService == 2)) {
            if (VoiceTools.isToolSceneHome(resultStr)) {
                StateAction.getStateManager().doHomeOrCompany(
                        currentSpeechActivity, true);
                return flag;
            } else if (VoiceTools.isToolSceneCompany(resultStr)) {
                StateAction.getStateManager().doHomeOrCompany(
                        currentSpeechActivity, false);
                return flag;
            }
        }

        if (StateAction.currentService == 1
                && (resultStr.indexOf("ORDER_PHONE_REDIAL") != -1
                || resultStr.indexOf("回拨") != -1)) {
            //判断该指令属于 拨打电话 上下文中的意图
            StateAction.getStateManager().phoneReDail();
            return flag;
        }
        flag = false;
        return flag;
    }


    /**
     * The Msc text is preferred over the Usc text. The message is added with msgType false, the
     * user side, while machineSaid uses true; a null result or two null texts add nothing.
     */
    private void showPersonMsg(BaseSpeechResult speechResult) {
        if (speechResult != null) {
            if (speechResult.getMscText() != null
                    || speechResult.getUscText() != null) {
                String text = speechResult.getMscText() != null ? speechResult.getMscText() : speechResult.getUscText();
                ChatMessage entity = new ChatMessage();
                entity.setMessage(text);
                entity.setMsgType(false);
                chatController.addChatMsg(chatListener, entity);
            }
        }
    }

    /**
     * Strips one trailing "。", so "导航到公司。" becomes "导航到公司". When there is no handler, or the
     * StateView is not showing, the view is opened through StateAction; when a handler exists, it
     * also gets message 22, so both can happen together.
     */
    private void showStateView(String text) {
        SpeechUtils.printLog(TAG, " showStateView text : "
                + text);
        if (!FoUtil.isEmptyString(text)) {
            String stateText = text;
            if (stateText != null && stateText.endsWith("。")) {
                stateText = stateText.substring(0, stateText.length() - 1);
            }
            SpeechUtils.printLog(TAG, " stateViewHandler : "
                    + stateViewHandler);
            if (stateViewHandler == null || !StateView.getStateViewInstance().isShowing()) {
                StateAction.getStateManager()
                        .showView(currentSpeechActivity, stateText);
            }
            SpeechUtils.printLog(TAG, " stateViewHandler : "
                    + stateViewHandler);
            if (stateViewHandler != null) {
                Message stateMsg = new Message();
                stateMsg.what = 22;
                stateMsg.obj = stateText;
                stateViewHandler.sendMessage(stateMsg);
            }
        }
    }

    /**
     * Shared chat store; messages go to whatever chatListener is set at the time, which may be
     * null.
     */
    private ChatDataController chatController = ChatDataController
            .getInstance();
    /**
     * Set through setChatListener and passed with every chat message, so the chat screen that
     * registered last receives both user and machine messages.
     */
    private ISpeechChatListener chatListener = null;

    /**
     * 车机说话
     */
    private void machineSaid(Context context, String spokenText) {

        SpeechUtils.printLog(TAG, "-------------machineSaid-----------------" + spokenText);

        if (!TextUtils.isEmpty(spokenText)) {
            ChatMessage entity = new ChatMessage();
            entity.setMessage(spokenText);
            entity.setMsgType(true);
            IjiazuJokeTTSData data = new IjiazuJokeTTSData();
            VoiceManagerTools.printLog("JOKE消息:" + spokenText);
            data.describe = spokenText;
            VoiceManager.getVoiceManager().pushData(data);
            chatController.addChatMsg(chatListener, entity);
        }
    }

    /**
     * 车机说话
     */
    private void machineSaid(Context context, int resId) {
        // Same effect as the String overload, except that the chat message is added before the TTS
        // item is pushed.
        String spokenText = context.getString(resId);
        SpeechUtils.printLog(TAG, "-------------machineSaid-----------------" + spokenText);
        if (!TextUtils.isEmpty(spokenText)) {
            ChatMessage entity = new ChatMessage();
            entity.setMessage(spokenText);
            entity.setMsgType(true);
            chatController.addChatMsg(chatListener, entity);
            IjiazuJokeTTSData data = new IjiazuJokeTTSData();
            VoiceManagerTools.printLog("JOKE消息:" + spokenText);
            data.describe = spokenText;
            VoiceManager.getVoiceManager().pushData(data);
        }
    }

    /**
     * Both listeners must exist before initSpeech receives them. Their field declarations further
     * down have null initializers, but those run before the constructor body, so the values set
     * here stay.
     */
    private void initSpeechEngine() {
        foSpeechUnderstandListener = new FoSpeechUnderstandListener();
        foSpeechResultListener = new FoSpeechResultListener();
        SpeechFactory factory = new SpeechFactory(IjiazuApp.getContext());
        speechController = factory.getSpeechControllerInstance();
        speechController.initSpeech(foSpeechUnderstandListener,
                foSpeechResultListener);
        // Turns on SpeechUtils logging for the whole engine, which the many printLog calls in this
        // class depend on.
        SpeechUtils.setPrintLog(true);
    }

    public void setChatListener(ISpeechChatListener chatListener) {
        this.chatListener = chatListener;
    }

    public void setMenuViewListener(IMenuViewListener menuViewListener) {
        this.menuViewListener = menuViewListener;
    }

    /**
     * @param contacts    联系人名称与电话号码
     * @param contactItem 上次联系人
     */
    private void showResultView(Map<String, List> contacts,
                                ContactsItem contactItem) {

        SpeechUtils.printLog(TAG, ">>> showResultView Activity = "
                + currentSpeechActivity);
        // Contacts maps each name to its numbers, and contactItem is the last contact. A TTS
        // prompt comes first, then the dialog list is built. Example: {张三: [a, b]} with no last
        // contact announces 张三 with two numbers starting at a, and then shows [a, b] as data type
        // 1.
        if (contacts != null && contacts.size() >= 1) {
            if (contactItem != null) {

                String content = "";
                // With three names and a last contact, the prompt is call11 + convertNumber(3) +
                // call12, followed by the last contact's name and number between call13, call14
                // and call15.
                if (contacts.size() > 1) {
                    int count = contacts.size();
                    content = activity.getString(R.string.str_voice_call11)
                            + VoiceTools.convertNumber(count)
                            + activity.getString(R.string.str_voice_call12)
                            + activity.getString(R.string.str_voice_call13)
                            + contactItem.Name
                            + activity.getString(R.string.str_voice_call14)
                            + contactItem.Number
                            + activity.getString(R.string.str_voice_call15);
                } else {
                    content = activity.getString(R.string.str_voice_call13)
                            + contactItem.Name
                            + activity.getString(R.string.str_voice_call14)
                            + contactItem.Number
                            + activity.getString(R.string.str_voice_call15);
                }
                SpeechUtils.printLog(TAG, "content >> " + content);
                IjiazuJokeTTSData data = new IjiazuJokeTTSData();
                VoiceManagerTools.printLog("JOKE消息:" + content);
                data.describe = content;
                VoiceManager.getVoiceManager().pushData(data);
            } else {
                //名称
                Set<String> keys = contacts.keySet();
                Iterator<String> it = keys.iterator();
                // Only the first key is inspected, because of the break at the end of the loop.
                // contactCount is the size of the whole map, not a counter. A single contact with a single
                // number gets no announcement here, since it is dialled directly below.
                while (it.hasNext()) {
                    String name = it.next();
                    int contactCount = keys.size();
                    // contactCount is the size of the whole key set, so one name with several
                    // numbers reads out that name, the count and the first number.
                    if (contactCount == 1) {
                        List<String> nums = contacts.get(name);
                        if (nums != null && nums.size() > 1) {
                            int count = nums.size();
                            String firstnum = nums.get(0);
                            String content = "";
                            content = name + activity.getString(R.string.str_voice_call16) + VoiceTools.convertNumber(count) + activity.getString(R.string.str_voice_call17) + firstnum
                                    + activity.getString(R.string.str_voice_call15);
                            SpeechUtils.printLog(TAG, "content >>>>>> " + content);
                            IjiazuJokeTTSData data = new IjiazuJokeTTSData();
                            VoiceManagerTools.printLog("开始读取微信消息:" + content);
                            data.describe = content;
                            VoiceManager.getVoiceManager().pushData(data);
                        }
                    } else if (contactCount > 1) {
                        String content = activity.getString(R.string.str_voice_call11)
                                + VoiceTools.convertNumber(contactCount)
                                + activity.getString(R.string.str_voice_call18)
                                + name + activity.getString(R.string.str_voice_call15);
                        SpeechUtils.printLog(TAG, "content > " + content);
                        IjiazuJokeTTSData data = new IjiazuJokeTTSData();
                        VoiceManagerTools.printLog("开始读取微信消息:" + content);
                        data.describe = content;
                        VoiceManager.getVoiceManager().pushData(data);
                    }
                    break;
                }


            }
            // name keeps the single contact's key for setParentData; dataType stays 0 when no list
            // is built, which only happens when the method returns early or shows nothing.
            ArrayList<ResultViewItem> dataList = new ArrayList<ResultViewItem>();
            String name = "";
            int dataType = 0;
            Log.e(TAG, "----  showResultView   contacts--" + contacts.size());
            // One name with exactly one number is dialled at once and the method returns, so no
            // dialog appears; if that number is null, nothing is dialled and still nothing is
            // shown.
            if (contacts.size() == 1) {
                for (Map.Entry<String, List> entry : contacts
                        .entrySet()) {
                    name = entry.getKey();
                    List<String> nums = entry.getValue();
                    if (nums != null && nums.size() == 1) {
                        if (nums.get(0) != null) {
                            Log.e(TAG, "----showResultView --" + nums.get(0));
                            FoUtil.dial(activity, nums.get(0), name);
                        }
                        return;
                    }
                    // Each number of the single contact becomes one row, and the dialog is marked
                    // ONE_MORE.
                    if (nums != null && nums.size() > 0) {
                        for (String num : nums) {
                            Log.e(TAG, "----showResultView - phone-" + num);
                            ResultViewItem viewItem = new ResultViewItem();
                            viewItem.setContent(num);
                            dataList.add(viewItem);

                            dataType = 1; //一个联系人多个电话号码
                        }
                    }
                }
            } else if (contacts != null && contacts.size() > 1) {
                String nameStr = "";
                for (String contactName : contacts.keySet()) {
                    ResultViewItem viewItem = new ResultViewItem();
                    viewItem.setContent(contactName);
                    dataList.add(viewItem);
                    dataType = 2;  //多个联系人
                    nameStr += contactName + ",";
                }
            }
            SpeechUtils.printLog(TAG, "--showResultView -currentSpeechActivity -"
                    + currentSpeechActivity);
            // The dialog is built only when there are rows. mResultView is static and replaced on
            // every call, so the click handlers below always act on the newest dialog.
            if (dataList != null && dataList.size() > 0) {
                mResultView = new ResultView(currentSpeechActivity,
                        251);

                mResultView.setDataType(dataType);   //设置弹框数据类型
                mResultView.setLastContact(contactItem);///上次联系人

                // For a single contact at the first level, the contact name is stored as parent
                // data so that onSelectItemChange can read it out before each number.
                if (mResultView.getDataType() == ONE_MORE
                        && mResultView.getTitleLevel() == 1) {
                    mResultView.setParentData(name);
                }
                mResultView
                        .addResultViewListener(new ResultView.ResultViewClickListener() {
                            // True until the user first moves the selection. While true, a right
                            // click that does not confirm the current row dials the last contact
                            // instead, except in MORE_MORE lists.
                            boolean selectLast = true;


                            @Override
                            public void onUpClick(int currentIndex) {
                                onSelectItemChange(currentIndex);
                            }


                            @Override
                            public void onUpLongClick(int currentIndex) {


                            }


                            @Override
                            public void onDownClick(int currentIndex) {
                                onSelectItemChange(currentIndex);

                            }


                            @Override
                            public void onDownLongClick(int currentIndex) {


                            }


                            @Override
                            public void onRightClick(int currentIndex) {
                                SpeechUtils.printLog(TAG, "[tsl_debug]onRightClick index = " + currentIndex + ", selection = " + mResultView.getSelectIndex());
                                SpeechUtils.printLog(TAG,
                                        "[tsl_debug]onRightClick CurrentIndex = " + mResultView.getCurrentIndex()
                                                + ", level = " + mResultView.getTitleLevel() + ", datetype = " + mResultView.getDataType());
                                // A right click on the row that is current but not yet selected
                                // confirms it. Otherwise, with a last contact, no navigation yet
                                // and a list other than MORE_MORE, the dialog closes and the last
                                // contact's number is dialled once, because selectLast is then
                                // cleared.
                                if (mResultView.getCurrentIndex() == currentIndex && mResultView.getSelectIndex() != currentIndex)
                                {
                                    Log.d(TAG,"[ijiazu_debug]onRightClick aa, " + currentIndex);
                                    operateSelection(currentIndex);
                                } else {
                                    if (contactItem != null && selectLast && mResultView.getDataType()!=MORE_MORE) {
                                        mResultView.dismiss();
                                        if (resultViewCloseListener != null) {
                                            resultViewCloseListener.viewClose();
                                        }
                                        mResultView.clearData();
                                        selectLast = false;
                                        FoUtil.dial(activity,
                                                contactItem.Number);
                                    } else {
                                        Log.d(TAG,"[ijiazu_debug]onRightClick " + currentIndex);
                                        operateSelection(currentIndex);
                                    }
                                }
                            }

                            // Level 1 acts by data type in operateOne, and level 2 dials the
                            // chosen number of a contact picked earlier; other levels are ignored.
                            private void operateSelection(int currentIndex) {

                                switch (mResultView.getTitleLevel()) {
                                    case 1:
                                        operateOne(mResultView.getDataType(), currentIndex);
                                        break;
                                    case 2:
                                        operateTwo(currentIndex);
                                        break;

                                    default:
                                        break;
                                }
                            }


                            // Closes the dialog and clears its data without dialling, and still
                            // notifies the close listener.
                            @Override
                            public void onLeftClick(int currentIndex) {
                                Log.d(TAG,"[ijiazu_debug1] onLeftClick " + currentIndex);
                                mResultView.dismiss();
                                if (resultViewCloseListener != null) {
                                    resultViewCloseListener.viewClose();
                                }
                                mResultView.clearData();

                            }


                            // Acts only when the clicked row is already the current row, so the
                            // first tap on another row does not dial.
                            @Override
                            public void onContentClick(int currentIndex) {
                                SpeechUtils.printLog(TAG, "[tsl_debug]onContentClick index = " + currentIndex);
                                if (mResultView.getCurrentIndex() == currentIndex)
                                {
                                    Log.d(TAG,"[ijiazu_debug]onRightClick aa, " + currentIndex);
                                    operateSelection(currentIndex);
                                }
                            }

                            // ONE_MORE dials the chosen number. MORE_MORE stores the chosen name
                            // as parent data and either opens a second level with that contact's
                            // numbers or, when the number list has at most one entry, closes the
                            // dialog and dials nums.get(0); a null list does nothing.
                            private void operateOne(int type, int currentIndex) {
                                switch (type) {
                                    case ONE_MORE:
                                        //一级选择： 一个联系人--多个手机号码--选择某个号码点击
                                        SpeechUtils
                                                .printLog(TAG, "ONE_MORE...");
                                        ResultViewItem selectItem = mResultView
                                                .getData(currentIndex);
                                        String PhoneStr = selectItem.getContent();
                                        mResultView.dismiss();
                                        if (resultViewCloseListener != null) {
                                            resultViewCloseListener.viewClose();
                                        }
                                        mResultView.clearData();
                                        FoUtil.dial(activity, PhoneStr);
                                        break;
                                    case MORE_MORE:
                                        //一级选择： 多个联系人--某个联系人点击
                                        SpeechUtils.printLog(TAG, "MORE_MORE...");
                                        ResultViewItem selectName = mResultView
                                                .getData(currentIndex);
                                        String selectNameStr = selectName
                                                .getContent();
                                        mResultView
                                                .setParentData(selectNameStr);
                                        // Reads the contacts map passed to showResultView, which
                                        // the listener keeps for as long as the dialog lives.
                                        List<String> nums = contacts
                                                .get(selectNameStr);
                                        if (nums != null && nums.size() > 1) {
                                            //二级选择
                                            SpeechUtils.printLog(TAG, "MORE_MORE...nums... ");
                                            mResultView.clearData();
                                            ArrayList<ResultViewItem> dataList = new ArrayList<ResultViewItem>();
                                            for (String num : nums) {
                                                ResultViewItem viewItem = new ResultViewItem();
                                                viewItem.setContent(num);
                                                dataList.add(viewItem);
                                            }
                                            // The second level gets its own listener, which reads
                                            // the current number aloud using the name and the
                                            // number count captured here.
                                            mResultView.setResultViewListener(new MyResultViewListener(selectNameStr, nums.size()));
                                            mResultView.showSecondTitle();
                                            mResultView.setTitle(selectNameStr);
                                            mResultView.setLastContact(contactItem);///上次联系人
                                            mResultView.setData(dataList);
                                        } else {
                                            //直接拨打 一级联系人只有一个电话号码
                                            if (nums != null) {
                                                mResultView.dismiss();
                                                if (resultViewCloseListener != null) {
                                                    resultViewCloseListener.viewClose();
                                                }
                                                mResultView.clearData();
                                                FoUtil.dial(activity,
                                                        nums.get(0));
                                            }
                                        }

                                        break;
                                    default:
                                        break;
                                }
                            }

                            // Read-out for the second level: name + call16 + spoken count + call17
                            // + current number + a selection prompt. Example: a name with 3
                            // numbers, current one c, speaks the name, convertNumber(3) and c.
                            class MyResultViewListener implements IResultViewListener {
                                private String name;
                                private int size;

                                public MyResultViewListener(String name, int size) {
                                    this.name = name;
                                    this.size = size;
                                }

                                @Override
                                public void getCurrentContent(int currentIndex) {
                                    SpeechUtils.printLog(TAG, "MORE_MORE...nums... CurrentIndex = "
                                            + mResultView.getCurrentIndex());
                                    // Uses the dialog's current index instead of the index
                                    // argument, so the spoken number follows the dialog's own
                                    // cursor.
                                    ResultViewItem currentData = mResultView
                                            .getData(mResultView.getCurrentIndex());
                                    String num = currentData.getContent();
                                    String str = name
                                            + activity.getString(R.string.str_voice_call16)
                                            + VoiceTools.convertNumber(size)
                                            + activity.getString(R.string.str_voice_call17)
                                            + num
                                            + activity.getString(R.string.str_voice_call_select);
                                    IjiazuJokeTTSData data = new IjiazuJokeTTSData();
                                    VoiceManagerTools.printLog("JOKE消息:" + str);
                                    data.describe = str;
                                    VoiceManager.getVoiceManager().pushData(data);
                                    SpeechUtils.printLog(TAG, "MORE_MORE...nums... str = " + str);
                                }

                            }


                            /**
                             * 二级选择： 多个联系人--某个联系人--某个号码点击
                             */
                            private void operateTwo(int currentIndex) {
                                // Dismisses and clears before dialling, so the number is read from
                                // the item first, while the data still exists.
                                ResultViewItem selectPhone = mResultView
                                        .getData(currentIndex);
                                String selectPhoneStr = selectPhone
                                        .getContent();
                                mResultView.dismiss();
                                if (resultViewCloseListener != null) {
                                    resultViewCloseListener.viewClose();
                                }
                                mResultView.clearData();
                                FoUtil.dial(activity, selectPhoneStr);
                            }

                            /**
                             * 选项切换时播报当前选中的名字或者电话号码
                             */
                            private void onSelectItemChange(int currentIndex) {
                                // Any up or down move ends the shortcut that dials the last
                                // contact on a right click.
                                selectLast = false;
                                ResultViewItem selectItem = mResultView
                                        .getData(currentIndex);
                                SpeechUtils.printLog(TAG, "DataType >> "
                                        + mResultView.getDataType() + ", index >> " + currentIndex);
                                // ONE_MORE reads out parent name + call14 + number + call15. In
                                // MORE_MORE, level 1 reads out the name + call15, and level 2
                                // reads out the chosen contact + call14 + number + call15; other
                                // types stay silent.
                                switch (mResultView.getDataType()) {
                                    case ONE_MORE://一个联系人 多个电话号码
                                        String phoneChange = selectItem
                                                .getContent();
                                        String parentData = mResultView
                                                .getParentData();
                                        String msg = parentData
                                                + activity.getString(R.string.str_voice_call14)
                                                + phoneChange
                                                + activity.getString(R.string.str_voice_call15);
                                        IjiazuJokeTTSData data = new IjiazuJokeTTSData();
                                        VoiceManagerTools.printLog("JOKE消息:" + msg);
                                        data.describe = msg;
                                        VoiceManager.getVoiceManager().pushData(data);
                                        break;
                                    case MORE_MORE:
                                        String selectedContent = selectItem.getContent();
                                        switch (mResultView.getTitleLevel()) {
                                            case 1://一级选择： 多个联系人--某个联系人点击
                                                String msg1 = selectedContent
                                                        + activity.getString(R.string.str_voice_call15);
                                                IjiazuJokeTTSData data3 = new IjiazuJokeTTSData();
                                                VoiceManagerTools.printLog("JOKE消息:" + msg1);
                                                data3.describe = msg1;
                                                VoiceManager.getVoiceManager().pushData(data3);
                                                break;
                                            case 2: //二级选择： 多个联系人--某个联系人--某个号码点击
                                                String parentData1 = mResultView
                                                        .getParentData();
                                                String msg2 = parentData1
                                                        + activity.getString(R.string.str_voice_call14)
                                                        + selectedContent
                                                        + activity.getString(R.string.str_voice_call15);
                                                IjiazuJokeTTSData data2 = new IjiazuJokeTTSData();
                                                VoiceManagerTools.printLog("JOKE消息:" + msg2);
                                                data2.describe = msg2;
                                                VoiceManager.getVoiceManager().pushData(data2);
                                                break;
                                            default:
                                                break;
                                        }

                                        break;
                                    default:
                                        break;
                                }
                            }

                        });
                // Errors from setting up or showing the dialog are printed and swallowed, so the
                // caller gets no sign that nothing appeared.
                try {
                    mResultView.setGravity(119);
                    mResultView.setData(dataList);
                    mResultView.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Focus is abandoned only if the manager already exists, so calling this before any ableAudio
     * has no effect.
     */
    private void disableAudio() {
        FoUtil.printLog(TAG + " onAudioFocusChange>disableAudio()");
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
        }
    }

    /**
     * Requests full focus on the music stream at every record start; requests repeat without an
     * abandon in between when several starts come in a row.
     */
    private void ableAudio() {
        FoUtil.printLog(TAG + " onAudioFocusChange>ableAudio()");
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) IjiazuApp.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Notified each time the contact dialog is dismissed by a left click, a dial or a direct dial
     * of the last contact, so the owner can restore its own view.
     */
    public interface IResultViewCloseListener {
        void viewClose();
    }

    private FoSpeechUnderstandListener foSpeechUnderstandListener = null;

    private FoSpeechResultListener foSpeechResultListener = null;

    /**
     * Stored through setMenuViewListener; no shown code calls it.
     */
    private IMenuViewListener menuViewListener = null;

    /**
     * Every focus change is only logged, so losing focus does not pause or cancel recognition.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:

                    FoUtil.printLog(TAG + " onAudioFocusChange>AudioManager.AUDIOFOCUS_GAIN");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:

                    FoUtil.printLog(TAG + " onAudioFocusChange>AudioManager.AUDIOFOCUS_LOSS");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

                    FoUtil.printLog(TAG + " onAudioFocusChange>AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:

                    FoUtil.printLog(TAG + " onAudioFocusChange>AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                default:

                    FoUtil.printLog(TAG + " onAudioFocusChange>default value:" + focusChange);
                    break;
            }
        }
    };

    /**
     * Engine callbacks for the recording itself: they keep isVoiceHearing, the mask, audio focus,
     * the VoiceManager record items and the two volume listeners in step with the engine.
     */
    class FoSpeechUnderstandListener implements ISpeechUnderstandListener {
        @Override
        public void onSpeechStart() {
            VoiceManagerTools.printLog("123 onSpeechStart");
            // Message 202 reaches the caller's handler only; volumeListener gets no start notice.
            sendMessageToMain(202, -1);
            if (stateListener != null) {
                stateListener.onSpeechStart();
            }
        }

        /**
         * Marks the record complete, resumes navigation TTS and notifies both listeners. It then
         * calls stopSpeechHearing with a sound: if the user already stopped with 102,
         * isVoiceHearing is false and only the flags change, so the success sound does not play
         * twice.
         */
        @Override
        public void onSpeechEnd() {

            SpeechUtils.printLog(TAG, " onSpeechEnd RECORD_COMPLETE ");
            IjiazuRecordData endData = new IjiazuRecordData();
            endData.actionType = VoiceConstants.ActioinType.RECORD_COMPLETE;
            VoiceManagerTools.printLog("通知声音中心语音识别结束 RECORD_COMPLETE");
            VoiceManager.getVoiceManager().pushData(endData);

            VoiceManagerTools.printLog("123 onSpeechEnd");
            SpeechUtils.printLog(TAG,
                    "---------------onSpeechEnd-----------------");
            if (BNavigatorActivity.instance != null) {
                BNavigatorActivity.resumePlayTTS();
            }
            if (volumeListener != null) {
                volumeListener.onSpeechEnd();
            }
            if (stateListener != null) {
                stateListener.onSpeechEnd();
            }
            sendMessageToMain(205, -1);
            hiddenMask(true);
            stopSpeechHearing(true);
        }

        @Override
        public void onRecognizeStart() {
            VoiceManagerTools.printLog("123 onRecognizeStart");
            SpeechUtils
                    .printLog(TAG,
                            "---------------onRecognizeStart-----------------");
        }

        /**
         * Hides the mask as soon as text arrives. The state view is shown only for call-scene text
         * that is not also a navigation scene after the trailing "。" is stripped; navigation texts
         * get their view later in FoSpeechResultListener.
         */
        @Override
        public void onRecognizeResult(String text, String resultStr) {
            VoiceManagerTools.printLog("123 onRecognizeResult");
            SpeechUtils.printLog(TAG,
                    "---------------onRecognizeResult--asd-----" + text);
            sendMessageToMain(205, -1);
            hiddenMask(true);
            //电话或导航场景时显示状态栏
            if (VoiceTools.isCallScene(text) || VoiceTools.isNaviScene(text)) {
                SpeechUtils.printLog(TAG,
                        "---------------onRecognizeResult--aaaaaaaa-----" + text);
                if (!FoUtil.isEmptyString(text)) {
                    if (text != null && text.endsWith("。")) {
                        text = text
                                .substring(0, text.length() - 1);
                    }
                    SpeechUtils.printLog(TAG,
                            "-------------onRecognizeResult---showStateView--------------" + text);
                    if (!FoUtil.isEmptyString(text) && !VoiceTools.isNaviScene(text)) {
                        showStateView(text);
                    }
                }
            } else {
                SpeechUtils.printLog(TAG,
                        "---------------onRecognizeResult--bbb-----" + text);
            }

        }

        /**
         * Each level goes to the main handler as message 203 with the level as obj, and to both
         * listeners.
         */
        @Override
        public void onSpeechVolumeChange(int level) {
            sendMessageToMain(203,
                    level);
            if (volumeListener != null) {
                volumeListener.onVolumeChange(level);
            }
            if (stateListener != null) {
                stateListener.onVolumeChange(level);
            }
        }

        /**
         * The session is cancelled with the cancel sound before the error clean-up, so the flag is
         * already false. Service 5 gets its own WeChat retry prompt; every other service gets
         * StateAction's end prompt.
         */
        @Override
        public void onSpeechError() {
            VoiceManagerTools.printLog("123 onSpeechError");
            SpeechUtils.printLog(TAG,
                    "---------------onSpeechError-----------------"
                            + StateAction.currentService);
            cancelSpeechHearing(true);
            setStatusAfterVoiceError();
            sendMessageToMain(205, -1);
            if (stateListener != null) {
                stateListener.onSpeechEnd();
            }
            // 如果是微信语音消息接收，听不懂，单独播报。
            if (StateAction.currentService == 5) {
                WechatReciverController receiveController = WechatReciverController.getReciverController();
                receiveController.playStateCentence();
            } else {
                StateAction.getStateManager().playStateCentenceEnd();
            }

        }

        @Override
        public void onSpeechCancel() {
            // Cancels with the sound; if the session had already been cancelled by the user,
            // isVoiceHearing is false and this only resets notPlayKeySound and resumes navigation
            // TTS.
            cancelSpeechHearing(true);
            VoiceManagerTools.printLog("123 onSpeechCancel");
            sendMessageToMain(205, -1);
            if (stateListener != null) {
                stateListener.onSpeechEnd();
            }
        }
    }

    /**
     * Routes each recognition result. An active service handles it through its scene commands or
     * its current step. Otherwise the text is checked for navigation and music phrases, a
     * nearby-target change or a typed result, and unhandled text from engine 3001 is sent back for
     * semantic analysis.
     */
    class FoSpeechResultListener implements ISpeechResultListener {
        @Override
        public void onSpeechResult(final BaseSpeechResult speechResult, String resultStr) {

            SpeechUtils.printLog(TAG, "-------- speechResult -----mscText--" + resultStr);
            SpeechUtils.printLog(TAG, "currentSpeechActivity : " + currentSpeechActivity);
            SpeechUtils.printLog(TAG, "StateAction.currentService : "
                    + StateAction.currentService + ", StateAction.currentStep : "
                    + StateAction.currentStep);

            VoiceManagerTools.printLog("123 通知声音中心语音识别结束");

            // The upload runs on a background thread for every result before any routing,
            // including a null result, which is passed as it is.
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    SpeechInfoSync.uploadSpeechSentence(speechResult);
                }

            });

            // With an active service the result never reaches the typed routing: it is a scene
            // command, a WeChat reply for service 5, or it goes to step 11, 12 or 13; any other
            // step drops it.
            if (StateAction.currentService != 0) {
                // 1. 先进行场景上指令的判断
                if (doOrderAction(resultStr)) {
                    return;
                }

                // 场景跳转
                SpeechUtils.printLog(TAG, "StateAction.currentStep : "
                        + StateAction.currentStep);
                if (StateAction.currentService == 5) {
                    StateAction.getStateManager().doWechatMsgReciver(
                            currentSpeechActivity, resultStr);
                } else if (StateAction.currentStep == 11) {
                    // 2.2 判断是否需要确认沟通
                    StateAction.getStateManager().doTargetAction(
                            currentSpeechActivity, speechResult, resultStr);
                } else if (StateAction.currentStep == 12) {
                    StateAction.getStateManager().doChoiceAction(
                            currentSpeechActivity, resultStr, null);
                } else if (StateAction.currentStep == 13) {
                    StateAction.getStateManager().doOkCancelAction(
                            currentSpeechActivity, resultStr);
                }
                return;

            }
            SpeechUtils.printLog(TAG, "other StateAction.currentService : "
                    + StateAction.currentService);
            // 电话 导航选择
            String text = SpeechUtils.getResultText(resultStr).replace(
                    "。", "");
            // Phrase matching applies only to a null result or one of the default type; typed
            // results skip straight to the nearby-target check.
            if (speechResult == null
                    || speechResult.getResultType() == ResultType.RESULT_TYPE_DEFAULT) {
                SpeechUtils.printLog(TAG, "other text : " + text);

                String target = VoiceTools.isNaviSceneTarget(text);
                SpeechUtils.printLog(TAG, " StateAction target : " + target);
                // A navigation target is taken from the text only when resultStr contains neither
                // "map" nor "ROUTE" and the step is not 13. currentService is set to 2 before
                // doTargetAction, so the next result goes through the service path.
                if (!FoUtil.isEmptyString(target) && resultStr.indexOf("map") == -1 && resultStr.indexOf("ROUTE") == -1 && StateAction.currentStep != 13) {
                    StateAction.currentService = 2;
                    SpeechUtils.printLog(TAG,
                            "StateAction doTargetAction: " + resultStr);
                    StateAction.getStateManager().doTargetAction(
                            currentSpeechActivity, speechResult, target);
                    return;
                } else if (VoiceTools.isNaviScene(text) && resultStr.indexOf("map") == -1 && resultStr.indexOf("ROUTE") == -1 && StateAction.currentStep != 13) {
                    SpeechUtils.printLog(TAG, "StateAction doAdviceAction: "
                            + resultStr);
                    StateAction.getStateManager().doAdviceAction(
                            currentSpeechActivity,
                            2,
                            11, resultStr);
                    return;
                }

                // “播放音乐”语音侦听
                target = VoiceTools.isMusicSceneTarget(text);
                SpeechUtils.printLog(TAG, "StateAction music: " + target);
                if (!FoUtil.isEmptyString(target)) {
                    AnalyzeMusic music = AnalyzeMusic
                            .getMusicAnalyze(currentSpeechActivity);
                    MusicInfo musicInfo = new MusicInfo();
                    musicInfo.setSong(target);
                    try {
                        music.searchMusic(musicInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }

            // 2.3 开始服务分析
            String naviTarget = VoiceTools.isNeedChangeNearByTarget(text);
            SpeechUtils.printLog(TAG, " naviTarget : " + naviTarget);
            if (!FoUtil.isEmptyString(naviTarget)) {
                // 导航目的地变更
                StateAction.currentService = 2;
                StateAction.getStateManager().doNaviAction(
                        currentSpeechActivity, null, naviTarget,
                        null);

            } else if (StateAction.currentStep == 10 || StateAction.currentService == 0) {
                SpeechUtils.printLog(TAG, "-------- speechResult ----come on baby-----");
                // A null result while hearing releases focus and pushes RECORD_CANCEL without any
                // spoken prompt; when not hearing, nothing happens.
                if (speechResult == null) {
                    SpeechUtils.printLog(TAG, "-------- speechResult ----2-----");
                    if (isVoiceHearing) {
                        disableAudio();
                        IjiazuRecordData noAdviceRecordData = new IjiazuRecordData();
                        noAdviceRecordData.actionType = VoiceConstants.ActioinType.RECORD_CANCEL;
                        VoiceManagerTools.printLog("语音没有返回结果，直接提示返回RECORD_CANCEL");
                        VoiceManager.getVoiceManager().pushData(noAdviceRecordData);
                        FoUtil.printLog(TAG + " setStatusBeforeVoiceBegin disableAudio() CCC");
                    }
                } else {
                    SpeechUtils.printLog(TAG, "-------- speechResult ----ResultType-----" + speechResult.getResultType());
                    try {
                        // An empty result from engine 3002 is shown as the user's message and then
                        // ends the session the same way as a null result.
                        if (speechResult.isEmpty() && speechResult.getEngineType() == 3002) {
                            SpeechUtils.printLog(TAG, "-------- speechResult -----3-----");
                            showPersonMsg(speechResult);
                            if (isVoiceHearing) {
                                disableAudio();
                                IjiazuRecordData noAdviceRecordData = new IjiazuRecordData();
                                noAdviceRecordData.actionType = VoiceConstants.ActioinType.RECORD_CANCEL;
                                VoiceManagerTools.printLog("如果是云知声处理之后，仍然没有合适的结果，则提示用户RECORD_CANCEL");
                                VoiceManager.getVoiceManager().pushData(noAdviceRecordData);
                                FoUtil.printLog(TAG + " setStatusBeforeVoiceBegin disableAudio() CCCDDD");
                            }
                            return;
                        }

                        int resultType = speechResult.getResultType();
                        // Set to true by each branch that handled the result; when it stays false,
                        // engine 3001 results are sent to semantic analysis below.
                        boolean flag = false;
                        SpeechUtils.printLog(TAG, " *** resultType *** " + resultType);
                        switch (resultType) {

                            // Switches an idle state to service 1. Without both contacts and a
                            // name code it asks for advice at step 11; otherwise the telephone
                            // analyser runs and the state moves to step 12. flag is true either
                            // way.
                            case ResultType.RESULT_TYPE_TELEPHONE: // 打电话
                                if (StateAction.currentService == 0) {
                                    StateAction.currentService = 1;
                                }
                                showPersonMsg(speechResult);
                                SpeechUtils
                                        .printLog(TAG,
                                                "-------- 打电话 ------"
                                                        + speechResult);
                                ContactInfo contactInfo = (ContactInfo) speechResult;
                                SpeechUtils
                                        .printLog(
                                                TAG,
                                                "-------- contactInfo.getContacts() ------"
                                                        + contactInfo
                                                        .getContacts());
                                SpeechUtils.printLog(TAG,
                                        "-------- contactInfo.getNameCode() ------" + contactInfo.getNameCode());
                                if (contactInfo.getContacts() == null
                                        && contactInfo.getNameCode() == null) {
                                    StateAction.getStateManager()
                                            .doAdviceAction(
                                                    currentSpeechActivity,
                                                    StateAction.currentService,
                                                    11,
                                                    resultStr);
                                } else {
                                    AnalyzeTelephone call = AnalyzeTelephone
                                            .getCallAnalyze(currentSpeechActivity);
                                    call.operateTelephone(
                                            contactInfo,
                                            StateAction.getStateManager()
                                                    .getContactInfoListener()
                                    );
                                    SpeechUtils.printLog(TAG,
                                            "-------- contactInfo.getNameCode() ------" + contactInfo.getNameCode());
                                    StateAction.getStateManager()
                                            .doAdviceAction(
                                                    currentSpeechActivity,
                                                    StateAction.currentService,
                                                    12,
                                                    resultStr);
                                }
                                flag = true;
                                break;
                            case ResultType.RESULT_TYPE_NAVIGATE: // 导航
                                if (StateAction.currentService == 0) {
                                    StateAction.currentService = 2;
                                }
                                // For that navigation app type, a missing app plays the
                                // navi_map_no_gaode message and returns before any state change
                                // except currentService.
                                if (NaviControl.getAppType() == 2016010403) {
                                    if (NaviControlUtil.checkGaoDeApp() == false) {
                                        StateAction.getStateManager().playStateCentence(currentSpeechActivity, R.string.navi_map_no_gaode, false);
                                        return;
                                    }
                                }
                                // 5.2 其他的导航请求
                                if (speechResult.getEngineType() == 3002) {
                                    showPersonMsg(speechResult);
                                    SpeechUtils.printLog(TAG, "-------- RESULT_TYPE_NAVIGATE ----------" + speechResult.getService());
                                }

                                AnalyzeNavigate Navigate = AnalyzeNavigate
                                        .getAnalyzeNavigate(currentSpeechActivity);
                                // When navigation is not handled and the result is an address with
                                // an empty POI, advice at step 11 is requested. A handled result
                                // moves to step 12, and the service is then forced to 2 with the
                                // state view showing the Msc text, or the Usc text when Msc is
                                // empty.
                                flag = Navigate.operateUscNavigate(speechResult);
                                SpeechUtils.printLog(TAG, "----RESULT_TYPE_NAVIGATE-flag ---" + flag);
                                if (flag == false) {
                                    //判断operateUscNavigate后达到的界面的状态
                                    if (speechResult != null && speechResult instanceof AddressInfo) {
                                        AddressInfo addressInfo = (AddressInfo) speechResult;
                                        if (FoUtil
                                                .isEmptyString(addressInfo.getPoi())) {
                                            SpeechUtils.printLog(TAG, "----RESULT_TYPE_NAVIGATE -- doAdviceAction -- " + addressInfo.getPoi());
                                            StateAction
                                                    .getStateManager()
                                                    .doAdviceAction(
                                                            currentSpeechActivity,
                                                            2,
                                                            11,
                                                            resultStr);
                                        }
                                    }
                                } else {
                                    StateAction
                                            .getStateManager()
                                            .doAdviceAction(
                                                    currentSpeechActivity,
                                                    2,
                                                    12,
                                                    resultStr);
                                }
                                StateAction.currentService = 2;
                                String stateText = FoUtil
                                        .isEmptyString(speechResult.getMscText()) ? speechResult.getUscText() :
                                        speechResult.getMscText();
                                showStateView(stateText);
                                break;
                            case ResultType.RESULT_TYPE_MUSIC:
                                // 4、音乐助手
                                showPersonMsg(speechResult);
                                SpeechUtils.printLog(TAG, "-------- RESULT_TYPE_MUSIC ----------");
                                // Music results are passed to the search as they are and always
                                // count as handled.
                                AnalyzeMusic music = AnalyzeMusic
                                        .getMusicAnalyze(currentSpeechActivity);
                                music.searchMusic(speechResult);
                                flag = true;
                                break;
                            case ResultType.RESULT_TYPE_ANSWER:
                                // 4、知识问答
                                SpeechUtils.printLog(TAG, "-------- RESULT_TYPE_ANSWER ----------" + VoiceTools.filterWord(speechResult));
                                // When filterWord is false, the question is only shown and flag
                                // stays false, so engine 3001 results are re-analysed. Otherwise a
                                // non-null answer is shown and spoken; a null answer also leaves
                                // flag false.
                                if (!VoiceTools.filterWord(speechResult)) {
                                    //答案与休眠语句一致，就不再显示车机说话
                                    showPersonMsg(speechResult);
                                    flag = false;
                                } else {
                                    AnswerInfo answerInfo = (AnswerInfo) speechResult;
                                    String answerText = answerInfo.getAnswer();
                                    SpeechUtils.printLog(TAG, "-------- RESULT_TYPE_ANSWER  answerText ----------" + answerText);
                                    if (answerText != null) {
                                        showPersonMsg(speechResult);
                                        machineSaid(activity, answerText);
                                        flag = true;
                                    } else {
                                        flag = false;
                                    }
                                }
                                break;
                            case ResultType.RESULT_TYPE_IJIAZU:
                                SpeechUtils.printLog(TAG, "-------- RESULT_TYPE_IJIAZU ----------");
                                AnalyzeIjiazuOrder ijiazu_order = AnalyzeIjiazuOrder.getAnalyzeIjiazuOrder(currentSpeechActivity);
                                try {
                                    // Any exception, including a null orderResult, is printed and
                                    // leaves flag false, which triggers re-analysis for engine
                                    // 3001.
                                    BaseSpeechResult orderResult = ijiazu_order.operateIjiazuOrder(speechResult, speechController);
                                    SpeechUtils.printLog(TAG, "-------- RESULT_TYPE_IJIAZU bsr----------" + orderResult.isFlag());
                                    flag = orderResult.isFlag();
                                    SpeechUtils.printLog(TAG, "-------- RESULT_TYPE_IJIAZU ----------" + flag);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case ResultType.RESULT_TYPE_WECHAT:
                                SpeechUtils.printLog(TAG, "-------- RESULT_TYPE_WECHAT ----------");
                                TCAgentUtil.onEvent("语音发微信", "语音发微信");
                                // A help request in the Msc text opens the WeChat action on
                                // IjiazuActivity and ends routing.
                                if (speechResult != null && (VoiceTools.isWechatAssist(speechResult.getMscText()))) {
                                    // 发微信帮助
                                    IjiazuActivity.instance.weixinAction();
                                    return;
                                }

                                WechatInfo wechatInfo = (WechatInfo) speechResult;
                                // action 1 fetches unread messages and ends routing before the
                                // contact list is loaded.
                                if (wechatInfo != null && wechatInfo.action == 1) {
                                    //收取微信未读消息
                                    WechatMsgController wechatController = WechatMsgController.getInstance();
                                    wechatController.receiveUnReadMsg();
                                    return;
                                }
                                TCAgentUtil.onEvent("38发微信", "语音“发微信”");

                                //获取联系人列表
                                ArrayList<WechatContactModel> list = WechatServiceFactory.getWechatContactService().getWechatContacts(null);
                                // With no WeChat contacts, the reply_null template with "%"
                                // replaced by "好友" is spoken and routing ends.
                                if (list == null || list.size() == 0) {
                                    SpeechUtils.printLog(TAG, " RESULT_TYPE_WECHAT list.size() = 0 ");
                                    text = currentSpeechActivity.getString(R.string.str_scene_wechat_reply_null).replace("%", "好友");
                                    StateAction.getStateManager().playStateCentence(text, false);
                                    return;
                                }
                                // A named contact goes to doChoiceAction in service 4; an unnamed
                                // request asks for advice at step 11, also in service 4.
                                if (!FoUtil.isEmptyString(wechatInfo.name)) {
                                    SpeechUtils.printLog(TAG, "-------- RESULT_TYPE_WECHAT show name ----------");
                                    StateAction.currentService = 4;
                                    StateAction.getStateManager().doChoiceAction(currentSpeechActivity, null, wechatInfo.name);
                                } else {
                                    SpeechUtils.printLog(TAG, "-------- RESULT_TYPE_WECHAT show dialog ----------");
                                    if (wechatInfo != null && !FoUtil.isEmptyString(wechatInfo.name)) {
                                        //此处做 联系人 选择 处理：
                                        StateAction.currentService = 4;
                                        StateAction.getStateManager().doTargetAction(currentSpeechActivity, speechResult, resultStr);
                                    } else {
                                        //此处做 联系人 选择 处理：
                                        StateAction.currentService = 4;
                                        StateAction.getStateManager()
                                                .doAdviceAction(currentSpeechActivity, StateAction.currentService, 11, resultStr);
                                    }
                                }
                                flag = true;
                                break;
                            default:
                                break;

                        }
                        SpeechUtils.printLog(TAG, "-------- flag --------"
                                + flag);
                        // Only results that no branch handled reach here. For engine 3001 the
                        // pending Msc recognition is cancelled and the text is analysed again, and
                        // that result comes back to this listener.
                        if (flag == false) {
                            // 没有服务数据的情况下，进行语义分析
                            if (speechResult.getEngineType() == 3001) {

                                if (speechResult.getMscText() != null) {
                                    text = speechResult.getMscText();
                                } else {
                                    text = speechResult.getUscText();
                                }
                                SpeechUtils
                                        .printLog(
                                                TAG,
                                                "-------- analyzeText Usc text----------"
                                                        + text);
                                speechController.cancelMscSpeech();
                                speechController.analyzeText(text);
                            }
                        } else {
                            SpeechUtils
                                    .printLog(
                                            TAG,
                                            "-------- uploadSpeechSentence  text----------");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

}

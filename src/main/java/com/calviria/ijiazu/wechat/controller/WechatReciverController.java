/*
 * A single shared instance speaks short WeChat status prompts through VoiceManager and counts how
 * often the same prompt comes back. Once a prompt has repeated too often, it starts a 15-second
 * timer that closes the state view and resets the voice state instead of speaking. The
 * playStateCentence overloads turn a resource id or text into a call to playStateCentence(String,
 * boolean), and playStateCentenceEnd replays the last text queued there. Both update the shared
 * fields on the calling thread, then post a main-thread Runnable that reads repeatCount to choose
 * between speaking and closing.
 */
package com.calviria.ijiazu.wechat.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;
import com.calviria.ijiazu.wechat.ui.WechatNewMsgActivity;

public class WechatReciverController {

    /**
     * Last text accepted by playStateCentence(String, boolean). A later call with an equal string
     * counts as a repeat.
     */
    private String lastTtsText = null;// 播放一次也算播放过

    /**
     * Text that playStateCentenceEnd replays. It is set together with lastTtsText and cleared on
     * every reset path.
     */
    private String tempText = null;

    /**
     * Repeat counter shared by both playback paths, so each path can raise or reset the count the
     * other one reads.
     */
    private int repeatCount = 0;

    private Context mContext;

    /**
     * Text that playStateCentenceEnd last replayed. It is compared with tempText by reference, not
     * by equals.
     */
    private String lastSpeechText = null;

    private static WechatReciverController instance = new WechatReciverController();

    private final static String TAG = "[wechat_debug]" + WechatReciverController.class.getSimpleName();

    /**
     * What-code of the delayed close message, used both to send it and to remove it.
     */
    private final static int STATE_VIEW_CLOSE = 20160301;

    public static WechatReciverController getReciverController() {

        return instance;

    }

    /**
     * Any stored value below 1, such as 0 or a negative number, falls back to 2016022901.
     */
    public int getPlayMode() {

        int PlayMode = FoPreference.getInt("wechat_play_mode");

        if (PlayMode < 1) {

            PlayMode = 2016022901;
        }

        return PlayMode;
    }

    public void setLastTtsText(String lastTtsText) {

        // Logs the old value before it is overwritten.
        SpeechUtils.printLog(TAG, " setLastTtsText " + this.lastTtsText);

        this.lastTtsText = lastTtsText;
    }

    public void playStateCentence() {

        SpeechUtils.printLog(TAG, " lastTtsText " + lastTtsText);

        // Replaying the same text counts as a repeat, so calling this twice in a row reaches the
        // close path instead of speaking.
        if (!FoUtil.isEmptyString(lastTtsText)) {
            playStateCentence(lastTtsText);
        }
    }

    public void playStateCentence(Context context, int stringID) {
        // A null context falls back to the application context before the string is resolved.
        if (context == null) {
            context = IjiazuApp.getContext();
        }

        String text = context.getResources().getString(stringID);
        playStateCentence(text);
    }

    /**
     * Attached only when canshutLoop is true, and always in playStateCentenceEnd. Prompts queued
     * without it never trigger the completion call.
     */
    IVoiceManagerSoundListener replyListener = new IVoiceManagerSoundListener() {// 通知状态声音回调

        @Override
        public void onStart(int Position, String Describe) {

        }

        @Override
        public void onPause(int Position, String Describe) {

        }

        @Override
        public void onComplete(int Position, String Describe) {
            SpeechUtils.printLog(TAG, " oncomplete txt = " + Describe);

            // Uses the application context while mContext is null.
            SpeechActionController.getSpeechActionController().Controller(mContext != null ? mContext : IjiazuApp.getContext(), 101, 301, null, true);
        }

        @Override
        public void onCancel(int Position, String Describe) {

        }

        @Override
        public void onError(int Position, String Describe) {

        }

        @Override
        public void onAllComplete(int Position) {
        }
    };

    public void playStateCentence(String text) {
        playStateCentence(text, true);
    }

    /**
     * The Activity must be non-null here, unlike the Context overload, which falls back when given
     * null.
     */
    public void playStateCentence(Activity context, int stringID, boolean canshutLoop) {

        String text = context.getString(stringID);
        playStateCentence(text, canshutLoop);
    }

    /*****微信重复播放计数,同一句连续重复超过一次就不再播放,改为延时关闭状态窗口******/
    public void playStateCentence(String text, boolean canshutLoop) {

        SpeechUtils.printLog(TAG, "play text = " + text + " revoke: " + canshutLoop);

        SpeechUtils.printLog(TAG, "play lastTtsText = " + lastTtsText);

        SpeechUtils.printLog(TAG, "play repeatCount = " + repeatCount);

        // Runs even for empty text. The new-message activity takes precedence, and the navigation
        // dialog's timers are stopped only while it is showing.
        cancelCloseWechatWindow();

        if (!FoUtil.isEmptyString(text)) {

            // Worked example: the same text three times gives counts 0, 1, 2, and the third
            // Runnable sees 2 > 1, so it closes instead of speaking.
            if (text.equals(lastTtsText)) {
                SpeechUtils.printLog(TAG, " 收到微信消息重复播放,内容:  " + text);
                // The phrase must appear after the first character. A matching repeat returns
                // without counting, without speaking, and with the window timers already
                // cancelled.
                if (text.indexOf("还是取消") > 0) {
                    return;
                }
                repeatCount++;

            } else {
                repeatCount = 0;
            }

            SpeechUtils.printLog(TAG, " repeatCount = " + repeatCount);

            // repeatCount is read when the Runnable runs, not when it is posted, so a later call
            // in between can change the outcome.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {

                    if (repeatCount > 1) {
                        SpeechUtils.printLog(TAG, " VoiceManager repeatCount aaa特殊= " + repeatCount);

                        // Clears all tracked text so the next prompt starts counting from zero.
                        repeatCount = 0;
                        lastTtsText = null;
                        lastSpeechText = null;
                        tempText = null;
                        startCloseStateViewTimer();
                    } else {

                        SpeechUtils.printLog(TAG, " VoiceManager play IjiazuJokeTTSData = " + text);
                        IjiazuJokeTTSData NewTTS = new IjiazuJokeTTSData();
                        NewTTS.isLocalTTSPlay = true;
                        NewTTS.describe = text;
                        // With false, the prompt is spoken but its completion does not notify
                        // SpeechActionController.
                        if (canshutLoop) {
                            NewTTS.voiceManagerSoundListener = replyListener;
                            SpeechUtils.printLog(TAG, " interval time text : " + text);
                        }
                        VoiceManager.getVoiceManager().pushData(NewTTS);
                    }

                }
            });

            // On the main thread these assignments happen before the posted Runnable runs, so a
            // reset on the repeat path clears them again.
            lastTtsText = text;

            tempText = text;

            SpeechUtils.printLog(TAG, " lastTtsText23 " + lastTtsText);

        }
    }

    private void startCloseWechatWindow() {
        return;
    }

    private void cancelCloseWechatWindow() {

        SpeechUtils.printLog(TAG, "cancelCloseWechatWindow...");

        if (WechatNewMsgActivity.instance != null) {

            WechatNewMsgActivity.instance.endAllCloseTime();

        } else if (BNavigatorActivity.wechatMenuDialog != null) {

            if (BNavigatorActivity.wechatMenuDialog.isShowing()) {

                BNavigatorActivity.wechatMenuDialog.endAllCloseTime();
            }
        }
    }

    /**
     * Replays tempText as a TTS_START_ADD item and always attaches replyListener. Three calls with
     * no new prompt in between give counts 0, 1, 2 and then close.
     */
    public void playStateCentenceEnd() {

        SpeechUtils.printLog(TAG, "playStateCentenceEnd text = " + tempText);

        SpeechUtils.printLog(TAG, "playStateCentenceEnd lastSpeechText = " + lastSpeechText);

        SpeechUtils.printLog(TAG, "playStateCentenceEnd repeatCount = " + repeatCount);

        // Matches when tempText is still the same object stored at the end of the previous call,
        // or when both are null.
        if (lastSpeechText == tempText) {

            repeatCount++;
        } else {

            repeatCount = 0;
        }

        SpeechUtils.printLog(TAG, " repeatCount = " + repeatCount);

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                if (repeatCount > 1) {

                    /*****重复超过一次直接退出了,因为是特殊情况******/

                    SpeechUtils.printLog(TAG, " VoiceManager repeatCount aaa特殊= " + repeatCount);

                    repeatCount = 0;
                    lastTtsText = null;
                    lastSpeechText = null;
                    tempText = null;
                    startCloseStateViewTimer();
                } else {

                    // A null or empty tempText speaks nothing, but lastSpeechText is still updated
                    // below.
                    if (!FoUtil.isEmptyString(tempText)) {

                        SpeechUtils.printLog(TAG, " VoiceManager play IjiazuJokeTTSData = " + tempText);
                        IjiazuJokeTTSData NewTTS = new IjiazuJokeTTSData();

                        VoiceManagerTools.printLog("[wechat_debug]WechatReciverControllerplayStateCentenceEnd>@@@@@@@@@@JOKE消息:" + tempText);
                        NewTTS.actionType = VoiceConstants.ActioinType.TTS_START_ADD;
                        NewTTS.describe = tempText;
                        NewTTS.isLocalTTSPlay = true;

                        SpeechUtils.printLog(TAG, " interval time tempText : " + tempText);
                        NewTTS.voiceManagerSoundListener = replyListener;

                        VoiceManager.getVoiceManager().pushData(NewTTS);

                    }
                }

            }
        });

        // Stored on the calling thread so the next call can compare against this exact reference.
        lastSpeechText = tempText;

        SpeechUtils.printLog(TAG, " lastTtsText23 " + lastSpeechText);

    }

    /**
     * Runs only from the close handler, after the state view is closed. It resets the repeat
     * tracking, sets step 10 and service 0, and drops the current WeChat contact.
     */
    private void clearData() {

        SpeechUtils.printLog(TAG, " clearData ... StateAction.currentService = " + StateAction.currentService);
        lastTtsText = null;
        repeatCount = 0;

        tempText = null;
        lastSpeechText = null;

        StateAction.currentStep = 10;
        StateAction.currentService = 0;// 清空服务ID

        WechatMsgController.getInstance().skipWechatContact();// 清空微信处理对象

        SpeechUtils.printLog(TAG, "StateAction.currentService = " + StateAction.currentService);

    }

    /**
     * The no-argument Handler binds to the looper of the thread that initialises this class, and
     * the instance is shared by all callers.
     */
    static Handler closeStateViewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            SpeechUtils.printLog(TAG, " closeStateViewHandler STATE_VIEW_CLOSE=" + msg.what);

            if (msg != null) {

                switch (msg.what) {

                case STATE_VIEW_CLOSE:
                    // Closes the view before the data is cleared, so the view never closes while
                    // the old service id is still set.
                    StateAction.getStateManager().closeView(true);
                    WechatReciverController.getReciverController().clearData();
                    break;
                default:
                    break;

                }
            }

        }
    };

    public void startCloseStateViewTimer() {

        // Removing any pending message first keeps at most one close queued, so each call moves
        // the deadline to 15 seconds from now.
        cancelCloseStateViewTimer();

        if (closeStateViewHandler != null) {
            SpeechUtils.printLog(TAG, " startCloseStateViewTimer : " + closeStateViewHandler);
            closeStateViewHandler.sendEmptyMessageDelayed(
                    STATE_VIEW_CLOSE, 15 * 1000);// 关闭StateView
        }

    }

    public void cancelCloseStateViewTimer() {

        if (closeStateViewHandler != null) {
            SpeechUtils.printLog(TAG, " cancelCloseStateViewTimer : " + closeStateViewHandler);
            // Removes only queued close messages, so a close that is already running still
            // completes.
            closeStateViewHandler.removeMessages(STATE_VIEW_CLOSE);
        }

    }

}

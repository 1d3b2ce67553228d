/*
 * Singleton that speaks incoming WeChat text and decides when the state view closes. play counts
 * how often the same text is requested in a row and posts a TtsPlayTask to the main looper. That
 * task either speaks, or after too many repeats it starts a 15-second close on closeHandler. When
 * the close fires, clearData resets these fields, StateAction's step and service, and the message
 * controller.
 */
package com.calviria.ijiazu.wechat.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;
import com.calviria.ijiazu.wechat.ui.WechatNewMsgActivity;

public class WechatReceiverController {
    private static WechatReceiverController instance = new WechatReceiverController();
    Context context;
    /**
     * Created when the class loads, so it binds to the looper of that thread, which must have one.
     */
    static Handler closeHandler = new CloseStateViewHandler();
    PlaybackObserver ttsListener = new TtsCompleteListener(this);
    String lastTtsText = null;
    String lastPlayedText = null;
    int repeatCount = 0;
    String pendingText = null;

    public static WechatReceiverController getInstance() {
        return instance;
    }

    /**
     * Stops the auto-close timers on the new-message screen if it exists. Otherwise it stops them
     * on the navigation guide dialog if that is showing, so the window stays open while speech
     * plays.
     */
    private void cancelCloseWindow() {
        SpeechUtils.log("[wechat_debug]WechatReciverController", "cancelCloseWechatWindow...");
        if (WechatNewMsgActivity.instance != null) {
            WechatNewMsgActivity.instance.cancelAllCloseTimers();
        } else if (BNavigatorActivity.guideDialog != null && BNavigatorActivity.guideDialog.isShowing()) {
            BNavigatorActivity.guideDialog.cancelCloseTimer();
        }
    }

    void clearData() {
        SpeechUtils.log("[wechat_debug]WechatReciverController", " clearData ... StateAction.currentService = " + StateAction.currentService);
        this.lastTtsText = null;
        this.repeatCount = 0;
        this.lastPlayedText = null;
        this.pendingText = null;
        StateAction.currentStep = 10;
        StateAction.currentService = 0;
        WechatMsgController.getInstance().destroy();
        SpeechUtils.log("[wechat_debug]WechatReciverController", "StateAction.currentService = " + StateAction.currentService);
    }

    public void play(String text, boolean bAutoResume) {
        SpeechUtils.log("[wechat_debug]WechatReciverController", "play text = " + text + " revoke: " + bAutoResume);
        SpeechUtils.log("[wechat_debug]WechatReciverController", "play lastTtsText = " + this.lastTtsText);
        SpeechUtils.log("[wechat_debug]WechatReciverController", "play repeatCount = " + this.repeatCount);
        cancelCloseWindow();
        if (!FoUtil.isEmpty(text)) {
            // Example: "hi" right after "hi" raises repeatCount from 0 to 1, while any different
            // text resets it to 0.
            if (text.equals(this.lastTtsText)) {
                this.repeatCount++;
            } else {
                this.repeatCount = 0;
            }
            SpeechUtils.log("[wechat_debug]WechatReciverController", " repeatCount = " + this.repeatCount);
            // The task runs later on the main looper, so it sees lastTtsText already updated
            // below, and any reset it performs happens after these assignments.
            new Handler(Looper.getMainLooper()).post(new TtsPlayTask(this, text, bAutoResume));
            this.lastTtsText = text;
            this.lastPlayedText = text;
            SpeechUtils.log("[wechat_debug]WechatReciverController", " lastTtsText23 " + this.lastTtsText);
        }
    }

    public int getPlayMode() {
        int status = PreferenceUtil.getInt("wechat_play_mode");
        // Any stored value below 1 falls back to 2016022901. For example, 0 gives 2016022901 and 3
        // gives 3.
        return status < 1 ? 2016022901 : status;
    }

    public void replayLastTts() {
        SpeechUtils.log("[wechat_debug]WechatReciverController", " lastTtsText " + this.lastTtsText);
        if (!FoUtil.isEmpty(this.lastTtsText)) {
            // A replay counts as a repeat of the same text, so the fourth replay in a row closes
            // the view instead of speaking.
            play(this.lastTtsText, true);
        }
    }

    public void startCloseStateViewTimer() {
        // Removing a pending close first keeps only one close queued, so each call restarts the
        // full 15 seconds.
        cancelCloseStateViewTimer();
        if (closeHandler != null) {
            SpeechUtils.log("[wechat_debug]WechatReciverController", " startCloseStateViewTimer : " + closeHandler);
            closeHandler.sendEmptyMessageDelayed(20160301, 15000L);
        }
    }

    public void cancelCloseStateViewTimer() {
        if (closeHandler != null) {
            SpeechUtils.log("[wechat_debug]WechatReciverController", " cancelCloseStateViewTimer : " + closeHandler);
            closeHandler.removeMessages(20160301);
        }
    }

    public void playStateCentence(String text) {
        play(text, true);
    }

    public void setLastTtsText(String lastTtsText) {
        // The log shows the old value, before the assignment.
        SpeechUtils.log("[wechat_debug]WechatReciverController", " setLastTtsText " + this.lastTtsText);
        this.lastTtsText = lastTtsText;
    }
}

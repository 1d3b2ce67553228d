/*
 * Text-to-speech bridge for Baidu navigation that queues the engine's spoken prompts on
 * VoiceManager as TtsNaviData items instead of playing them itself. playTTSText clears
 * PlayerState.isLoading, drops empty text and any text containing 叮, and strips the usraud tags.
 * It then queues the rest, except prompts containing 导航结束, and returns 1 on every path. The other
 * player hooks are empty, and getTTSState always returns 1.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.navi;

import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.calviria.ijiazu.config.PlayerState;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.model.TtsNaviData;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;

public class TtsPlayerCallback implements BNOuterTTSPlayerCallback {
    private final String tag = "NaviTTSPlayerCallback";


    public TtsPlayerCallback() {
    }

    @Override
    public void phoneCalling() {

    }

    @Override
    public void phoneHangUp() {

    }

    @Override
    public void initTTSPlayer() {
    }

    @Override
    public int getTTSState() {
        return 1;
    }

    @Override
    public void pauseTTS() {
    }

    @Override
    public int playTTSText(String text, int arg1) {
        // Cleared on every call, even when the text is then dropped.
        if (PlayerState.isLoading)
            PlayerState.isLoading = false;
        if (FoUtil.isEmptyString(text))
            return 1;
        int index = text.indexOf("叮");
        if (index >= 0) {
            return 1;
        }
        // For example, "<usraud>turn</usraud> left" becomes "turn left" before it is queued.
        text = text.replace("<usraud>", "");
        text = text.replace("</usraud>", "");
        FoUtil.printLog(tag + " NaviTTSPlayerCallback playTTSText***************************:" + text);
        TtsNaviData model = new TtsNaviData();
        VoiceLog.printLog("导航相关返回语音TTS:" + text);
        boolean b = (text.indexOf("路线规划成功") >= 0);
        if (b) {
            model.actionType = VoiceEventType.TTS_START_ADD;
        } else {
            model.actionType = VoiceEventType.TTS_START_ADD;
        }
        model.text = text;
        model.autoResume = false;

        // Each queued item gets its own TtsProgressAdapter, which only logs playback events;
        // autoResume is set to false for every item.
        model.listener = new TtsProgressAdapter(this);
        if (text.indexOf("导航结束") < 0) {
            FoUtil.printLog("NaviTTSPlayerCallback playTTSText**********************AAA:" + text);
            VoiceManager.getInstance().pushData(model);
        }
        return 1;
    }

    @Override
    public void releaseTTSPlayer() {
    }

    @Override
    public void resumeTTS() {
    }

    @Override
    public void stopTTS() {
    }
}

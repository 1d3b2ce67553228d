/*
 * Queues one TTS utterance with VoiceManager as a TTS_START_NEW event with autoResume set to true,
 * and skips empty text entirely. When invoke is true, the owner's callback becomes the listener on
 * the queued data, so playback events for this utterance reach it. With invoke false, no listener
 * is set here.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.TtsNaviData;
import com.calviria.ijiazu.speech.log.SpeechLog;
import com.calviria.ijiazu.util.FoUtil;

class PlayTtsSpeakTask implements Runnable {

    private static final String LOG_TAG = "AnalyzeNavigate";

    final NaviOperation owner;
    final String text;
    final boolean invoke;

    PlayTtsSpeakTask(final NaviOperation owner, final String text, final boolean invoke) {
        this.owner = owner;
        this.text = text;
        this.invoke = invoke;
    }

    @Override
    public void run() {
        if (!FoUtil.isEmpty(text)) {
            SpeechLog.log(LOG_TAG, "playTtsText : " + text + " , invoke : " + invoke);
            final TtsNaviData naviData = new TtsNaviData();
            VoiceLog.printLog("AnalyzeNavigate playTtsText 123 JOKE消息:" + text);
            naviData.actionType = VoiceEventType.TTS_START_NEW;
            naviData.text = text;
            // True here and false in PlayTtsQuietTask; otherwise the queued data is built the same
            // way.
            naviData.autoResume = true;
            if (invoke) {
                VoiceLog.printLog("AnalyzeNavigate invoke *** playTtsText @@@@@@@@@@JOKE消息:"
                        + text);
                naviData.listener = owner.callback;
            }
            VoiceManager.getInstance().pushData(naviData);
        }
    }
}

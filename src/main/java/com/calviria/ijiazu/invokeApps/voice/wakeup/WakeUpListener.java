/*
 * Turns a wake-up session result into a spoken greeting: onError logs the text and score and, at
 * or above the threshold, posts a WakeUpRunnable that calls speakGreeting, which pushes a TTS
 * request watched by a WakeUpTtsCallback.
 */
package com.calviria.ijiazu.invokeApps.voice.wakeup;

import android.os.Handler;
import android.util.Log;

import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.model.TtsJokeData;
import com.calviria.ijiazu.invokeApps.voice.engine.SpeechActionController;
import com.calviria.ijiazu.speech.callback.SessionListener;

public class WakeUpListener implements SessionListener {
    static String TAG = "MyWakeUpListener";
    SpeechActionController voiceController = SpeechActionController.getInstance();

    final void speakGreeting() {
        TtsJokeData data = new TtsJokeData();
        data.text = "您有什么吩咐?";
        data.actionType = VoiceEventType.TTS_START_ADD;
        data.listener = new WakeUpTtsCallback(this);
        VoiceManager.getInstance().pushData(data);
    }

    @Override
    public void onError(String resultId, int ret) {
        Log.d(TAG, "wake up text = " + resultId + ", score = " + ret);

        // react only when the wake-up score reaches 20
        if (ret >= 20) {
            // The no-argument Handler binds to the calling thread's looper, so onError must run on
            // a thread that has one.
            new Handler().post(new WakeUpRunnable(this));
        }
    }

    @Override
    public void onFinish() {

    }

}

/*
 * Receives recording events and forwards them to the StateView it wraps. A record start is handled
 * directly on whichever thread reports it. A stop or a volume change is posted to the activity's
 * main looper as a HideIndicatorTask or VolumeUpdateTask, and is dropped when the view has no
 * activity.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

import android.os.Handler;
import android.view.View;

import com.calviria.ijiazu.invokeApps.voice.listener.VolumeListener;
import com.calviria.ijiazu.speech.log.SpeechUtils;

class SpeechCallback implements VolumeListener {
    final StateView speechView;

    SpeechCallback(final StateView view) {
        speechView = view;
    }

    @Override
    public void onRecordStart() {
        SpeechUtils.log(StateView.TAG, "---onSpeechStart--");
        // updateCircle(true) runs before the indicator is made visible; HideIndicatorTask undoes
        // these two steps in the reverse order.
        speechView.updateCircle(true);
        if (speechView.circleView != null) {
            speechView.circleView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onRecordStop() {
        SpeechUtils.log(StateView.TAG, "---onSpeechEnd--" + speechView.circleView);
        if (speechView.activity != null) {
            final Handler mainHandler = new Handler(speechView.activity.getMainLooper());
            mainHandler.post(new HideIndicatorTask(this));
        }
    }

    @Override
    public void onVolumeChange(int volume) {
        if (speechView.activity != null) {
            final Handler mainHandler = new Handler(speechView.activity.getMainLooper());
            mainHandler.post(new VolumeUpdateTask(this, volume));
        }
    }
}

/*
 * Observes playback of the wake-up greeting and brings up the main screen and voice input around
 * it. At start it launches IjiazuActivity when no instance exists, unless the app is in the
 * foreground with the menu activity current; on cancel or completion it applies that foreground
 * test alone, relaunches the main screen if needed, records its instance as the current speech
 * activity, and then asks the shared controller to invoke voice action 101 on the current
 * activity.
 */
package com.calviria.ijiazu.invokeApps.voice.wakeup;

import android.content.Intent;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.activity.MenuViewActivity;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.speech.log.SpeechUtils;

/**
 * Playback observer for the wake-up greeting; only start, cancel, complete and all-complete do
 * anything.
 */
class WakeUpTtsCallback implements PlaybackObserver {
    final WakeUpListener listener;

    WakeUpTtsCallback(WakeUpListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart2(int taskId, String taskText) {
        // The start is asynchronous: a main screen not yet created is started as the greeting
        // begins, so that onCancel2 finds it created.
        if (IjiazuActivity.instance == null && (!BaseActivity.isAppForeground
                || !(listener.voiceController.getCurrentActivity() instanceof MenuViewActivity))) {
            Intent intent = new Intent(IjiazuApp.getContext(), IjiazuActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IjiazuApp.getContext().startActivity(intent);
        }
    }

    @Override
    public void onCancel2(int taskId, String taskText) {

        // The new-task flag is needed because the start comes from the application context, not
        // from an activity.
        if (!BaseActivity.isAppForeground
                || !(listener.voiceController.getCurrentActivity() instanceof MenuViewActivity)) {
            SpeechUtils.log(WakeUpListener.TAG, "BaseActivity.isAppForeground = " + BaseActivity.isAppForeground);
            Intent intent = new Intent(IjiazuApp.getContext(), IjiazuActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IjiazuApp.getContext().startActivity(intent);
            listener.voiceController.setCurrentSpeechActivity(IjiazuActivity.instance);
        }
        SpeechUtils.log(WakeUpListener.TAG, " wakeup context : " + listener.voiceController.getCurrentActivity());
        // Runs whichever branch was taken, passing code 101 with 300 (50 * 6) and no handler.
        listener.voiceController.invokeVoice(listener.voiceController.getCurrentActivity(), 101, 50 * 6, null, true);
    }

    @Override
    public void onComplete2(int taskId, String taskText) {
        // Completion takes the same path as cancellation.
        onCancel2(taskId, taskText);
    }

    @Override
    public void onError2(int taskId, String taskText) {
    }

    @Override
    public void onAllComplete(int taskId) {
        VoiceLog.printLog("主人,请问您有什么吩咐?======SSS");
    }
}

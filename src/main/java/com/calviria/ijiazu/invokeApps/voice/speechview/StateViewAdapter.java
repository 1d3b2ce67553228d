/*
 * Routes the four directional key presses to the StateView singleton, but only while that view
 * reports it is showing. Every other key event and lifecycle call is passed straight to
 * KeyActionAdapter unchanged.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.speech.util.SpeechUtils;

public class StateViewAdapter extends KeyActionAdapter {
    final private static String TAG = "StateViewAdapter";

    @Override
    public void doubleClick(Context context) {
        super.doubleClick(context);
    }

    @Override
    public void downLongPressed(Context context) {
        super.downLongPressed(context);
    }

    @Override
    public void downPressed(Context context) {
        SpeechUtils.printLog("StateViewAdapter", "downPressed");
        // Each directional handler fetches the instance separately for the null check, the showing
        // check and the call. When the view is absent or hidden, the press is logged and then
        // dropped, with no fallback to the superclass.
        if (StateView.getStateViewInstance() != null && StateView.getStateViewInstance().isShowing()) {
            StateView.getStateViewInstance().downPressed();
        }
    }

    @Override
    public void initialize(Context context) {
        super.initialize(context);
    }

    @Override
    public boolean isIdleState() {
        // Idle state is decided entirely by KeyActionAdapter.
        return super.isIdleState();
    }

    @Override
    public void leftPressed(Context context) {
        SpeechUtils.printLog("StateViewAdapter", "leftPressed");
        if (StateView.getStateViewInstance() != null && StateView.getStateViewInstance().isShowing()) {
            StateView.getStateViewInstance().leftPressed();
        }
    }

    @Override
    public void longPressed(Context context) {
        super.longPressed(context);
    }

    @Override
    public void onBleStateChanged(boolean isStable) {
        super.onBleStateChanged(isStable);
    }

    @Override
    public void release(Context context) {
        super.release(context);
    }

    @Override
    public void resume(Context context, boolean writeSameKey, boolean writeVoiceAnswer) {
        super.resume(context, writeSameKey, writeVoiceAnswer);
    }

    @Override
    public void rightPressed(Context context) {
        SpeechUtils.printLog("StateViewAdapter", "rightPressed");
        if (StateView.getStateViewInstance() != null && StateView.getStateViewInstance().isShowing()) {
            StateView.getStateViewInstance().rightPressed();
        }
    }

    @Override
    public void singleClick(Context context) {
        super.singleClick(context);
    }

    @Override
    public void upLongPressed(Context context) {
        super.upLongPressed(context);
    }

    @Override
    public void upPressed(Context context) {
        SpeechUtils.printLog("StateViewAdapter", "upPressed");
        if (StateView.getStateViewInstance() != null && StateView.getStateViewInstance().isShowing()) {
            StateView.getStateViewInstance().upPressed();
        }
    }
}

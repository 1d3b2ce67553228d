/*
 * Listens to playback in WechatNewMsgActivity. When playback is cancelled, it starts voice input
 * and arms the dialog's auto-close, so the user can answer by voice. The other callbacks have
 * empty bodies.
 */
package com.calviria.ijiazu.wechat.ui;

import com.calviria.ijiazu.invokeApps.voice.engine.SpeechActionController;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;

class NewMsgPlayListener implements PlaybackObserver {
    final WechatNewMsgActivity activity;

    NewMsgPlayListener(WechatNewMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAllComplete(int i) {
    }

    @Override
    public void onCancel2(int i, String s) {
        SpeechUtils.log("[wechat_debug]WechatNewMsgActivity", (new StringBuilder("mListener onComplete...txt ")).append(s).toString());
        // Sends codes 101 and 301, the same first code as the menu voice click but with 301 in
        // place of 300.
        SpeechActionController.getInstance().invokeVoice(activity, 101, 301, null, true);
        // Called after voice input is requested, so the auto-close with 12000L is armed once input
        // has begun.
        activity.scheduleAutoClose(12000L);
    }

    @Override
    public void onComplete2(int i, String s) {
    }

    @Override
    public void onError2(int i, String s) {
    }

    @Override
    public void onStart2(int i, String s) {
    }
}

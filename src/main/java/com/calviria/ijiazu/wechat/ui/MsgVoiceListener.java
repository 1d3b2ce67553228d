/*
 * Keeps the message list of WechatMsgActivity in step with voice playback. When playback of a
 * message text starts, its list index is looked up, and the row is selected and highlighted on the
 * UI thread. When playback is cancelled, the highlight at that index is removed. The other
 * callbacks have empty bodies.
 */
package com.calviria.ijiazu.wechat.ui;

import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.data.common.VoiceLog;

class MsgVoiceListener implements PlaybackObserver {
    final WechatMsgActivity activity;

    MsgVoiceListener(WechatMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAllComplete(int i) {
    }

    @Override
    public void onCancel2(int i, String s) {
        VoiceLog.printLog((new StringBuilder("playMsg onComplete:")).append(s).toString());
        // An empty text has no row to match, so no UI work is posted.
        if (!FoUtil.isEmpty(s)) {
            // The index is found on the thread that delivers the callback. Only the adapter change
            // is moved to the UI thread.
            int position = activity.findMessageIndex(s);
            activity.runOnUiThread(new CancelSelectMsgRunnable(this, position));
        }
    }

    @Override
    public void onComplete2(int i, String s) {
    }

    @Override
    public void onError2(int i, String s) {
    }

    @Override
    public void onStart2(int i, String s) {
        VoiceLog.printLog((new StringBuilder("playMsg onStart\uFF1A")).append(s).toString());
        // Same guard as onCancel2: an empty text posts nothing.
        if (!FoUtil.isEmpty(s)) {
            int position = activity.findMessageIndex(s);
            activity.runOnUiThread(new SelectMsgRunnable(this, position));
        }
    }
}

/*
 * Sets the replay label to its done text after a playback cancel. The view is looked up only the
 * first time.
 */
package com.calviria.ijiazu.wechat.ui;

import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.common.VoiceLog;

class ReplayDoneRunnable implements Runnable {
    final NewMsgSoundListener listener;

    ReplayDoneRunnable(NewMsgSoundListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // The looked-up view is cached in the activity field, so later runnables reuse it and
            // skip findViewById.
            if (listener.activity.replayMsgView == null) {
                listener.activity.replayMsgView = (TextView) listener.activity.findViewById(R.id.tv_replay_msg);
            }
            // findViewById returns null when the id is missing, and setText then throws. The catch
            // logs it, so the callback never fails on a missing label.
            listener.activity.replayMsgView.setText("\u5DF2\u64AD\u653E");
        } catch (Exception exception) {
            VoiceLog.printErrorLog("[wechat_debug]WechatNewMsgActivity tv_replay_msg is null");
            exception.printStackTrace();
        }
    }
}

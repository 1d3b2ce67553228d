/*
 * Sets the replay label to its playing text when playback starts. The view is looked up only once.
 */
package com.calviria.ijiazu.wechat.ui;

import android.widget.TextView;

import com.calviria.ijiazu.R;

class ReplayPlayingRunnable implements Runnable {
    final NewMsgSoundListener listener;

    ReplayPlayingRunnable(NewMsgSoundListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // The view is cached in the activity field that the done and finish runnables share.
            if (listener.activity.replayMsgView == null) {
                listener.activity.replayMsgView = (TextView) listener.activity.findViewById(R.id.tv_replay_msg);
            }
            listener.activity.replayMsgView.setText("\u64AD\u653E\u4E2D...");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}

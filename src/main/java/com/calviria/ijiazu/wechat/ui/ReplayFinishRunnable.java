/*
 * Sets the replay label to the same done text as ReplayDoneRunnable once all messages are read.
 * The view is looked up only once.
 */
package com.calviria.ijiazu.wechat.ui;

import android.widget.TextView;

import com.calviria.ijiazu.R;

class ReplayFinishRunnable implements Runnable {
    final NewMsgSoundListener listener;

    ReplayFinishRunnable(NewMsgSoundListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // The view is cached in the activity field that ReplayDoneRunnable and
            // ReplayPlayingRunnable share.
            if (listener.activity.replayMsgView == null) {
                listener.activity.replayMsgView = (TextView) listener.activity.findViewById(R.id.tv_replay_msg);
            }
            listener.activity.replayMsgView.setText("\u5DF2\u64AD\u653E");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}

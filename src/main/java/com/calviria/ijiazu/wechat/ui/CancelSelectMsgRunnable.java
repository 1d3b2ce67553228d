/*
 * Runs on the UI thread, posted by MsgVoiceListener.onCancel2, and tells the message adapter to
 * drop the highlight at the given position.
 */
package com.calviria.ijiazu.wechat.ui;

class CancelSelectMsgRunnable implements Runnable {
    final MsgVoiceListener listener;
    final int position;

    CancelSelectMsgRunnable(MsgVoiceListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        listener.activity.msgAdapter.setCancelSelectMsg(position);
    }
}

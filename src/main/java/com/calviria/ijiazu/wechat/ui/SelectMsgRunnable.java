/*
 * Runs on the UI thread, posted by MsgVoiceListener.onStart2. It scrolls the message list to the
 * row being played and highlights it.
 */
package com.calviria.ijiazu.wechat.ui;

class SelectMsgRunnable implements Runnable {
    final MsgVoiceListener listener;
    final int position;

    SelectMsgRunnable(MsgVoiceListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        listener.activity.msgListView.setSelection(position);
        // The list is invalidated after the selection so it redraws before the adapter marks the
        // row.
        listener.activity.msgListView.invalidate();
        listener.activity.msgAdapter.setSelectMsg(position);
    }
}

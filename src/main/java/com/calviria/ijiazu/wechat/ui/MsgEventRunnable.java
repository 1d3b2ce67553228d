/*
 * Turns a broadcast event code into a BLE connection change on WechatMsgActivity.
 */
package com.calviria.ijiazu.wechat.ui;

class MsgEventRunnable implements Runnable {
    final MsgEventReceiver receiver;
    final int eventType;

    MsgEventRunnable(MsgEventReceiver receiver, int eventType) {
        this.receiver = receiver;
        this.eventType = eventType;
    }

    @Override
    public void run() {
        // 888821 reports the connection as up (true) and 888822 as down (false). Any other code,
        // including the receiver's default of -1, is ignored.
        if (eventType == 888821) {
            receiver.activity.onBleConnectionChanged(true);
        } else if (eventType == 888822) {
            receiver.activity.onBleConnectionChanged(false);
        }
    }
}

/*
 * Carries one event code from NaviEventReceiver onto the UI thread and forwards connection changes
 * to the activity.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

class NaviEventRunnable implements Runnable
{
    final NaviEventReceiver receiver;
    final int eventType;
    NaviEventRunnable(NaviEventReceiver receiver,int type){
        this.receiver = receiver;
        this.eventType = type;
    }
    /**
     * Code 888821 reports connected and 888822 disconnected. Any other code, including the default
     * -1, does nothing.
     */
    @Override
    public void run() {
        //蓝牙连接状态改变
        if (eventType == 888821) {
            this.receiver.activity.onBleConnectionChanged(true);
        } else if (eventType == 888822) {
            this.receiver.activity.onBleConnectionChanged(false);
        }
    }
}

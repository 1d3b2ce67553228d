/*
 * Runnable that, when run, sets the launched flag to true on the shared WechatAuthController
 * singleton; it keeps the WechatLaunchReceiver it was built with.
 */
package com.calviria.ijiazu.receivers;

import com.calviria.ijiazu.wechat.api.WechatAuthController;

class WechatLaunchTask implements Runnable {
    final WechatLaunchReceiver receiver;

    WechatLaunchTask(WechatLaunchReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        WechatAuthController.getInstance().setIsWechatLaunched(true);
        WechatAuthController.getInstance();
    }
}

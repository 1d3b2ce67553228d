/*
 * Asks WechatHttpAction for a fresh token using the path of the controller's auth code, with the
 * result delivered to the controller's authCallback.
 */
package com.calviria.ijiazu.wechat.api;

class TokenRefreshTask implements Runnable {
    final WechatAuthController controller;

    TokenRefreshTask(WechatAuthController cntler) {
        controller = cntler;
    }

    @Override
    public void run() {
        WechatHttpAction.requestToken(controller.getAuthCode().path, controller.authCallback);
    }
}

/*
 * Callback type with a single onFinish hook that takes no arguments.
 */
package com.calviria.ijiazu.wechat.util;

public interface WechatMsgPlayListener {
    public void onFinish();
}

/*
 * Callback that registerMsgListener calls once, when given, with its result.
 */
package com.calviria.ijiazu.wechat.auth.listener;

/**
 * Told whether registering as WeChat's message listener worked.
 */
public interface IWechatRegMsgListener {
    void onInit(boolean success);
}

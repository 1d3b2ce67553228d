package com.calviria.ijiazu.wechat.listener;

import com.calviria.ijiazu.wechat.data.WechatMsgModel;

/**
 * Told of each WeChat message the message service stores.
 */
public interface WechatMsgListener {
    void addNewWechatMsg(WechatMsgModel msg);
}

package com.calviria.ijiazu.wechat.service;

/**
 * Holds the single shared contact and message services. The contact service comes first, because
 * the message service reads it while it is being built.
 */
public class WechatServiceFactory {
    private static WechatContactService contactService = new WechatContactServiceImpl();
    private static WechatMsgService msgService = new WechatMsgServiceTempImpl();

    public static WechatContactService getWechatContactService() {
        return contactService;
    }

    public static WechatMsgService getWechatMsgService() {
        return msgService;
    }
}

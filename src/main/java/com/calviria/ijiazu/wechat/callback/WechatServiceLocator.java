/*
 * Creates one contact service and one message service when the class loads, and returns those same
 * instances from its getters.
 */
package com.calviria.ijiazu.wechat.callback;

public class WechatServiceLocator {
    private static WechatContactService contactManager = new WechatContactServiceImpl();
    private static WechatMsgService msgService = new WechatMsgServiceImpl();

    public static WechatContactService getContactManager() {
        return contactManager;
    }

    public static WechatMsgService getMsgService() {
        return msgService;
    }
}

package com.calviria.ijiazu.wechat.controller;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.wechat.data.WechatMsgModel;
import com.calviria.ijiazu.wechat.service.WechatMsgService;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;
import com.calviria.ijiazu.wechat.util.MMOpenApiCaller;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads messages from the WeChat app (its in-car message API) and tells it which were read.
 */
public class WechatDataApi {
    private static final String TAG = "[wechat_debug]WechatDataApi";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * The user's new messages as WeChat hands them (newest first). A message already in the store
     * (same msgId) is not handed out twice.
     */
    public static List<WechatMsgModel> getWechatMsg(String userId, int count) {
        List<WechatMsgModel> list = new ArrayList<WechatMsgModel>();
        MMOpenApiCaller.MMResult result = MMOpenApiCaller.fetchMsg(IjiazuApp.getContext(), APP_ID, userId, count);
        SpeechUtils.printLog(TAG, "getWechatMsg " + userId + " retCode " + (result == null ? null : result.retCode));
        if (result == null || result.retCode != 1 || result.data == null) {
            return list;
        }
        WechatMsgService store = WechatServiceFactory.getWechatMsgService();
        for (Object o : (List<?>) result.data) {
            MMOpenApiCaller.MsgItem item = (MMOpenApiCaller.MsgItem) o;
            if (isStored(store.getWechatMsg(item.fromUserId), item.msgId)) {
                continue;
            }
            list.add(toModel(item));
        }
        return list;
    }

    static boolean isStored(List<WechatMsgModel> stored, String msgId) {
        if (stored == null || msgId == null) {
            return false;
        }
        for (WechatMsgModel m : stored) {
            if (msgId.equals(m.msgId)) {
                return true;
            }
        }
        return false;
    }

    static WechatMsgModel toModel(MMOpenApiCaller.MsgItem item) {
        WechatMsgModel m = new WechatMsgModel();
        m.msgId = item.msgId;
        m.fromUserId = item.fromUserId;
        m.fromUserNickName = item.fromNickName;
        m.createTime = item.createTime;
        m.msgType = WechatMsgModel.TYPE_MSG_RECEIVE;
        m.status = WechatMsgModel.UN_READ;
        if (item.msgType == 1) {
            m.contentType = WechatMsgModel.TYPE_TEXT;
        } else if (item.msgType == 2) {
            m.contentType = WechatMsgModel.TYPE_VOICE;
            m.recordLink = item.content;
        } else {
            m.contentType = WechatMsgModel.TYPE_OTHER;
        }
        m.content = item.content;
        return m;
    }

    public static void setMsgReaded(String msgId) {
        if (msgId != null) {
            MMOpenApiCaller.setMsgRead(IjiazuApp.getContext(), APP_ID, msgId);
        }
    }
}

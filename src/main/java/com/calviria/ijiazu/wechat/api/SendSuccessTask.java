/*
 * Runs on the main thread after a voice message is accepted. It builds a WeixinData announcement
 * with actionType WEIXIN_START_NEW and queues it on VoiceManager. It then reloads the contact list
 * from the database for the controller's current user.
 */
package com.calviria.ijiazu.wechat.api;

import com.calviria.ijiazu.config.PlayerState;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.WeixinData;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.wechat.contact.WechatContactManager;

class SendSuccessTask implements Runnable {
    /**
     * Held only to reach its controller, for the event listener and the current user id.
     */
    final VoiceSendTask sendTask;

    SendSuccessTask(VoiceSendTask cntler) {
        sendTask = cntler;
    }

    @Override
    public void run() {
        String text = "已发送";
        WeixinData data = new WeixinData();
        VoiceLog.printLog("播放微信消息:prepareVoiceMsg():" + text);
        data.text = text;
        data.actionType = VoiceEventType.WEIXIN_START_NEW;
        // PlayerState.fromDialog is a one-shot shared flag. When it is set, it is cleared here and
        // the announcement is queued with no listener; otherwise the controller's eventListener is
        // attached.
        if (PlayerState.fromDialog) {
            PlayerState.fromDialog = false;
            SpeechUtils.log(WechatAuthController.logTag, " >>> send instance.fromDialog  ");
        } else {
            SpeechUtils.log(WechatAuthController.logTag, " >>> send instance.listener  ");
            data.listener = sendTask.controller.eventListener;
        }
        VoiceManager.getInstance().pushData(data);
        //更新列表
        WechatContactManager.updateWechatContactFormDB(sendTask.controller.currentUserId);
    }
}

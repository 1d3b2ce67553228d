/*
 * Entry points that turn WeChat voice-interface actions into calls on the voice manager and on the
 * WeChat controllers and services. Text is spoken by queuing an IjiazuWeiXinData item marked for
 * local TTS. Replying first checks the network, then starts recording through the message and
 * reply controllers. Playback for a contact chooses unread, last or all messages through the
 * message service, with any exceptions printed and swallowed.
 */
package com.calviria.ijiazu.wechat.util;

import android.text.TextUtils;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.TCAgentUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuWeiXinData;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;
import com.calviria.ijiazu.wechat.auth.WechatAuthController;
import com.calviria.ijiazu.wechat.controller.WechatMsgController;
import com.calviria.ijiazu.wechat.controller.WechatReplyController;
import com.calviria.ijiazu.wechat.data.WechatConst;
import com.calviria.ijiazu.wechat.service.WechatContactService;
import com.calviria.ijiazu.wechat.service.WechatMsgService;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;

public class WechatVoiceUITools {
    
    /**
     * isStartNew chooses WEIXIN_START_NEW over WEIXIN_START_ADD; the listener travels on the
     * queued item and is not called here.
     */
    public static void playWeiXinMsg(String msg, boolean isStartNew, IVoiceManagerSoundListener listener) {
        IjiazuWeiXinData ijiazuWeiXinData = new IjiazuWeiXinData();
        ijiazuWeiXinData.isTTS = true;
        if (isStartNew) {
            ijiazuWeiXinData.actionType = VoiceConstants.ActioinType.WEIXIN_START_NEW;
        } else {
            ijiazuWeiXinData.actionType = VoiceConstants.ActioinType.WEIXIN_START_ADD;
        }
        ijiazuWeiXinData.isLocalTTSPlay = true;
        ijiazuWeiXinData.voiceManagerSoundListener = listener;
        VoiceManagerTools.printLog("开始播放微信 playWechatMsg pushData:" + msg);
        ijiazuWeiXinData.describe = msg;
        VoiceManager.getVoiceManager().pushData(ijiazuWeiXinData);
    }
    
    public static void showWeiXinRecordActivity(String userID) {
        // When offline, checkNetWork has already shown and spoken the no_internet notice, so this
        // branch does nothing more, and an empty userID is only logged. Otherwise the
        // record-action check runs before the reply controller receives WECHAT_REPLY_MSG_START.
        if (!WechatUtil.checkNetWork(R.string.no_internet)) {
        } else if (!TextUtils.isEmpty(userID)) {
            FoUtil.printLog("showWeiXinRecordActivity >> userID,username:" + userID);
            TCAgentUtil.onEvent("38发送回复", "OK按钮");
            WechatMsgController.getInstance().wxRecotdActionCheck("com.weixin.wxmsg.voicerecord.recording");
            WechatReplyController.getWechatReplyController().replyMsgController(WechatConst.WECHAT_REPLY_MSG_START, userID);
        } else {
            FoUtil.printLog("showWeiXinRecordActivity >> userID is null");
        }
    }

    public static void stopWeixinPlay() {
        WechatAuthController.getInstance().stopPlay();
    }
    
    /**
     * A null or empty username becomes "" before use. When getUnReadMsg returns a positive total,
     * playWechatMsg gets userID, username and isStartNew. When it returns zero or less,
     * playWechatLastMsg gets only userID and the listener, so isStartNew has no effect.
     */
    public static void playMsg(String userID, String username, boolean isStartNew, IVoiceManagerSoundListener myIVoiceManagerSoundListener) {
        if (FoUtil.isEmptyString(username)) {
            username = "";
        }
        try {
            VoiceManagerTools.printLog("playMsg userID:" + userID + " username:" + username);
            WechatMsgService wechatMsgService = WechatServiceFactory.getWechatMsgService();
            WechatContactService wechatContactService = WechatServiceFactory.getWechatContactService();
            int noReadMsgNumber = wechatContactService.getUnReadMsg();
            if (noReadMsgNumber > 0) {
                VoiceManagerTools.printLog("playMsg noReadMsgNumber > 0");
                wechatMsgService.playWechatMsg(userID, username, isStartNew, myIVoiceManagerSoundListener);
            } else {
                VoiceManagerTools.printLog("playMsg noReadMsgNumber = 0");
                wechatMsgService.playWechatLastMsg(userID, myIVoiceManagerSoundListener);             
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        
    }
    
    /**
     * Unlike playMsg, this ignores the unread count and always calls playWechatAllMsg; username is
     * set to "" when empty but is only logged.
     */
    public static void playAllMsg(String userID, String username, boolean isStartNew, IVoiceManagerSoundListener myIVoiceManagerSoundListener) {
        FoUtil.printLog(">>>>>>>>>>>>playAllMsg");
        if (FoUtil.isEmptyString(username)) {
            username = "";
        }
        try {
            VoiceManagerTools.printLog("playMsg userID:" + userID + " username:" + username);
            WechatMsgService wechatMsgService = WechatServiceFactory.getWechatMsgService();
            wechatMsgService.playWechatAllMsg(userID, myIVoiceManagerSoundListener, isStartNew);
        } catch (Exception e) {
            e.printStackTrace();
        }

        
    }
}

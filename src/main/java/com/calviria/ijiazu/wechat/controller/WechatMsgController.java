package com.calviria.ijiazu.wechat.controller;

import android.content.Context;
import android.content.Intent;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.wechat.data.WechatContactModel;
import com.calviria.ijiazu.wechat.service.WechatContactService;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;
import com.calviria.ijiazu.wechat.ui.WechatNewMsgActivity;

/**
 * Decides when the next sender with unread messages is shown: only while no new-message screen
 * handles a sender, no reply is being recorded and no voice command is being heard. It then starts
 * WechatNewMsgActivity, or hands the message to the navigation screen while it shows.
 * The screens report through uiActionCheck with the actions com.weixin.wxmsg.ui.*, the recorders
 * through wxRecotdActionCheck (…voicerecord.*) and voiceActionCheck (…voicecheck.*).
 */
public class WechatMsgController {
    private static final String TAG = "[wechat_debug]WechatMsgController";
    public static final String ACTION_UI_CANCEL = "com.weixin.wxmsg.ui.cancel";
    public static final String ACTION_UI_CAN_RETRIEVE = "com.weixin.wxmsg.ui.canretrievemsg";
    public static final String ACTION_UI_PLAYFINISH = "com.weixin.wxmsg.ui.playfinish";
    public static final String ACTION_UI_STOP_GET = "com.weixin.wxmsg.ui.stopgetmsg";
    public static final String ACTION_RECORD_RECORDING = "com.weixin.wxmsg.voicerecord.recording";
    public static final String ACTION_RECORD_FINISH = "com.weixin.wxmsg.voicerecord.recordfinish";
    public static final String ACTION_CHECK_RECORDING = "com.weixin.wxmsg.voicecheck.recording";
    public static final String ACTION_CHECK_FINISH = "com.weixin.wxmsg.voicecheck.recordfinish";

    private static WechatMsgController instance;
    private Context context;
    /** A new-message screen is handling currentUserId. */
    private boolean uiBusy = false;
    private boolean wxRecording = false;
    private boolean voiceChecking = false;
    private String currentUserId;

    private WechatMsgController() {
    }

    public static synchronized WechatMsgController getInstance() {
        if (instance == null) {
            instance = new WechatMsgController();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public synchronized boolean canSendWXMsg() {
        return !uiBusy && !wxRecording && !voiceChecking;
    }

    /** Shows the next sender with unread messages, when nothing else holds the screen. */
    public void needGetNewMsg() {
        SpeechUtils.printLog(TAG, "needGetNewMsg uiBusy=" + uiBusy + " wxRecording=" + wxRecording + " voiceChecking=" + voiceChecking);
        if (canSendWXMsg()) {
            processWxMsg();
        }
    }

    private void processWxMsg() {
        WechatContactService contactService = WechatServiceFactory.getWechatContactService();
        WechatContactModel contact = contactService.getFirstUnReadContact();
        if (contact == null) {
            return;
        }
        int count = WechatServiceFactory.getWechatMsgService().getUnReadMsgCount(contact.userId);
        String name = contact.nickName == null ? "" : contact.nickName;
        Context ctx = IjiazuApp.getContext();
        Intent intent;
        if (BNavigatorActivity.instance != null && BNavigatorActivity.instance.isShowing) {
            intent = new Intent(ctx, BNavigatorActivity.class);
            intent.putExtra(WechatNewMsgActivity.ISNAVI, true);
        } else {
            intent = new Intent(ctx, WechatNewMsgActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(WechatNewMsgActivity.USERID, contact.userId);
        intent.putExtra(WechatNewMsgActivity.USERNAME, name);
        intent.putExtra(WechatNewMsgActivity.SHOWMSG, name);
        intent.putExtra(WechatNewMsgActivity.PLAYMSG, ctx.getString(R.string.wechat_note_msg1).replace("%", name));
        intent.putExtra(WechatNewMsgActivity.PLAYMSG2, ctx.getString(R.string.wechat_note_msg2).replace("%", name));
        intent.putExtra(WechatNewMsgActivity.NOREAD_MSGNUMBER, count);
        synchronized (this) {
            uiBusy = true;
            currentUserId = contact.userId;
        }
        SpeechUtils.printLog(TAG, "processWxMsg show " + contact.userId + " count " + count);
        ctx.startActivity(intent);
    }

    public void uiActionCheck(String action, String uid) {
        uiActionCheck(action, uid, true);
    }

    /**
     * cancel: the sender is skipped (its messages stay unread) and the screen is free;
     * canretrievemsg: the screen is free again; stopgetmsg: the screen is held;
     * playfinish: the sender's messages were played. allPlayed is false while a reply follows.
     */
    public void uiActionCheck(String action, String uid, boolean allPlayed) {
        SpeechUtils.printLog(TAG, "uiActionCheck " + action + " uid " + uid + " " + allPlayed);
        if (ACTION_UI_CANCEL.equals(action)) {
            if (uid != null) {
                WechatServiceFactory.getWechatContactService().removeReadedContact(uid);
            }
            synchronized (this) {
                uiBusy = false;
            }
        } else if (ACTION_UI_CAN_RETRIEVE.equals(action)) {
            synchronized (this) {
                uiBusy = false;
                currentUserId = null;
            }
        } else if (ACTION_UI_STOP_GET.equals(action)) {
            synchronized (this) {
                uiBusy = true;
                currentUserId = uid;
            }
        } else if (ACTION_UI_PLAYFINISH.equals(action)) {
            if (uid != null && WechatServiceFactory.getWechatMsgService().getUnReadMsgCount(uid) == 0) {
                WechatServiceFactory.getWechatContactService().removeReadedContact(uid);
            }
        }
    }

    public void wxRecotdActionCheck(String action) {
        synchronized (this) {
            if (ACTION_RECORD_RECORDING.equals(action)) {
                wxRecording = true;
            } else if (ACTION_RECORD_FINISH.equals(action)) {
                wxRecording = false;
            }
        }
    }

    public void voiceActionCheck(String action) {
        boolean finished = false;
        synchronized (this) {
            if (ACTION_CHECK_RECORDING.equals(action)) {
                voiceChecking = true;
            } else if (ACTION_CHECK_FINISH.equals(action)) {
                voiceChecking = false;
                finished = true;
            }
        }
        if (finished) {
            needGetNewMsg();
        }
    }

    /** Drops the sender being handled (its messages stay unread) and frees the screen. */
    public void skipWechatContact() {
        String uid;
        synchronized (this) {
            uid = currentUserId;
            currentUserId = null;
            uiBusy = false;
        }
        if (uid != null) {
            WechatServiceFactory.getWechatContactService().removeReadedContact(uid);
        }
    }

    /** Voice "收微信": shows the first sender with unread messages, or says there are none. */
    public void receiveUnReadMsg() {
        if (WechatServiceFactory.getWechatContactService().getFirstUnReadContact() == null) {
            WechatReciverController.getReciverController().playStateCentence(
                    IjiazuApp.getContext().getString(R.string.wechat_menu_noread), true);
            return;
        }
        synchronized (this) {
            uiBusy = false;
        }
        needGetNewMsg();
    }

    public void destory() {
        synchronized (this) {
            uiBusy = false;
            wxRecording = false;
            voiceChecking = false;
            currentUserId = null;
            context = null;
        }
    }
}

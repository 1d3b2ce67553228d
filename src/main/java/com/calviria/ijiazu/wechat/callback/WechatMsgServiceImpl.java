/*
 * Keeps a static per-sender table of WeChat messages in memory and turns it into voice playback
 * requests. receiveWechatMsg fetches unread messages from WechatDataApi and, depending on
 * foreground and play-mode state, saves them into the table and registers their senders as
 * contacts. In the foreground it then handles the reply dialog; in the background it may push a
 * spoken new-message prompt whose listener starts voice interaction. The request and send methods
 * read the table, build one WeixinData per playable message with its own WechatMsgPlayListener,
 * and push them to VoiceManager. bindAdapter and setDataList supply the adapter, list and context
 * that saveWechatMsg passes to MsgListenerImpl.
 */
package com.calviria.ijiazu.wechat.callback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.config.PlayerState;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.data.model.WeixinData;
import com.calviria.ijiazu.invokeApps.voice.engine.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.util.AnalyticsUtil;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.wechat.cache.WechatDataApi;
import com.calviria.ijiazu.wechat.cache.WechatReceiverController;
import com.calviria.ijiazu.wechat.cache.WechatMsgController;
import com.calviria.ijiazu.wechat.data.UserData;
import com.calviria.ijiazu.wechat.data.WechatContactModel;
import com.calviria.ijiazu.wechat.data.WechatMsgModel;
import com.calviria.ijiazu.wechat.listener.MsgListener;
import com.calviria.ijiazu.wechat.listener.MsgListenerImpl;
import com.calviria.ijiazu.wechat.ui.WechatNaviReplyMaskActivity;
import com.calviria.ijiazu.wechat.ui.WechatReplyMaskActivity;
import com.calviria.ijiazu.wechat.util.WechatAnalytics;
import com.calviria.ijiazu.wechat.util.WechatMsgAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class WechatMsgServiceImpl implements WechatMsgService {

    static String TAG = "[wechat_debug]WechatMsgServiceTempImpl";

    /**
     * Static, so it is shared by every instance; keyed by fromUserId, each list in the order
     * messages were appended. saveWechatMsg locks on it, while the readers rely only on
     * Hashtable's per-call synchronization.
     */
    public static Hashtable<String, ArrayList<WechatMsgModel>> msgTable = new Hashtable<String, ArrayList<WechatMsgModel>>();
    private WechatContactService contactManager = WechatServiceLocator.getContactManager();

    private WechatMsgAdapter callback = null;

    Context context = null;
    private ArrayList<WechatMsgModel> dataList = null;

    /**
     * Written on each receiveWechatMsg and only logged afterwards; requestMsgs takes its own
     * parameter of the same name, which shadows this field.
     */
    private String latestUserId;

    /**
     * Receives wechat message and prepares for play
     * @param data
     */
    @Override
    public void receiveWechatMsg(UserData data) {

        FoUtil.printLog("=============================receiveWechatMsg");
        // With debug logging off, a missing account stops processing before anything is fetched or
        // saved; with debug logging on, the account check is skipped.
        if (!FoUtil.isDebugLogEnabled()) {
            FoUtil.printLog("=============================receiveWechatMsg  isNeedPrintLog");
            if (AccountManager.loadAccountInfo() == null) {
                return;
            }
        }

        Log.d(TAG, "receiveWechatMsg to preference userId..." + data.getUserId());

        // save last user id
        latestUserId = data.getUserId();

        List<WechatMsgModel> fetchedMsgs = WechatDataApi.getUnReadMsgs(data.getUserId(), data.getCount());
        int playMode = WechatReceiverController.getInstance().getPlayMode();

        if (fetchedMsgs != null && fetchedMsgs.size() > 0) {
            // Walks the fetched list from its end, so the messages are appended in reverse order:
            // fetched [a, b, c] is stored as c, b, a.
            for (int i = fetchedMsgs.size() - 1; i >= 0; i--) {
                WechatMsgModel msg = fetchedMsgs.get(i);
                if (msg != null) {
                    AnalyticsUtil.onEvent(context, "微信消息数量", "微信消息数量");
                    // 自动回复前台处理
                    if (BaseActivity.isAppForeground || (!BaseActivity.isAppForeground && (PlayerState.bleSuccess && playMode == 2016022902 || playMode == 2016022901))) {
                        SpeechUtils.log(TAG, " save Wechat Msg..");
                        WechatAnalytics.onEvent("WECHAT_ANALYZE_MSG_COUNT");
                        saveWechatMsg(msg);
                    }

                    // Contacts are registered for every non-null message, even those the condition
                    // above does not save.
                    WechatContactModel contact = contactManager.buildContactFromMsg(msg);
                    contactManager.addContact(contact, playMode);
                }
            }
        }
        Log.d(TAG,
                "receiveWechatMsg 消息保存完成.\u3000" + data.getUserId());

        SpeechUtils.log(TAG, " playMode = " + playMode);

        if (BaseActivity.isAppForeground) {
            promptReplyDialog(data);
        } else {
            SpeechUtils.log(TAG, " StateAction.Depot.bleSuccess = " + PlayerState.bleSuccess + ", playMode=" + playMode);
            // 自动回复 已经连接好车机 或者选择屏幕自动回复
            if ((PlayerState.bleSuccess && playMode == 2016022902) || playMode == 2016022901) {
                // 自动回复
                SpeechUtils.log(TAG, " StateAction.currentService = "
                        + StateAction.currentService);
                WechatContactModel contactModel = WechatServiceLocator.getContactManager().getCurrentUnReadContact();
                SpeechUtils.log(TAG, " StateAction.contactModel = " + contactModel);
                // A prompt is pushed only when there is an unread contact and no other voice
                // service is active (currentService 0).
                if (contactModel != null && StateAction.currentService == 0) {
                    String sendername = contactModel.nickName;
                    SpeechUtils.log(TAG, "background uid = " + contactModel.userId + ", name = " + sendername);
                    PlayerState.backgroundPlay = true;

                    // The resource text has a "%" that is replaced by the sender's nickname; the
                    // BLE variant replaces it when bleSuccess is set.
                    String tts = IjiazuApp.getContext().getString(R.string.wechat_msg_receive).replace("%",
                            sendername);
                    if (PlayerState.bleSuccess) {
                        tts = IjiazuApp.getContext().getString(R.string.wechat_msg_receive_ble).replace("%",
                                sendername);
                    }
                    WechatReceiverController.getInstance().setLastTtsText(tts);
                    SpeechUtils.log(TAG, "receiveWechatMsgBackground name " + sendername);
                    StateAction.currentStep = 14;
                    WeixinData pData = new WeixinData();
                    pData.actionType = VoiceEventType.WEIXIN_START_NEW;
                    pData.text = tts;
                    pData.autoResume = true;
                    // When this prompt ends, completionListener's onCancel2 starts voice
                    // interaction.
                    pData.listener = completionListener;
                    VoiceManager.getInstance().pushData(pData);
                }
            }
        }
    }

    /**
     * Closes the speech dialog and requests new messages when no reply window is open
     * @param data
     */
    private void promptReplyDialog(UserData data) {
         // Does nothing for a null or empty user id, or while either reply window is resumed or
         // recording. Otherwise it tears down any showing speech dialog (stop, dismiss, release,
         // then clear the static) before asking for new messages.
         if (data != null && !TextUtils.isEmpty(data.getUserId())) {
            Log.d(TAG, "receiveWechatMsg show dialog.");

            // Windows是否打开
            if ((WechatReplyMaskActivity.instance != null && WechatReplyMaskActivity.instance.isResumed)
                    || (WechatNaviReplyMaskActivity.instance != null && WechatNaviReplyMaskActivity.instance.isRecording) ) {
                //微信语音回复弹框开启
            } else {
                // 没有打开
                if(SpeechActionController.dialog != null && SpeechActionController.dialog.isShowing()){
                    SpeechActionController.dialog.stop();
                    SpeechActionController.dialog.dismiss();
                    SpeechActionController.dialog.release();
                    SpeechActionController.dialog = null;
                }

                int count = getUnReadMsgCount(data.getUserId());
                Log.e(TAG, " count = " + count);
                ArrayList<WechatContactModel> contacts = WechatServiceLocator.getContactManager().loadContacts(null);
                // Requests new messages only if contacts exist and the sender has at least one
                // unread message in the table.
                if (contacts != null && contacts.size() > 0 && count > 0) {
                    WechatMsgController.getInstance().requestNewMsg();
                }
            }
         }
     }

    /**
     * Returns the number of unread messages
     * @param userId
     * @return
     */
    @Override
    public int getUnReadMsgCount(String userId) {
        // Counts UN_READ entries in the sender's table list; returns 0 for a null id or an unknown
        // sender.
        int unReadMsgCount = 0;
        if (userId != null) {
            ArrayList<WechatMsgModel> msgList = getMsgList(userId);
            if (msgList != null && msgList.size() > 0) {
                for (WechatMsgModel msg : msgList) {
                    if (msg.status == WechatMsgModel.UN_READ) {
                        unReadMsgCount++;
                    }
                }
            }
        }
        return unReadMsgCount;
    }

    /**
     * Returns the messages of msgType 1 of a user from the message list
     * @param userId
     * @return
     */
    private ArrayList<WechatMsgModel> getVoiceMessages(String userId) {
        // Returns null when the sender has no list or an empty one; otherwise it returns a new
        // list, possibly empty, holding only entries whose msgType is TYPE_MSG_RECEIVE.
        ArrayList<WechatMsgModel> voiceMsgList = null;
        ArrayList<WechatMsgModel> msgList = getMsgList(userId);
        if (msgList != null && msgList.size() > 0) {
            voiceMsgList = new ArrayList<WechatMsgModel>();
            for (WechatMsgModel msg : msgList) {
                if (msg.msgType == WechatMsgModel.TYPE_MSG_RECEIVE) {
                    voiceMsgList.add(msg);
                }
            }
        }
        return voiceMsgList;
    }

    /**
     * Gets the last message of a user
     * @param userId
     * @return
     */
    public WechatMsgModel getLastMsg(String userId) {
        VoiceLog.printLog("getLastWechatMsg  AAA ");
        // Picks the last received message by list position, so sent replies are never returned.
        // Because receiveWechatMsg stores batches reversed, for fetched [a, b, c] this is a.
        if (msgTable != null && msgTable.size() > 0 && userId != null) {
            ArrayList<WechatMsgModel> msgList = getVoiceMessages(userId);
            WechatMsgModel msg = null;
            if (msgList != null && msgList.size() > 0) {
                msg = msgList.get(msgList.size() - 1);
                return msg;
            }
        }
        return null;
    }

    /**
     * Returns the unread messages of a user from the message list
     * @param userId
     * @return
     */
    public ArrayList<WechatMsgModel> getUnreadMsgs(String userId) {
        // Returns null when the sender has no stored messages, and an empty list when none are
        // unread; sendMsgWithCallback treats both the same way.
        if (msgTable != null && msgTable.size() > 0 && userId != null) {
            ArrayList<WechatMsgModel> msgList = getMsgList(userId);
            ArrayList<WechatMsgModel> unread = null;
            if (msgList != null && msgList.size() > 0) {
                unread = new ArrayList<WechatMsgModel>();
                for (WechatMsgModel msg : msgList) {
                    if (msg.status == WechatMsgModel.UN_READ) {
                        unread.add(msg);
                    }
                }
                return unread;
            }
        }
        return null;
    }

    /**
     * Gets message list for a user
     * @param userId
     * @return
     */
    @Override
    public ArrayList<WechatMsgModel> getMsgList(String userId) {
        ArrayList<WechatMsgModel> msgList = null;
        // Returns the list held in msgTable itself, so callers that change it, such as
        // deleteReadedWechatMsg and updateWechatMsg, change the table directly.
        if (msgTable != null && msgTable.containsKey(userId)) {
            msgList = msgTable.get(userId);
        }
        return msgList;
    }

    /**
     * Listeners are not kept by this implementation
     * @param listener
     */
    @Override
    public void addWechatMsgListener(MsgListener listener) {
    }

    /**
     * Saves the message to msgTable
     * @param msg
     */
    @Override
    public void saveWechatMsg(WechatMsgModel msg) {
        // Messages without a sender id are dropped because the table is keyed by fromUserId.
        if (msg != null && msg.fromUserId != null) {
            synchronized (msgTable) {
                // add to message list
                MsgListenerImpl messageListener = new MsgListenerImpl(callback,
                        dataList, context);
                messageListener.addNewWechatMsg(msg);
                // add to msgTable

                if (msgTable.containsKey(msg.fromUserId)) {
                    ArrayList<WechatMsgModel> arrayList = msgTable.get(msg.fromUserId);
                    arrayList.add(msg);
                    SpeechUtils.log(TAG,
                            "saveWechatMsg chatTable msg.content: " + msg.content
                                    + " , status : " + msg.status);
                    msgTable.put(msg.fromUserId, arrayList);
                } else {
                    ArrayList<WechatMsgModel> arrayList = new ArrayList<WechatMsgModel>();
                    arrayList.add(msg);
                    SpeechUtils.log(TAG,
                            "saveWechatMsg chatTable msg.content: " + msg.content
                                    + " , status : " + msg.status);
                    msgTable.put(msg.fromUserId, arrayList);
                }

            }
        }

    }

    /**
     * binds the adapter to the callback, displays messages to the screen
     * @param adapterParam
     * @param contextParam
     */
    @Override
    public void bindAdapter(WechatMsgAdapter adapterParam, Context contextParam) {
        callback = adapterParam;
        context = contextParam;
    }

    /**
     * sets message list
     * @param list
     */
    @Override
    public void setDataList(ArrayList<WechatMsgModel> list) {
        dataList = list;
    }

    /**
     * Marks a message as read
     * @param msgId
     */
    @Override
    public void setMsgReaded(String msgId) {
        // Persists the read state only; the in-memory status is set separately by updateWechatMsg,
        // and WechatMsgPlayListener calls both.
        WechatDataApi.setMsgReaded(msgId);
    }

    @Override
    public void updateWechatMsg(WechatMsgModel msg) {
        SpeechUtils.log(TAG, "updateWechatMsg msg:" + msg.content);
        // Messages without a sender id are ignored because the table is looked up by fromUserId.
        if (msg == null || FoUtil.isEmpty(msg.fromUserId)) {
            return;
        }
        VoiceLog.printLog(TAG + " updateWechatMsg():" + msg.content);
        // update new msg
        ArrayList<WechatMsgModel> msgList = getMsgList(msg.fromUserId);
        SpeechUtils.log(TAG, " updateWechatMsg unReadMsgCount 1 :"
                + getUnReadMsgCount(msg.fromUserId));
        if (msgList == null || msgList.size() <= 0) {
            return;
        }
        // Matches by msgId, so the passed object need not be the stored one. Only the first match
        // is marked READ, whatever status the argument carries.
        for (WechatMsgModel msgTmp : msgList) {
            if (msgTmp.msgId != null && msgTmp.msgId.equals(msg.msgId)) {
                Log.e(TAG, ">>> updateWechatMsg");
                msgTmp.status = WechatMsgModel.READ;
                VoiceLog.printLog(TAG + " updateWechatMsg():" + msg.content + "  success");
                break;
            }
        }
        // add to msgTable
        msgTable.put(msg.fromUserId, msgList);
        SpeechUtils.log(TAG, " updateWechatMsg unReadMsgCount 2 :"
                + getUnReadMsgCount(msg.fromUserId));

    }

    /**
     * Field initializers run before the constructor body, so this listener exists before any
     * receiveWechatMsg call uses it.
     */
    PlaybackObserver completionListener = new WechatPlayCompleteListener(this);

    protected WechatMsgServiceImpl() {
    }

    /*
     * Play the last message of a user.
     */
    @Override
    public void requestMsgs(String latestUserId,
                            PlaybackObserver soundListener) {
        // Plays only the newest msgType 1 message for the user. With none,
        // soundListener.onAllComplete(1) fires at once, and so it does for a TYPE_OTHER message,
        // which is not played.
        if (FoUtil.isEmpty(latestUserId)) {
            return;
        }

        VoiceLog.printLog("playWechatLastMsg ");
        // Sent replies are never chosen here, since getLastMsg only returns received messages.
        WechatMsgModel msg = getLastMsg(latestUserId);
        if (msg == null) {
            VoiceLog.printLog("playWechatLastMsg  msg == null ");
            soundListener.onAllComplete(1);
            return;
        } else {
            if (msg.contentType == WechatMsgModel.TYPE_OTHER) {
                VoiceLog.printLog("playWechatLastMsg  msg.contentType == WechatMsgModel.TYPE_OTHER");
                soundListener.onAllComplete(1);
                return;
            }

            if (!FoUtil.isNetworkAvailable(IjiazuApp.getContext())) {
            }

            Log.e(TAG,
                    "----playWechatMsg . Content : " + msg.content + ", status: " + msg.status);
            VoiceLog.printLog("开始调用 playWechatMsg add:" + msg.content);
            // 创建语音数据
            WeixinData pData = new WeixinData();

            // Text messages go to TTS; voice messages are flagged non-text for a different
            // playback path.
            if (msg.contentType == WechatMsgModel.TYPE_TEXT) {
                pData.isText = true;
            } else if (msg.contentType == WechatMsgModel.TYPE_VOICE) {
                pData.isText = false;
            }

            pData.actionType = VoiceEventType.WEIXIN_START_NEW;
            pData.autoResume = true;

            WechatMsgPlayListener listener = new WechatMsgPlayListener(this);
            listener.otherListener = soundListener;
            listener.msg = msg;
            // A single item is queued, so it is also the last, and its cancel ends the batch for
            // soundListener.
            listener.isLast = true;
            pData.listener = listener;

            VoiceLog.printLog("开始播放微信 playWechatMsg pushData:" + msg.content);
            pData.text = msg.content;
            VoiceManager.getInstance().pushData(pData);
            VoiceLog.printLog("开始调用 playWechatMsg add END:" + msg.content);
        }
    }

    /*
     * Play the already read messages of a user.
     */
    @Override
    public void requestMsgsWithRefresh(String userId, PlaybackObserver soundListener, boolean startNew) {
        if (!FoUtil.isNetworkAvailable(IjiazuApp.getContext())) {
        }

        ArrayList<WechatMsgModel> msgList = getMsgList(userId);
        if (msgList != null && msgList.size() >= 1) {
            // First pass finds the index of the last message that will actually be queued: not
            // TYPE_OTHER, not sent, not unread. For [read text, unread, read voice, sent]
            // lastIndex is 2; items 0 and 2 are queued and item 2 ends the batch. If nothing
            // qualifies, lastIndex stays -1 and nothing is pushed.
            int lastIndex = -1;
            for (int i = 0; i < msgList.size(); i++) {
                WechatMsgModel msg = msgList.get(i);
                if (msg.contentType != WechatMsgModel.TYPE_OTHER && msg.msgType != WechatMsgModel.TYPE_MSG_SEND
                        && msg.status != WechatMsgModel.UN_READ) {
                    lastIndex = i;
                }
            }
            for (int i = 0; i < msgList.size(); i++) {
                WechatMsgModel msg = msgList.get(i);

                if (msg.contentType == WechatMsgModel.TYPE_OTHER || msg.msgType == WechatMsgModel.TYPE_MSG_SEND 
                        || msg.status == WechatMsgModel.UN_READ) {

                } else {
                    Log.e(TAG, "----playWechatMsg . Content --" + msg.content + " msg.status:" + msg.status);
                    VoiceLog.printLog("开始调用 playWechatMsg add:" + msg.content + " msg.contentType:" + msg.contentType);
                    // 创建语音数据
                    WeixinData pData = new WeixinData();
                    if (msg.contentType == WechatMsgModel.TYPE_TEXT) {
                        pData.isText = true;
                    } else if (msg.contentType == WechatMsgModel.TYPE_VOICE) {
                        pData.isText = false;
                    }

                    // startNew is a local copy: when true, only the first queued item opens a new
                    // session (WEIXIN_START_NEW) and the rest are appended; when false, every item
                    // is appended.
                    if (startNew) {
                        pData.actionType = VoiceEventType.WEIXIN_START_NEW;
                        FoUtil.printLog("add 微信消息" + msg.content + " WEIXIN_START_NEW");
                        startNew = false;
                    } else {
                        pData.actionType = VoiceEventType.WEIXIN_START_ADD;
                        FoUtil.printLog("add 微信消息" + msg.content + " WEIXIN_START_ADD");
                    }
                    pData.autoResume = true;

                    WechatMsgPlayListener listener = new WechatMsgPlayListener(this);
                    listener.otherListener = soundListener;
                    listener.msg = msg;
                    // The last queued item gets isLast, so its completion reports onAllComplete.
                    if (i == lastIndex) {
                        listener.isLast = true;
                    } else {
                        listener.isLast = false;
                    }
                    pData.listener = listener;

                    VoiceLog.printLog("开始播放微信 playWechatMsg pushData:" + msg.content);
                    pData.text = msg.content;
                    VoiceManager.getInstance().pushData(pData);
                    VoiceLog.printLog("开始调用 playWechatMsg add END:" + msg.content);
                }
            }
        }
    }

    @Override
    public void sendReply(String uid, String recordLink) {
        Log.e(TAG, "replyWechatMsg");
        // Nothing is recorded for an unknown uid.
        WechatContactModel contact = contactManager.getContact(uid);
        if (contact != null) {
            WechatMsgModel msg = new WechatMsgModel();
            msg.content = "有一条语音消息";
            // Stored as a sent, already-read voice message, so requestMsgsWithRefresh skips it and
            // getLastMsg never returns it, though it still shows in the message list.
            msg.msgType = WechatMsgModel.TYPE_MSG_SEND;
            msg.fromUserNickName = contact.nickName;
            Log.e(TAG, "&&& currentID:" + contact.userId
                    + " fromUserNickName:" + msg.fromUserNickName);
            msg.fromUserId = contact.userId;
            // The id comes from the current time in milliseconds, so two replies saved in the same
            // millisecond share an id.
            msg.msgId = System.currentTimeMillis() + "";
            msg.status = WechatMsgModel.READ;
            msg.contentType = WechatMsgModel.TYPE_VOICE;
            msg.createTime = System.currentTimeMillis();
            msg.recordLink = recordLink;
            saveWechatMsg(msg);
        }
    }

    @Override
    public void sendMsgWithCallback(String userId, String tipText, boolean startNew, PlaybackObserver callback) {
        // Plays the sender's unread messages in table order; each is marked read when its playback
        // starts, through WechatMsgPlayListener. The callback parameter is the PlaybackObserver
        // and shadows the adapter field of the same name.
        ArrayList<WechatMsgModel> msgList = getUnreadMsgs(userId);
        VoiceLog.printLog("开始调用 playWechatMsg add");
        Log.e(TAG, "----playWechatMsg . latestUserId --" + latestUserId);
        if (msgList == null || msgList.size() == 0) {
            return;
        } else {
            Log.e(TAG, "----playWechatMsg . msgList . size --" + msgList.size());
            if (!FoUtil.isNetworkAvailable(IjiazuApp.getContext())) {
            }
            // Finds the last non-TYPE_OTHER unread message so only its listener ends the batch.
            // For [text, other, voice] lastIndex is 2; if every entry is TYPE_OTHER, nothing is
            // queued.
            int lastIndex = -1;
            for (int i = 0; i < msgList.size(); i++) {
                if (msgList.get(i).contentType != WechatMsgModel.TYPE_OTHER) {
                    lastIndex = i;
                }
            }
            for (int i = 0; i < msgList.size(); i++) {
                WechatMsgModel msg = msgList.get(i);
                if (msg.contentType == WechatMsgModel.TYPE_OTHER) {
                    continue;
                }

                Log.e(TAG, "----playWechatMsg . Content --" + msg.content);
                VoiceLog.printLog("开始调用 playWechatMsg add:" + msg.content);
                // 创建语音数据
                WeixinData pData = new WeixinData();

                if (msg.contentType == WechatMsgModel.TYPE_TEXT) {
                    pData.isText = true;
                } else if (msg.contentType == WechatMsgModel.TYPE_VOICE) {
                    pData.isText = false;
                }

                // As in requestMsgsWithRefresh, at most the first queued item starts a new session
                // and the others are appended.
                if (startNew) {
                    pData.actionType = VoiceEventType.WEIXIN_START_NEW;
                    FoUtil.printLog("add 微信消息" + msg.content + " WEIXIN_START_NEW");
                    startNew = false;
                } else {
                    pData.actionType = VoiceEventType.WEIXIN_START_ADD;
                    FoUtil.printLog("add 微信消息" + msg.content + " WEIXIN_START_ADD");
                }
                pData.autoResume = true;

                WechatMsgPlayListener listener = new WechatMsgPlayListener(this);
                listener.otherListener = callback;
                listener.msg = msg;
                if (i == lastIndex) {
                    listener.isLast = true;
                } else {
                    listener.isLast = false;

                }
                pData.listener = listener;

                VoiceLog.printLog("开始播放微信 playWechatMsg pushData:" + msg.content);
                pData.text = msg.content;
                VoiceManager.getInstance().pushData(pData);
                VoiceLog.printLog("开始调用 playWechatMsg add END:" + msg.content);
            }
        }
    }

    /**
     * Delete read messages of a user
     * @param userId
     */
    @Override
    public void deleteReadedWechatMsg(String userId) {
        SpeechUtils.log(TAG, "deleteReadedWechatMsg userId : " + userId);
        ArrayList<WechatMsgModel> msgList = getMsgList(userId);
        if (msgList != null && msgList.size() > 0) {
            SpeechUtils.log(TAG, "deleteReadedWechatMsg msgList size : " + msgList.size());
            // Removes READ entries from the live table list in place. After a removal, the i-- and
            // i++ pair leaves i unchanged, so the element shifted into that slot is checked next.
            // For [R, U, R, R] this leaves [U].
            int i = 0;
            while(i < msgList.size()){
                SpeechUtils.log(TAG, "deleteReadedWechatMsg i:" + i + " , status:" + msgList.get(i).status + " , content:" + msgList.get(i).content);
                if(msgList.get(i).status == WechatMsgModel.READ){
                    msgList.remove(i);
                    i--;
                }
                i++;
            }
            if (msgTable != null) {
                // The list is already the table's own list, so this keeps the same mapping for
                // userId.
                msgTable.put(userId, msgList);
            }
        }
    }
}

/*
 * Keeps WeChat messages in memory, grouped by sender ID in a static table, and feeds them to the
 * shared VoiceManager for spoken playback. receiveWechatMsg fetches new messages through
 * WechatDataApi, stores them with saveWechatMsg and records their contacts. It then either asks
 * the controller to fetch more messages (app in foreground) or speaks a background announcement.
 * The play methods wrap each message in IjiazuWeiXinData with a MyVoiceManagerSoundListener, which
 * marks the message READ when its playback starts and reports completion after the last pushed
 * item. saveWechatMsg passes the adapter, list and context set earlier through setWechatMsgAdapter
 * and setDataList, so those setters should be called first; latestUserId is set by
 * receiveWechatMsg and consumed once by playWechatMsg().
 */
package com.calviria.ijiazu.wechat.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.TCAgentUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuWeiXinData;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;
import com.calviria.ijiazu.wechat.controller.WechatDataApi;
import com.calviria.ijiazu.wechat.controller.WechatMsgController;
import com.calviria.ijiazu.wechat.controller.WechatReciverController;
import com.calviria.ijiazu.wechat.data.UserData;
import com.calviria.ijiazu.wechat.data.WechatContactModel;
import com.calviria.ijiazu.wechat.data.WechatMsgModel;
import com.calviria.ijiazu.wechat.listener.MyWechatMsgListener;
import com.calviria.ijiazu.wechat.listener.WechatMsgListener;
import com.calviria.ijiazu.wechat.ui.WechatNaviReplyMaskActivity;
import com.calviria.ijiazu.wechat.ui.WechatReplyMaskActivity;
import com.calviria.ijiazu.wechat.util.WechatMsgAdapter;
import com.calviria.ijiazu.wechat.util.WechatUMAnalyze;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class WechatMsgServiceTempImpl implements WechatMsgService {

	private static String TAG = "[wechat_debug]WechatMsgServiceTempImpl";
	/**
	 * Maps a fromUserId to that user's messages in insertion order. It is static, so every
	 * instance reads and writes the same history; saveWechatMsg also locks on it so its
	 * check-then-put runs as one step.
	 */
	public static Hashtable<String, ArrayList<WechatMsgModel>> chatTable = new Hashtable<String, ArrayList<WechatMsgModel>>();
	private WechatContactService wechatContactService = WechatServiceFactory.getWechatContactService();
	/**
	 * These three hold whatever setWechatMsgAdapter and setDataList supplied and stay null until
	 * then; every save hands them unchanged to a new MyWechatMsgListener, and context is also used
	 * for analytics and by mListener.
	 */
	private WechatMsgAdapter msgAdapter = null;
	private Context context = null;
	private ArrayList<WechatMsgModel> listItem = null;
	/**
	 * Sender of the most recently received batch; playWechatMsg() reads it once and clears it.
	 */
	private String latestUserId;

	/**
	 * Protected, so only code in this package or a subclass can create instances.
	 */
	protected WechatMsgServiceTempImpl() {
		super();
	}

	@Override
	public void setWechatMsgAdapter(WechatMsgAdapter msgAdapter, Context context) {
		this.msgAdapter = msgAdapter;
		this.context = context;
	}

	@Override
	public void addWechatMsgListener(WechatMsgListener listener) {
	}

	@Override
	public ArrayList<WechatMsgModel> getWechatMsg(String userId) {
		if (chatTable != null && chatTable.containsKey(userId)) {
			return chatTable.get(userId);
		} else {
			return null;
		}

	}
	
	@Override
	public void setDataList(ArrayList<WechatMsgModel> listItem){
		this.listItem = listItem;
	}

	@Override
	public void saveWechatMsg(WechatMsgModel msgModel) {
		// A message without a sender ID has no key in the table and is dropped.
		if (msgModel == null || msgModel.fromUserId == null) {
			return;
		}
		synchronized (chatTable) {
			// The UI listener receives the message before it is added to the table, using the
			// adapter and list current at this moment.
			MyWechatMsgListener msgListener = new MyWechatMsgListener(
					msgAdapter, listItem, context);
			msgListener.addNewWechatMsg(msgModel);
			if (chatTable.containsKey(msgModel.fromUserId)) {
				ArrayList<WechatMsgModel> list = chatTable
						.get(msgModel.fromUserId);
				list.add(msgModel);
				SpeechUtils.printLog(TAG, "saveWechatMsg chatTable msg.content: " + msgModel.content 
						+ " , status : " + msgModel.status);
				chatTable.put(msgModel.fromUserId, list);
			} else {
				// The first message from a sender creates that sender's list.
				ArrayList<WechatMsgModel> list = new ArrayList<WechatMsgModel>();
				list.add(msgModel);
				SpeechUtils.printLog(TAG, "saveWechatMsg chatTable msg.content: " + msgModel.content 
						+ " , status : " + msgModel.status);
				chatTable.put(msgModel.fromUserId, list);
			}
		}
	}

	@Override
	public void updateWechatMsg(WechatMsgModel msgModel) {
		SpeechUtils.printLog(TAG, "updateWechatMsg msg:" + msgModel.content);
		// Only the first stored entry whose msgId equals the given one is set to READ; stored
		// entries with a null msgId are never matched, and nothing changes for a sender with no
		// stored messages.
		if (msgModel == null || FoUtil.isEmptyString(msgModel.fromUserId)) {
			return;
		}
		VoiceManagerTools.printLog(TAG + " updateWechatMsg():"
				+ msgModel.content);
		ArrayList<WechatMsgModel> msgList = getWechatMsg(msgModel.fromUserId);
		SpeechUtils.printLog(TAG, " updateWechatMsg unReadMsgCount 1 :" + getUnReadMsgCount(msgModel.fromUserId));
		if (msgList != null && msgList.size() > 0) {
			for (WechatMsgModel msg : msgList) {
				if (msg.msgId != null && msg.msgId.equals(msgModel.msgId)) {
					Log.e(TAG, ">>> updateWechatMsg");
					msg.status = WechatMsgModel.READ;
					VoiceManagerTools.printLog(TAG + " updateWechatMsg():"
							+ msgModel.content + "  success");
					break;
				}
			}
			chatTable.put(msgModel.fromUserId, msgList);
			
		} else {
			return;
		}
		SpeechUtils.printLog(TAG, " updateWechatMsg unReadMsgCount 2 :" + getUnReadMsgCount(msgModel.fromUserId));
	}

	@Override
	public int getUnReadMsgCount(String userId) {
		int count = 0;
		if (userId == null) {
			return count;
		}
		ArrayList<WechatMsgModel> msgList = getWechatMsg(userId);
		if (msgList != null && msgList.size() > 0) {
			for (WechatMsgModel msg : msgList) {
				if (msg.status == WechatMsgModel.UN_READ) {
					count++;
				}
			}
		}
		return count;
	}

	@Override
	public void playWechatMsg() {
		// Plays the unread messages of the last sender as a new sequence with no caller listener,
		// then clears the ID so a repeat call does nothing until the next receive.
		if(latestUserId != null){
			playWechatMsg(latestUserId, null, true, null);
			latestUserId = null;
		}
		
	}
	
	@Override
	public void playWechatLastMsg(String userId, IVoiceManagerSoundListener voiceManagerSoundListener) {
		if (FoUtil.isEmptyString(userId)) {
			return;
		}
		
		VoiceManagerTools.printLog("playWechatLastMsg ");
		
		WechatMsgModel msg = getLastWechatMsg(userId);
		
		// With no received message, the caller is told at once through onAllComplete(1), so it
		// does not wait for playback.
		if(msg == null){
			VoiceManagerTools.printLog("playWechatLastMsg  msg == null ");
			voiceManagerSoundListener.onAllComplete(1);
			return;
		}
		
		// TYPE_OTHER is not played, and the listener is told that playback is complete.
		if(msg.contentType == WechatMsgModel.TYPE_OTHER){
			VoiceManagerTools.printLog("playWechatLastMsg  msg.contentType == WechatMsgModel.TYPE_OTHER");
			if (voiceManagerSoundListener != null) {
				voiceManagerSoundListener.onAllComplete(1);
			}
			return;
		}
		
		if (!FoUtil.isNetworkConnected(IjiazuApp.getContext())) {
		}
		Log.e(TAG, "----playWechatMsg . Content : " + msg.content + ", status: " + msg.status);
		
		VoiceManagerTools.printLog("开始调用 playWechatMsg add:" + msg.content);
		
		IjiazuWeiXinData ijiazuWeiXinData = new IjiazuWeiXinData();
		// Text is spoken by TTS and voice is played as a recording; TYPE_OTHER never reaches this
		// point, and any other type leaves isTTS at its default.
		if(msg.contentType == WechatMsgModel.TYPE_TEXT){
			ijiazuWeiXinData.isTTS = true;
		}else if(msg.contentType == WechatMsgModel.TYPE_VOICE){
			ijiazuWeiXinData.isTTS = false;
		}
		
		// A single message always starts a new sequence, and isLastData makes its completion raise
		// onAllComplete on the caller's listener.
		ijiazuWeiXinData.actionType = VoiceConstants.ActioinType.WEIXIN_START_NEW;
		ijiazuWeiXinData.isLocalTTSPlay = true;
		MyVoiceManagerSoundListener listener = new MyVoiceManagerSoundListener();
		listener.otherListener = voiceManagerSoundListener;
		listener.msg = msg;
		listener.isLastData = true;
		ijiazuWeiXinData.voiceManagerSoundListener = listener;
		
		
		VoiceManagerTools.printLog("开始播放微信 playWechatMsg pushData:" + msg.content);
		
		// The listener's onStart compares the spoken text with msg.content to decide whether this
		// message has started.
		ijiazuWeiXinData.describe = msg.content;
		VoiceManager.getVoiceManager().pushData(ijiazuWeiXinData);
		
		VoiceManagerTools.printLog("开始调用 playWechatMsg add END:" + msg.content);
		
	}

	@Override
	public void playWechatAllMsg(String userId, IVoiceManagerSoundListener voiceManagerSoundListener,
			boolean isFirst) {
		
		if (!FoUtil.isNetworkConnected(IjiazuApp.getContext())) {
		}
		
		
		ArrayList<WechatMsgModel> msgList = getWechatMsg(userId);
		if (msgList == null || msgList.size() < 1) {
			return;
		}
		// Uses the same three filters as the push loop, so lastIndex is the last item actually
		// pushed. Example: [read text, unread text, sent voice] gives lastIndex 0. If nothing
		// qualifies it stays -1, nothing is pushed and no onAllComplete follows.
		int lastIndex = -1;
		for (int j = 0; j < msgList.size(); j++) {
			WechatMsgModel m = msgList.get(j);
			if (m.contentType != WechatMsgModel.TYPE_OTHER && m.msgType != WechatMsgModel.TYPE_MSG_SEND
					&& m.status != WechatMsgModel.UN_READ) {
				lastIndex = j;
			}
		}
		for (int i = 0; i < msgList.size(); i++) {
			WechatMsgModel msg = msgList.get(i);
			if(msg.contentType == WechatMsgModel.TYPE_OTHER){
				continue;
			}
			
			if(msg.msgType == WechatMsgModel.TYPE_MSG_SEND){
				continue;
			}
			
			if(msg.status == WechatMsgModel.UN_READ ){
				continue;
			}
			Log.e(TAG, "----playWechatMsg . Content --" + msg.content + " msg.status:" + msg.status);
			
			VoiceManagerTools.printLog("开始调用 playWechatMsg add:" + msg.content + " msg.contentType:" + msg.contentType);
			
			IjiazuWeiXinData ijiazuWeiXinData = new IjiazuWeiXinData();
			if(msg.contentType == WechatMsgModel.TYPE_TEXT){
				ijiazuWeiXinData.isTTS = true;
			}else if(msg.contentType == WechatMsgModel.TYPE_VOICE){
				ijiazuWeiXinData.isTTS = false;
			}
			
			// The first pushed item starts a new sequence and the rest are added behind it; when
			// the caller passes isFirst false, every item is appended to the playback already
			// running.
			if(isFirst){
				ijiazuWeiXinData.actionType = VoiceConstants.ActioinType.WEIXIN_START_NEW;
				isFirst = false;
				FoUtil.printLog("add 微信消息" + msg.content +" WEIXIN_START_NEW");
			}else{
				ijiazuWeiXinData.actionType = VoiceConstants.ActioinType.WEIXIN_START_ADD;
				FoUtil.printLog("add 微信消息" + msg.content +" WEIXIN_START_ADD");
			}
			ijiazuWeiXinData.isLocalTTSPlay = true;
			
			
			MyVoiceManagerSoundListener listener = new MyVoiceManagerSoundListener();
			listener.otherListener = voiceManagerSoundListener;
			listener.msg = msg;
			// The index is compared with the index of the last item that is pushed, so that item
			// carries isLastData and raises onAllComplete from onComplete.
			if(i == lastIndex){
				listener.isLastData = true;
			}else{
				listener.isLastData = false;
			}
			ijiazuWeiXinData.voiceManagerSoundListener = listener;
			
			
			VoiceManagerTools.printLog("开始播放微信 playWechatMsg pushData:" + msg.content);
			
			ijiazuWeiXinData.describe = msg.content;
			VoiceManager.getVoiceManager().pushData(ijiazuWeiXinData);
			
			VoiceManagerTools.printLog("开始调用 playWechatMsg add END:" + msg.content);
		}
	
	}
	
	@Override
	public void playWechatMsg(String userId, String username, boolean isFirst, IVoiceManagerSoundListener voiceManagerSoundListener) {
	
		// The unread list is a fresh copy, so messages turning READ during playback do not change
		// this loop.
		ArrayList<WechatMsgModel> msgList = getUnReadWechatMsg(userId);
		
		VoiceManagerTools.printLog("开始调用 playWechatMsg add");
		
		Log.e(TAG, "----playWechatMsg . latestUserId --" + latestUserId);
		
		if (msgList == null || msgList.size() == 0) {
			return;
		}
		Log.e(TAG, "----playWechatMsg . msgList . size --" + msgList.size());
		
		if (!FoUtil.isNetworkConnected(IjiazuApp.getContext())) {
		}
		// Index of the last non-TYPE_OTHER item, which is the last one pushed. Example: [text,
		// voice, other] gives 1, so the voice message carries isLastData. If every item is
		// TYPE_OTHER, nothing is pushed.
		int lastIndex = -1;
		for (int j = 0; j < msgList.size(); j++) {
			if (msgList.get(j).contentType != WechatMsgModel.TYPE_OTHER) {
				lastIndex = j;
			}
		}
		for (int i = 0; i < msgList.size(); i++) {
			WechatMsgModel msg = msgList.get(i);
			if(msg.contentType == WechatMsgModel.TYPE_OTHER){
				continue;
			}
			Log.e(TAG, "----playWechatMsg . Content --" + msg.content);
			
			VoiceManagerTools.printLog("开始调用 playWechatMsg add:" + msg.content);
			
			IjiazuWeiXinData ijiazuWeiXinData = new IjiazuWeiXinData();
			if(msg.contentType == WechatMsgModel.TYPE_TEXT){
				ijiazuWeiXinData.isTTS = true;
			}else if(msg.contentType == WechatMsgModel.TYPE_VOICE){
				ijiazuWeiXinData.isTTS = false;
			}
			
			if(isFirst){
				ijiazuWeiXinData.actionType = VoiceConstants.ActioinType.WEIXIN_START_NEW;
				isFirst = false;
				FoUtil.printLog("add 微信消息" + msg.content +" WEIXIN_START_NEW");
			}else{
				ijiazuWeiXinData.actionType = VoiceConstants.ActioinType.WEIXIN_START_ADD;
				FoUtil.printLog("add 微信消息" + msg.content +" WEIXIN_START_ADD");
			}
			ijiazuWeiXinData.isLocalTTSPlay = true;
			
			
			MyVoiceManagerSoundListener listener = new MyVoiceManagerSoundListener();
			listener.otherListener = voiceManagerSoundListener;
			listener.msg = msg;
			if(i == lastIndex){
				listener.isLastData = true;
			}else{
				listener.isLastData = false;
			}
			ijiazuWeiXinData.voiceManagerSoundListener = listener;
			
			
			VoiceManagerTools.printLog("开始播放微信 playWechatMsg pushData:" + msg.content);
			
			ijiazuWeiXinData.describe = msg.content;
			VoiceManager.getVoiceManager().pushData(ijiazuWeiXinData);
			
			VoiceManagerTools.printLog("开始调用 playWechatMsg add END:" + msg.content);
		}
	}
	
	
	/**
	 * Returns the last received entry for the user, or null when the table is empty, the user is
	 * null or no received message is stored.
	 */
	public WechatMsgModel getLastWechatMsg(String userId){
		VoiceManagerTools.printLog( "getLastWechatMsg  AAA ");
		
		if (chatTable != null && chatTable.size() > 0 && userId != null) {
			ArrayList<WechatMsgModel> msgList = getReceiveMsg(userId);
			if (msgList != null && msgList.size() > 0) {
				return msgList.get(msgList.size() - 1);
			}
		}
		
		return null;
	}

	/**
	 * Builds a new list holding only TYPE_MSG_RECEIVE entries; returns null when the user has no
	 * stored messages and an empty list when all are sent replies.
	 */
	private ArrayList<WechatMsgModel> getReceiveMsg(String userId) {
		ArrayList<WechatMsgModel> msgList = getWechatMsg(userId);
		ArrayList<WechatMsgModel> newMsgList = null;
		if (msgList != null && msgList.size() > 0) {
			newMsgList = new ArrayList<WechatMsgModel>();
			for (WechatMsgModel msg : msgList) {
				// 只保留收到的消息
				if (msg.msgType == WechatMsgModel.TYPE_MSG_RECEIVE) {
					newMsgList.add(msg);
				}
			}
		}
		return newMsgList;
	}


	/**
	 * 获取未读消息
	 * 
	 * @param userId
	 * @return
	 */
	public ArrayList<WechatMsgModel> getUnReadWechatMsg(String userId) {
		if (chatTable != null && chatTable.size() > 0 && userId != null) {
			ArrayList<WechatMsgModel> msgList = getWechatMsg(userId);
			if (msgList != null && msgList.size() > 0) {
				ArrayList<WechatMsgModel> unReadList = new ArrayList<WechatMsgModel>();
				for (WechatMsgModel msg : msgList) {
					if (msg.status == WechatMsgModel.UN_READ) {
						unReadList.add(msg);
					}
				}
				return unReadList;
			}
		}
		return null;
	}

	@Override
	public void receiveWechatMsg(UserData data) {
		FoUtil.printLog("=============================receiveWechatMsg");
		if (!FoUtil.isNeedPrintLog()) {
			FoUtil.printLog("=============================receiveWechatMsg  isNeedPrintLog");
			AccountInfo accountInfo = AccountManager.loadAccountInfo();
			if (accountInfo == null) {
				return;
			}
		}

		Log.d(TAG, "receiveWechatMsg to preference userId..." + data.getUserId());
		
		latestUserId = data.getUserId();

		// Fetches up to data.getCount() messages; the loop walks them from the end, so the last
		// element returned is saved first and the table's order is the reverse of the returned
		// order.
		List<WechatMsgModel> modelList = WechatDataApi.getWechatMsg(data.getUserId(), data.getCount());
		
		int playMode = WechatReciverController.getReciverController().getPlayMode();

		if (modelList != null && modelList.size() > 0) {
			for (int i = modelList.size() - 1; i >= 0; i--) {
				WechatMsgModel msgModel = modelList.get(i);
				if (msgModel != null) {
					TCAgentUtil.onEvent(context, "微信消息数量", "微信消息数量");

					// By operator precedence this reads as: foreground, or playMode 2016022901, or
					// (background and bleSuccess and playMode 2016022902). Only then is the
					// message stored; its contact is saved in every case with playMode.
					if (BaseActivity.isAppForeground
							|| (!BaseActivity.isAppForeground 
							&& (Depot.bleSuccess && playMode == 2016022902)
							|| playMode == 2016022901)) {
						SpeechUtils.printLog(TAG, " save Wechat Msg..");
						
						WechatUMAnalyze.onEvent("WECHAT_ANALYZE_MSG_COUNT");
						saveWechatMsg(msgModel);
					}
					WechatContactModel contactModel = wechatContactService.getContactFromMsgItem(msgModel);
					wechatContactService.saveWechatContacts(contactModel, playMode);
				}
			}
		}
		Log.d(TAG, "receiveWechatMsg 消息保存完成.　" + data.getUserId());
		
		SpeechUtils.printLog(TAG, " playMode = " + playMode);
		
		// In the foreground the controller may be asked to fetch; in the background an
		// announcement is spoken only under the same mode rule, when an unread contact exists and
		// StateAction.currentService is 0.
		if (BaseActivity.isAppForeground) {
			showMsgAlertDialog(data);
		} else {
			SpeechUtils.printLog(TAG, " StateAction.Depot.bleSuccess = " + Depot.bleSuccess + ", playMode=" + playMode);
			if((Depot.bleSuccess && playMode == 2016022902)
					|| playMode == 2016022901){
				SpeechUtils.printLog(TAG, " StateAction.currentService = " + StateAction.currentService);
				WechatContactModel contactModel = WechatServiceFactory.getWechatContactService().getFirstUnReadContact();
				SpeechUtils.printLog(TAG, " StateAction.contactModel = " + contactModel);
				if ( contactModel != null && StateAction.currentService == 0) {
					String name = contactModel.nickName;
					SpeechUtils.printLog(TAG, "background uid = " + contactModel.userId + ", name = " + name);
					Depot.receiveWechatMsgBackground = true;
					// The "%" placeholder in the string resource is replaced by the contact's
					// nickname, and the BLE variant is used when bleSuccess is set; the text is
					// also stored as the controller's last TTS text.
					String playmsg = IjiazuApp.getContext().getString(R.string.wechat_msg_receive).replace("%", name);
					if (Depot.bleSuccess) {
						playmsg = IjiazuApp.getContext().getString(R.string.wechat_msg_receive_ble).replace("%", name);
					}
					WechatReciverController.getReciverController().setLastTtsText(playmsg);
					SpeechUtils.printLog(TAG, "receiveWechatMsgBackground name " + name);
					// The step is set before pushing the announcement; when it finishes,
					// mListener.onComplete moves currentService to 5 and passes control to the
					// SpeechActionController.
					StateAction.currentStep = 14;
					IjiazuWeiXinData da = new IjiazuWeiXinData();
					da.actionType = VoiceConstants.ActioinType.WEIXIN_START_NEW;
					da.describe = playmsg;
					da.isLocalTTSPlay = true;
					da.voiceManagerSoundListener = mListener;
					VoiceManager.getVoiceManager().pushData(da);
				}
			}
		}
	}

	/**
	 * Listener for the background announcement: only onComplete acts, and the other callbacks are
	 * ignored.
	 */
	IVoiceManagerSoundListener mListener = new IVoiceManagerSoundListener() {

		@Override
		public void onStart(int messageType, String text) {
		}

		@Override
		public void onPause(int messageType, String text) {
		}

		@Override
		public void onError(int messageType, String text) {
		}

		@Override
		public void onComplete(int messageType, String text) {
			SpeechUtils.printLog(TAG, "mListener onComplete...txt " + text);
			StateAction.currentService = 5;
			SpeechActionController.getSpeechActionController().Controller(
					context,
					101, 
					301, 
					null, 
					true);
		}

		@Override
		public void onCancel(int messageType, String text) {
		}

		@Override
		public void onAllComplete(int messageType) {
		}
	};

	/**
	 * 前台收到消息时，有未读消息则通知获取新消息
	 * 
	 * @param data
	 */
	private void showMsgAlertDialog(UserData data) {
		if (data != null
				&& !TextUtils.isEmpty(data.getUserId())) {
			Log.d(TAG, "receiveWechatMsg show dialog.");
			if((WechatReplyMaskActivity.instance != null && WechatReplyMaskActivity.instance.isShowing)
					|| (WechatNaviReplyMaskActivity.instance != null && WechatNaviReplyMaskActivity.instance.isShowing)){
				return;
			}
			if(SpeechActionController.mResultView != null && SpeechActionController.mResultView.isShowing()) {
				SpeechActionController.mResultView.dismiss();
				SpeechActionController.mResultView.clearData();
				SpeechActionController.mResultView.clearImg();
				SpeechActionController.mResultView = null;
			}

			int count = getUnReadMsgCount(data.getUserId());
			Log.e(TAG, " count = " + count);
			WechatContactService wechatContactService = WechatServiceFactory
					.getWechatContactService();
			ArrayList<WechatContactModel> contacts = wechatContactService
					.getWechatContacts(null);

			if (contacts != null && contacts.size() > 0 && count > 0) {
				WechatMsgController.getInstance().needGetNewMsg();
			}

		}
	}

	@Override
	public void setMsgReaded(String msgId) {
		WechatDataApi.setMsgReaded(msgId);
	}

	@Override
	public void replyWechatMsg(String userId, String filePath) {
		Log.e(TAG, "replyWechatMsg");
		WechatContactModel user = wechatContactService.getWechatUserInfo(userId);
		if (user != null) {
			WechatMsgModel msgModel = new WechatMsgModel();
			msgModel.content = "有一条语音消息";
			msgModel.msgType = WechatMsgModel.TYPE_MSG_SEND;
			msgModel.fromUserNickName = user.nickName;
			Log.e(TAG, "&&& currentID:" + user.userId + " fromUserNickName:"
					+ msgModel.fromUserNickName);
			msgModel.fromUserId = user.userId;
			// The msgId is the current time in milliseconds as a string.
			msgModel.msgId = System.currentTimeMillis() + "";
			msgModel.status = WechatMsgModel.READ;
			msgModel.contentType = WechatMsgModel.TYPE_VOICE;
			msgModel.createTime = System.currentTimeMillis();
			msgModel.recordLink = filePath;
			saveWechatMsg(msgModel);
		}
	}

	@Override
	public void deleteReadedWechatMsg(String userId) {
		SpeechUtils.printLog(TAG, "deleteReadedWechatMsg userId : " + userId);
		ArrayList<WechatMsgModel> msgList = getWechatMsg(userId);
		if(msgList != null && msgList.size() > 0){
			SpeechUtils.printLog(TAG, "deleteReadedWechatMsg msgList size : " + msgList.size());
			for(int i = 0; i < msgList.size(); i++){
				SpeechUtils.printLog(TAG, "deleteReadedWechatMsg i:" + i + " , status:" + msgList.get(i).status + " , content:" + msgList.get(i).content);
				if(msgList.get(i).status == WechatMsgModel.READ){
					msgList.remove(i);
					// Stepping back after a removal rechecks the element that shifted into index
					// i. Example: [READ, READ, UN_READ] removes index 0 twice and keeps the unread
					// one.
					i--;
				}
			}
			if(chatTable != null){
				chatTable.put(userId, msgList);
			}
		}
	}

	/**
	 * VoiceManager 软件层数据监听接口
	 */
	private class MyVoiceManagerSoundListener implements
			IVoiceManagerSoundListener {
		// 其他的监听器
		public IVoiceManagerSoundListener otherListener = null;
		// 当前播放的微信消息
		public WechatMsgModel msg = null;
		// 列表的最后一个发送对应消息
		public boolean isLastData = false;

		@Override
		public void onComplete(int messageType, String text) {

			VoiceManagerTools.printLog("MyVoiceManagerSoundListener onComplete " + text);

			if (otherListener != null) {
				otherListener.onComplete(messageType, text);
			}
			// For the last item, the caller gets onComplete and then onAllComplete.
			if(isLastData){
				onAllComplete(messageType);
			}
		}

		@Override
		public void onPause(int messageType, String text) {
			if (otherListener != null) {
				otherListener.onPause(messageType, text);
			}
		}

		@Override
		public void onStart(int messageType, String text) {
			
			VoiceManagerTools.printLog("微信消息开始读取A:" + text);
			
			
			if (msg != null && msg.content.equals(text)) {
				SpeechUtils.printLog(TAG, "onStart updateWechatMsg");
				
				VoiceManagerTools.printLog("微信消息开始读取B:" + text);
				
				msg.status = WechatMsgModel.READ;
				updateWechatMsg(msg);
				setMsgReaded(msg.msgId);
			}
			
			VoiceManagerTools.printLog("MyVoiceManagerSoundListener onStart otherListener.onStart A" + text);
			
			if(msg == null){
				if (otherListener != null) {
					VoiceManagerTools.printLog("MyVoiceManagerSoundListener onStart otherListener.onStart B" + text);
					otherListener.onStart(messageType, text);
				}
			}else{
				VoiceManagerTools.printLog("MyVoiceManagerSoundListener msg == null");
				if (otherListener != null) {
					VoiceManagerTools.printLog("MyVoiceManagerSoundListener onStart otherListener.onStart AAA " + text);
					otherListener.onStart(messageType, text);
				}
			}
			
		}

		@Override
		public void onError(int messageType, String text) {
			if (otherListener != null) {
				otherListener.onError(messageType, text);
			}
		}

		@Override
		public void onCancel(int messageType, String text) {
			if (otherListener != null) {
				otherListener.onCancel(messageType, text);
			}
		}

		@Override
		public void onAllComplete(int messageType) {
			// 完成播放
			VoiceManagerTools.printLog("MyVoiceManagerSoundListener onStart otherListener.onAllComplete AAA  otherListener = "  + otherListener);
			if (otherListener != null) {
				otherListener.onAllComplete(messageType);
				
				VoiceManagerTools.printLog("MyVoiceManagerSoundListener onStart otherListener.onAllComplete bbbbbb ");
			}
			if (msg != null) {
				FoUtil.printLog("onAllComplete send WechatMsgController.ACTION_WXMSG_UI_PLAYFINISH fromUserId:" + msg.fromUserId);
				WechatMsgController.getInstance().uiActionCheck("com.weixin.wxmsg.ui.playfinish", msg.fromUserId);   
			} else {
				FoUtil.printLog("onAllComplete Msg is null");
			}
			
			WechatUMAnalyze.onEvent("WECHAT_ANALYZE_PLAY_FINISH");
			
		}
	}

}

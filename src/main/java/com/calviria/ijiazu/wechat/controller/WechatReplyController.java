/*
 * Records a spoken WeChat reply to one contact and ends it by a key, by silence or by a time cap.
 * replyMsgController is the entry point. START checks the network and contacts, pauses music,
 * stops wake-up and opens a mask screen. After 200 ms it starts the recorder and a Timer that
 * samples volume every 200 ms, either ending the recording at the cap or feeding stopRecord's
 * silence check, which posts runnable to stop and prompt for send or cancel. sendMsgAction then
 * uploads or cancels. tempUserId, the silence fields, timer and isNeedSend are shared between the
 * Timer thread and handler threads.
 */
package com.calviria.ijiazu.wechat.controller;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.invokeApps.voice.wakeup.WakeUpAction;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.TCAgentUtil;
import com.calviria.ijiazu.voice.recorder.AudioFileFunc;
import com.calviria.ijiazu.voice.recorder.VoiceRecorder;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.data.IjiazuRecordData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerMusicTools;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;
import com.calviria.ijiazu.wechat.auth.WechatAuthController;
import com.calviria.ijiazu.wechat.data.WechatConst;
import com.calviria.ijiazu.wechat.listener.WechatReplyListener;
import com.calviria.ijiazu.wechat.service.WechatContactService;
import com.calviria.ijiazu.wechat.service.WechatMsgService;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;
import com.calviria.ijiazu.wechat.ui.WechatNaviReplyMaskActivity;
import com.calviria.ijiazu.wechat.ui.WechatReplyMaskActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 微信声音回复 Controller
 */
public class WechatReplyController {
	private static String TAG = "[wechat_debug]WechatReplyController";
	/**
	 * Created when the class loads, so the lazy null check in getWechatReplyController finds it
	 * already set.
	 */
	private static WechatReplyController instance = new WechatReplyController();
	private WechatReplyListener replyListener;
	private final int UPDATE_MS = 60;
	private final int MAX_WAIT_MS = 5000;
	/**
	 * Start time of the current recording in milliseconds; the volume task compares it with the
	 * clock to cap the length.
	 */
	private long beginTime = 0;
	private Timer timer = null;
	private TimerTask volumeTask = null;
	/**
	 * Set true only when actionFinishRecorder got a file for a FINISH; sendWechatRecord clears it
	 * so one recording is uploaded once.
	 */
	private boolean isNeedSend = false;
	private Handler mHandler = null;
	private WakeUpAction wakeUpAction = WakeUpAction.getWakeUpAction();
	/**
	 * Set by the cancel path and cleared when a new recording starts; the delayed prompt in
	 * runnable checks it so a cancelled reply is not asked about again.
	 */
	private boolean isRecordOkOrCancellKeyPressed = false;
	private static final int STOP_VOLUME_LEVEL = 20;
	/**
	 * isDelay is true while a quiet stretch is being timed, and lastMinTime holds when that
	 * stretch began.
	 */
	private boolean isDelay = false;
	private long lastMinTime = System.currentTimeMillis();
	/**
	 * Built with no looper argument, so it posts to the looper of the thread that constructs the
	 * singleton, not to the Timer thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Last user id passed to stopRecord; runnable and sendMsgAction read it and sendMsgAction
	 * clears it.
	 */
	private String tempUserId = null;
	/**
	 * Posted by stopRecord after silence: stops the recording as a FINISH so the file goes to
	 * replyWechatMsg and the listener, resets voice state and wake-up, then 500 ms later asks for
	 * send or cancel unless a key already cancelled.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			isDelay = false;
			SpeechUtils.printLog(TAG, " StateAction.currentService : " + StateAction.currentService);
			actionFinishRecorder(WechatConst.WECHAT_REPLY_MSG_FINISH, tempUserId);
			SpeechUtils.printLog(TAG, "Runnable resetStatus RECORD_COMPLETE ");
			resetStatus();
			resetWakeup();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if(isRecordOkOrCancellKeyPressed){
						SpeechUtils.printLog(TAG, "Key has been pressed don't say ok_or_cancel");
					}else {
						String text = IjiazuApp.getContext().getResources().getString(R.string.str_scene_wechat_send_cancel);
						StateAction.getStateManager().sendOrCancel(text);
					}
				}
			}, 500);


		}
	};
    private WechatContactService wechatContactService;
    private WechatMsgService wechatMsgService;

	public static WechatReplyController getWechatReplyController() {
		if (instance == null) {
			instance = new WechatReplyController();
		}
		return instance;
	}

	public void setWechatReplyListener(WechatReplyListener replyListener2) {
		this.replyListener = replyListener2;
	}

	private WechatReplyController() {
        wechatContactService = WechatServiceFactory.getWechatContactService();
        wechatMsgService =  WechatServiceFactory.getWechatMsgService();
	}

	/**
	 * START begins only for a non-empty userId while the recorder is idle; FINISH sends only for a
	 * non-empty userId but always resets state and hides the mask; CANCEL stops without sending
	 * and speaks a notice.
	 */
	public void replyMsgController(int action, String userId) {
		SpeechUtils.printLog(TAG, " reply action = " + action + ", userId = " + userId);
		switch (action) {
			case WechatConst.WECHAT_REPLY_MSG_START:
				SpeechUtils.printLog(TAG, " VoiceRecorder.getInstance().isRecord() = "
						+ VoiceRecorder.getInstance().isRecord());
				// Written before the guard, so the state changes even when no recording starts.
				StateAction.currentService = 4;
				StateAction.currentStep = 15;
				if (!TextUtils.isEmpty(userId) && !VoiceRecorder.getInstance().isRecord()) {
					actionStartRecorder(userId);
				}
				break;
			case WechatConst.WECHAT_REPLY_MSG_FINISH:
				SpeechUtils.printLog(TAG, "WECHAT_REPLY_MSG_FINISH resetStatus RECORD_COMPLETE ");
				if(!TextUtils.isEmpty(userId)){
					sendWechatRecord(action, userId);
				}
				resetStatus();
				hiddenRecordMask();
				break;
			case WechatConst.WECHAT_REPLY_MSG_CANCEL:
				SpeechUtils.printLog(TAG, "WECHAT_REPLY_MSG_CANCEL resetStatus RECORD_COMPLETE ");
				isRecordOkOrCancellKeyPressed = true;
				// Passing CANCEL keeps isNeedSend false in actionFinishRecorder, so nothing is
				// uploaded and the listener is not told.
				actionFinishRecorder(action, null);
				resetStatus();
				hiddenRecordMask();
				StateAction.getStateManager().playStateCentence("已取消",false);
				break;
		}
	}

	/**
	 * Queues a RECORD_COMPLETE item with the VoiceManager so the voice pipeline knows recording is
	 * over.
	 */
	private void resetStatus() {
		SpeechUtils.printLog(TAG, " resetStatus RECORD_COMPLETE ");
		IjiazuRecordData ijiazuRecordData = new IjiazuRecordData();
		ijiazuRecordData.actionType = VoiceConstants.ActioinType.RECORD_COMPLETE;
		VoiceManagerTools.printLog("微信录音结束 resetStatus");
		VoiceManager.getVoiceManager().pushData(ijiazuRecordData);
	}

	/**
	 * 开始录音，显示录音启动状态,并启动计时器，用于录音音量调用和录音时长限制
	 * @param userid 用户ID
	 */
	private void actionStartRecorder(final String userid) {
		/**无互联网,网络连接断开*/
		if (!FoUtil.isNetworkConnected(IjiazuApp.getContext())) {
			/**取消所有TTS队列*/
			IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
			// The cancel item is pushed before the no-internet notice, so the notice follows it in
			// the queue.
			ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
			VoiceManagerTools.printLog("取消全部TTS播放");
			VoiceManagerTools.printLog(TAG + " actionStartRecorder():VoiceConstants.ActioinType.TTS_CANCEL");
			VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);
			
			String msgtxt = IjiazuApp.getContext().getResources().getString(R.string.no_internet);
			IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
			VoiceManagerTools.printLog("导航消息:" + msgtxt);
			ijiazuJokeTTSData.describe = msgtxt;
			VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);

			FoUtil.toast(IjiazuApp.getContext(), R.string.no_internet);
		} else {
			//语音通道空闲时才开始录音
			if (SpeechActionController.getSpeechActionController() == null
					|| !SpeechActionController.getSpeechActionController().isVoiceHearing) {
				// With no contact to reply to, the local TTS speaks the no-user text instead of
				// recording.
				if (!canSendMsg()) {
					String tmp = IjiazuApp.getContext().getResources().getString(R.string.wechat_no_user);
					/**取消所有TTS队列*/
					IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
					ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
					VoiceManagerTools.printLog(TAG + " actionStartRecorder()2:VoiceConstants.ActioinType.TTS_CANCEL");
					VoiceManagerTools.printLog("取消全部TTS播放");
					VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);
					IjiazuJokeTTSData ijiazuNaviTTSData = new IjiazuJokeTTSData();
					ijiazuNaviTTSData.describe = tmp;
					ijiazuNaviTTSData.isLocalTTSPlay = true;
					VoiceManagerTools.printLog(tmp);
					VoiceManager.getVoiceManager().pushData(ijiazuNaviTTSData);
				} else {
					VoiceManagerMusicTools.pauseMusic(IjiazuApp.getContext());
					// Pushed with no actionType set, unlike the RECORD_COMPLETE item from
					// resetStatus.
					IjiazuRecordData ijiazuRecordData = new IjiazuRecordData();
					VoiceManagerTools.printLog("开始录音");
					VoiceManager.getVoiceManager().pushData(ijiazuRecordData);

					if (wakeUpAction.isWaking()) {
						SpeechUtils.printLog(TAG, "WAKEUP_CLOSE");
						wakeUpAction.stopWakeUp();
					}

					showRecordMask(userid);
					// The recorder starts 200 ms after the mask is launched; music is paused again
					// in case it resumed meanwhile.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							VoiceManagerMusicTools.pauseMusic(IjiazuApp.getContext());
							// Only when startRecordAndFile returns 1000 are the flags reset and
							// the timer started; otherwise the mask stays with no timer.
							if (VoiceRecorder.getInstance().startRecordAndFile() == 1000) {
								isRecordOkOrCancellKeyPressed = false;
								lastMinTime = System.currentTimeMillis();
								volumeTask = new TimerTask() {
									@Override
									public void run() {
										// 录音时长上限
										if (System.currentTimeMillis() - beginTime > 60200L) {
											// A value above the current clock makes the difference
											// negative, so later runs before cancellation do not
											// finish again.
											beginTime = 14422115806090L;
											Log.e(TAG, "结束录音");
											replyMsgController(WechatConst.WECHAT_REPLY_MSG_FINISH, userid);
										} else if (replyListener != null) {
											int v = VoiceRecorder.getInstance().getVolume();
											stopRecord(v , userid);
											replyListener.setReplyVolume(v);
										}
									}
								};
								timer = new Timer();
								SpeechUtils.printLog(TAG, "*****after new Timer*****");
								beginTime = System.currentTimeMillis();
								// First sample after 100 ms, then one every 200 ms.
								timer.schedule(volumeTask, 100, 200);
							}
						}
					},200);
				}
							
				
			}

		}

	}


	/**
	 * Silence check. Example: a volume of 12 at t=0 starts a stretch; quiet samples follow every
	 * 200 ms, and the first with interTime over 3000, at 3200 ms, posts runnable. Any sample of 20
	 * or more restarts the stretch.
	 */
	private synchronized void stopRecord(int v , String userId) {
		tempUserId = userId;
		if(v < STOP_VOLUME_LEVEL){
			if(!isDelay){
				lastMinTime = System.currentTimeMillis();
				isDelay = true;
			}
			long interTime = System.currentTimeMillis() - lastMinTime;

			if(interTime > 3000){
				SpeechUtils.printLog(TAG, "stopRecord: interTime="+interTime);
				handler.post(runnable);
			}
		}else{
			isDelay = false;
			lastMinTime = System.currentTimeMillis();

		}
	}
	



	/**
	 * true uploads the AMR file for tempUserId and hides the mask; false shows the WeChat view and
	 * routes a CANCEL. tempUserId is cleared either way.
	 */
	public void sendMsgAction(boolean b) {
		SpeechUtils.printLog(TAG, "sendMsgAction b : " + b);
		if (b) {
			TCAgentUtil.onEvent("38发送", "语音“发送”");
			TCAgentUtil.onEvent("发微信", "语音发送消息");
			SpeechUtils.printLog(TAG, "sendMsgAction currentUser : " + tempUserId);
			WechatAuthController.getInstance().setCurrentUserId(tempUserId);
			WechatAuthController.getInstance().uploadMediaFileAndSendMsg(AudioFileFunc.getAMRFilePath());
			hiddenRecordMask();
		} else {
			TCAgentUtil.onEvent("发微信", "语音取消发送消息");
			TCAgentUtil.onEvent("38取消", "语音“取消”");
			StateAction.getStateManager().showWechatView();
			replyMsgController(WechatConst.WECHAT_REPLY_MSG_CANCEL, tempUserId);
		}
		tempUserId = null;
	}

	private void sendOrCancel() {
		if (!FoUtil.isEmptyString(tempUserId)) {
			replyMsgController(WechatConst.WECHAT_REPLY_MSG_FINISH, tempUserId);
		}
	}

	/**
	 * 填充数据并调用发送消息接口发送微信消息
	 * @param action   动作 ：结束录音
	 * @param userid   当前用户
	 */
	private void sendWechatRecord(int action, String userid) {
		TCAgentUtil.onEvent("按设备发送消息", "按设备发送消息");
		TCAgentUtil.onEvent("38发送", "OK键");
		if (VoiceRecorder.getInstance().isRecord()) {
			Log.d(TAG, "OK 键按下,发送消息");
			hiddenRecordMask();
			actionFinishRecorder(action, userid);
			if (isNeedSend) {
				isNeedSend = false;
				SpeechUtils.printLog(TAG, "sendWechatRecord currentUser : " + userid);
				WechatAuthController.getInstance().setCurrentUserId(userid);
				WechatAuthController.getInstance().uploadMediaFileAndSendMsg(AudioFileFunc.getAMRFilePath());
			}
		} else {
			getWechatReplyController().sendMsgAction(true);
		}
		resetWakeup();
	}

	/**
	 * Runs only when the wakeup_status preference is true, its default; 500 ms later on the main
	 * looper it starts wake-up unless already waking.
	 */
	private void resetWakeup(){
		/**启动语音唤醒唤醒*/
		if(FoPreference.getBoolean("wakeup_status", true)){
			new Handler(IjiazuApp.getContext().getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					SpeechUtils.printLog(TAG, "WAKEUP_OPEN");
					if(!wakeUpAction.isWaking()){
						wakeUpAction.startWakeUp();
					}
				}
			}, 500);
		}
	}

	/**
	 * Maps a FINISH message onto replyMsgController; msg.obj must carry the user id and must not
	 * be null.
	 */
	class ReplyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case WechatConst.WECHAT_REPLY_MSG_FINISH:
					String userid = msg.obj.toString();
					replyMsgController(WechatConst.WECHAT_REPLY_MSG_FINISH, userid);
					break;
			}
		}
	}

	/**
	 * 关停控制音量的计时器
	 * 生成amr文件，如果成功则上传文件
	 */
	private void actionFinishRecorder(int action , String userId) {
		// The timer is cancelled first so the volume task stops sampling while the recorder is
		// stopped.
		if (timer != null) {
			Log.e(TAG, "-----timer cancel----");
			timer.cancel();
			volumeTask.cancel();
		}
		if (VoiceRecorder.getInstance().isRecord()) {
			SpeechUtils.printLog(TAG, "actionFinishRecorder handler.");
			// Cleared here and set again only when a non-empty file path comes back for a FINISH
			// action.
			isNeedSend = false;
			try {
				String outputFile = VoiceRecorder.getInstance().stopRecordAndFile();
				Log.e(TAG, "outputFile = " + outputFile);
				if (!TextUtils.isEmpty(outputFile)) {
					if(action == WechatConst.WECHAT_REPLY_MSG_FINISH){
						isNeedSend = true;
						wechatMsgService.replyWechatMsg(userId, outputFile);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On an exception the recorder is stopped again to release it.
				VoiceRecorder.getInstance().stopRecordAndFile();
			}
			// The listener hears only about a finished recording that produced a file.
			if (replyListener != null  && isNeedSend) {
				replyListener.sendReplyAction(action);
			}
		}
	}


	/**
	 * Finishes whichever reply mask is open, cancels queued TTS, and hands back the speech channel
	 * if it is still hearing.
	 */
	private void hiddenRecordMask(){
		if (WechatReplyMaskActivity.instance != null) {
			WechatReplyMaskActivity.instance.finish();
		}
		if (WechatNaviReplyMaskActivity.instance != null) {
			WechatNaviReplyMaskActivity.instance.finish();
		}

		/**取消所有TTS队列*/
		IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
		ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
		VoiceManagerTools.printLog(TAG + " closeView()>:VoiceConstants.ActioinType.TTS_CANCEL");
		VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);

		if (SpeechActionController.getSpeechActionController().isVoiceHearing) {
			SpeechActionController.getSpeechActionController().Controller(IjiazuApp.getContext(),
					103, 300, null, true);
		}
	}

	/**
	 * 判断当前是否有可回复的用户
	 * @return true 有可回复的用户 false 无可回复的用户
	 */
	public boolean canSendMsg() {
		// True when the contact list fetched with a null argument has at least one entry.
		return wechatContactService.getWechatContacts(null).size() > 0;
	}

	/**
	 * Shows the navigation mask when the navigator screen is showing, otherwise the normal one.
	 */
	private void showRecordMask(String userId) {
		SpeechUtils.printLog(TAG, "showRecordMask userId:" + userId);
		Intent intent ;
		if (BNavigatorActivity.instance != null
				&& BNavigatorActivity.instance.isShowing) {
			intent = new Intent(IjiazuApp.getContext(), WechatNaviReplyMaskActivity.class);
		}
		else{
			intent = new Intent(IjiazuApp.getContext(), WechatReplyMaskActivity.class);
		}
		
		// Needed because the activity is started from the application context rather than from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		//此处用来存放当前用户id
		intent.putExtra("currentUserId", userId);
		IjiazuApp.getContext().startActivity(intent);
	}

}

/*
 * Single shared controller that runs one voice session at a time, driven by invokeVoice with start
 * (101), stop (102) or cancel (103) after a 500 ms debounce. A start tears down any open session,
 * shows the mask view, starts the recognizer after the start prompt or directly after 100 ms, and
 * requests audio focus. Stop and cancel both end through finishSpeech, which hides the view once
 * per session and schedules wake-up; cancel also releases focus and pushes a RECORD_CANCEL record.
 * The flags voiceHearing, speechActive and finished are shared with the package's callback and
 * task classes, and the recognizer start and wake-up changes are posted to the main looper.
 */
package com.calviria.ijiazu.invokeApps.voice.engine;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.RecordData;
import com.calviria.ijiazu.data.model.TtsJokeData;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.voice.chat.ChatHistory;
import com.calviria.ijiazu.invokeApps.voice.chat.ChatMessage;
import com.calviria.ijiazu.invokeApps.voice.listener.ChatListener;
import com.calviria.ijiazu.invokeApps.voice.listener.StateListener;
import com.calviria.ijiazu.invokeApps.voice.listener.VoiceEventMarker;
import com.calviria.ijiazu.invokeApps.voice.listener.VolumeListener;
import com.calviria.ijiazu.invokeApps.voice.speechview.MaskView;
import com.calviria.ijiazu.invokeApps.voice.speechview.StateView;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.invokeApps.voice.tools.VoiceSceneTools;
import com.calviria.ijiazu.invokeApps.voice.wakeup.WakeUpAction;
import com.calviria.ijiazu.speech.provider.SpeechServiceProvider;
import com.calviria.ijiazu.speech.cloud.SpeechControl;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.speech.result.SpeechResult;
import com.calviria.ijiazu.ui.menu.ResultPopup;
import com.calviria.ijiazu.util.AnalyticsUtil;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;
import com.calviria.ijiazu.util.VoiceSynthesizerListener;
import com.calviria.ijiazu.wechat.cache.WechatMsgController;

public class SpeechActionController {
	/**
	 * Also used as the log tag by the package's callback and task classes.
	 */
	static String tag = "SpeechActionController";

	/**
	 * Created when the class loads, so the constructor's initSpeech has set up the engine before
	 * any getInstance call returns.
	 */
	private static SpeechActionController instance = new SpeechActionController();
	Context context = null;
	public Handler mainHandler;
	public MaskView speechView = null;
	/**
	 * True from beginSpeechAction until a stop or cancel. Engine stop/cancel, the key sounds and
	 * the RECORD_CANCEL push only happen while it is set.
	 */
	public boolean voiceHearing = false;
	public boolean speechActive = false;
	/**
	 * Time of the last accepted invokeVoice call, used for the 500 ms debounce.
	 */
	private long lastInvokeTime = 0;
	
	/**
	 * The speechType of the last invokeVoice call; 301 makes showSpeechView skip the mask view.
	 */
	private int invokeType;
	/**
	 * Context of the last invokeVoice call; the mask view is shown only when it is a BaseActivity
	 * in the foreground.
	 */
	private Context activityContext = null;
	

	
	/**
	 * Fetched lazily in enableAudio, so disableAudio2 does nothing before the first focus request.
	 */
	private AudioManager audioManager;
	/**
	 * About the current activity that this voice is invoked from
	 */
	BaseActivity currentActivity = null;
	/**
	 * Parameter for volume change listener
	 */
	VolumeListener volumeListener = null;
	VolumeListener stateListener = null;
	/**
	 * When set, showStateView also sends each state text to this handler with what 0x16.
	 */
	private Handler stateViewHandler;
	private VoiceMarker resultViewCloseListener;
	private VoiceEventMarker menuViewListener;

	/**
	 * 提示音结束或出错后都启动语音识别
	 */
	private StateListener assetListener = new AssetManagerCallback(this);
	/**
	 * Makes finishSpeech's teardown run at most once per session; only showSpeechView resets it.
	 */
	private boolean finished = false;
	public SpeechControl speechEngine = null;
	/**
	 * 语音识别回调,每次语音识别的回调都经过此处理
	 */
	private SpeechListener recognizerCallback;
	/**
	 * 语音合成的设置
	 */
	private VoiceSynthesizerListener settings = new VoiceSynthesizerListener(IjiazuApp.getContext());
	/**
	 * Passed with recognizerCallback to the engine's init in initSpeech.
	 */
	private SpeechResultHandler speechStatusCallback;
	/**
	 * 语音过程中的聊天菜单
	 */
	private ChatHistory chatManager = ChatHistory.getInstance();
	private ChatListener chatListener = null;
	private VoiceEventMarker unusedPlaceholder = null;

	/**
	 * 音频焦点监控回调
	 */
	private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusCallback(this);
	/**
	 * Read by WakeUpOpenTask and WakeUpCloseTask to start and stop wake-up.
	 */
	WakeUpAction wakeUpAction;

	private SpeechActionController() {
		// Starts as the application context; setCurrentSpeechActivity later replaces it with the
		// activity.
		context = IjiazuApp.getContext();
		initSpeech();
		wakeUpAction = WakeUpAction.getInstance();
	}

	public static SpeechActionController getInstance() {
		if (instance == null) {
			instance = new SpeechActionController();
		}
		return instance;
	}

	/**
	 * Does nothing without a main handler. A value of -1 leaves obj null, so -1 itself cannot be
	 * sent; for example, sendMessageToMain(205, -1) sends only what 205.
	 */
	private void sendMessageToMain(int what, int value) {
		if (mainHandler != null) {
			Log.d(tag, "sendMessageToMain speechType" + what);
			Message msg = new Message();
			msg.what = what;
			if (value != -1) {
				msg.obj = value;
			}
			mainHandler.sendMessage(msg);
		}
	}

	/**
	 * 接收机器人说过的内容:用于回话界面
	 * 
	 */
	private void sendMachineSaid(Context context, String reply) {
		SpeechUtils.log(tag, "-------------machineSaid-----------------" + reply);
		// An empty reply neither queues speech nor adds a chat entry.
		if (TextUtils.isEmpty(reply)) {
			return;
		}
		ChatMessage msg = new ChatMessage();
		msg.setMessage(reply);
		// True marks a machine message; sendUserSaid uses false for the user's side.
		msg.setMsgType(true);

		TtsJokeData ttsData = new TtsJokeData();
		VoiceLog.printLog("JOKE消息:"+reply);
		ttsData.text = reply;
		// The reply is queued for speaking through VoiceManager and also added to the chat
		// history.
		VoiceManager.getInstance().pushData(ttsData);
		
		chatManager.addMessage(chatListener, msg);
	}

	/**
	 * 记录用户说过的内容：用于对话界面
	 * 
	 * @param results
	 */
	private void sendUserSaid(SpeechResult results) {
		if (results == null || (results.getMscText() == null && results.getUscText() == null)) {
			return;
		}
		// The MSC text is preferred; the USC text is used only when the MSC text is null.
		String reply = results.getMscText() != null ? results.getMscText() : results.getUscText();
		ChatMessage msg = new ChatMessage();
		msg.setMessage(reply);
		msg.setMsgType(false);
		chatManager.addMessage(chatListener, msg);
	}

	/**
	 * 取消语音识别,进入空闲状态
	 * 
	 * @param needPlay
	 */
	private void cancelVoiceHearing(boolean needPlay) {
		VoiceLog.printLog("123 cancelVoiceHearing");

		// Navigation voice is re-enabled on every cancel, even when no session is open.
		if (BNavigatorActivity.instance != null) {
			BNavigatorActivity.enableVoice();
		}
		
		SpeechUtils
				.log(tag, " playKeySound cancelSpeechHearing isVoiceHearing: " + voiceHearing + ", playKeySound: " + needPlay);
		// Without an open session only speechActive is cleared, so repeated cancels are harmless.
		if (voiceHearing) {
			voiceHearing = false;
			// finishSpeech runs before the engine cancel, so the view hides and wake-up is
			// scheduled even if the engine call fails.
			finishSpeech(false);
			speechEngine.cancelSpeech();

			if (needPlay) {
				FoUtil.playKeySound("speech_cancel.mp3");
			}
			
			// Releases the focus that beginRecording requested.
			disableAudio2();
			
			RecordData data = new RecordData();
			data.actionType = VoiceEventType.RECORD_CANCEL;
			VoiceLog.printLog("取消录音RECORD_CANCEL");
			VoiceManager.getInstance().pushData(data);
			FoUtil.printLog(tag + " setStatusBeforeVoiceBegin disableAudio() CCCEEE");
		}
		speechActive = false;

	}

	/**
	 * 当识别到命令时，执行相应动作
	 * 
	 * @param order
	 * @return
	 */
	private boolean doOrderAction(String order) {
		boolean isProcessed = true;
		SpeechUtils.log(tag, " doOrderAction.. ");
		// Services 0 and 2 handle home or company queries, and service 1 handles redial. The
		// method returns true only when one of these actions ran.
		if (StateAction.currentService == 0 || StateAction.currentService == 2) {
			if (VoiceSceneTools.isHomeQuery(order)) {
				StateAction.getInstance().doHomeOrCompany(currentActivity, true);
			} else if (VoiceSceneTools.isCompanyQuery(order)) {
				StateAction.getInstance().doHomeOrCompany(currentActivity, false);
			} else {
				isProcessed = false;
			}
		} else if (StateAction.currentService == 1) {
			// Matches either the ORDER_PHONE_REDIAL token or the word for call back anywhere in
			// the order text.
			if (order.indexOf("ORDER_PHONE_REDIAL") != -1 || order.indexOf("回拨") != -1) {
				StateAction.getInstance().phoneReDial();
			} else {
				isProcessed = false;
			}
		} else {
			isProcessed = false;
		}
		return isProcessed;
	}

	/**
	 * 状态显示(全局的状态显示)
	 * 
	 * @param text
	 */
	private void showStateView(String text) {
		SpeechUtils.log(tag, " showStateView text : " + text);
		if (FoUtil.isEmpty(text)) {
			return;
		}else{
			// Drops one trailing full stop "。", so "好的。" is shown as "好的".
			if(text!=null&&text.endsWith("。")){
				text = text.substring(0, text.length()-1);
			}
		}

		SpeechUtils.log(tag, " stateViewHandler : " + stateViewHandler);
		// With no handler, or with the state view hidden, StateAction shows the view first. The
		// handler, when present, still receives the text afterwards.
		if (stateViewHandler == null || !StateView.getInstance().isShowing()) {
			StateAction.getInstance().showStateViewText((Activity) currentActivity, text);
		}

		SpeechUtils.log(tag, " stateViewHandler : " + stateViewHandler);
		if (stateViewHandler != null) {
			Message msg = new Message();
			msg.what = 0x16;// 表示要显示的文本
			msg.obj = text;
			stateViewHandler.sendMessage(msg);
		}

	}

	/**
	 * 说话完毕停止识别并且进入等待状态==成功
	 * 
	 * @param needPlay
	 */
	private void stopSpeechHearing(boolean needPlay) {
		// Runs before the voiceHearing check, so the view is hidden even when no recognition is
		// open; the finished flag keeps this to once per session.
		finishSpeech(true);
		SpeechUtils
				.log(tag, " playKeySound stopSpeechHearing isVoiceHearing: " + voiceHearing + ", playKeySound: " + needPlay);
		if (voiceHearing) {
			voiceHearing = false;
			speechEngine.stopSpeech();

			// The success sound plays only when a session was actually open and needPlay is true.
			if (needPlay) {
				FoUtil.playKeySound("speech_success.mp3");
			}
		}
		speechActive = false;

	}

	/**
	 * Start the speech interactive session, optionally playing the start sound.
	 * 
	 * @param keySound
	 */
	private void beginSpeechAction(boolean keySound) {
		// The old session is torn down silently first. That teardown sets finished, and
		// showSpeechView must then run to reset it; in the reverse order the new session's
		// finishSpeech would be skipped.
		speechEngine.cancelSpeech();
		cancelVoiceHearing(false);
		showSpeechView();
		// Set only after the cancel, so the cancel acts on the previous session's state.
		voiceHearing = true;
		SpeechUtils.log(tag, " playKeySound beginSpeechAction isVoiceHearing: " + voiceHearing + ", playKeySound: " + keySound);
		// The recognizer starts from assetListener after the prompt ends or fails. Without the key
		// sound, startSpeech is scheduled directly.
		if (keySound) {
			SpeechUtils.log(tag, "SpeechActionController--- startreg 11 ");
			FoUtil.speakTextAsync("speech_start.mp3", assetListener);
		} else {
			scheduleRecognizerStart();
		}

		speechActive = true;
	}

	final void finishSpeech(boolean pickLyrics) {
		// The finished flag is reset only by showSpeechView, so a stop followed by a cancel hides
		// the view and schedules wake-up only once.
		if (!finished) {
			finished = true;

			if(StateAction.currentService==5){
				
			}
			
			// Wake-up is rescheduled only when a mask view was created; otherwise only the
			// record-finish check is sent.
			if (speechView != null) {
				scheduleWakeUp();
				speechView.hide();
				WechatMsgController.getInstance().voiceActionCheck("com.weixin.wxmsg.voicecheck.recordfinish");
			} else {
				WechatMsgController.getInstance().voiceActionCheck("com.weixin.wxmsg.voicecheck.recordfinish");
			}
		}
	}
	
	
	/**
	 * 延迟100毫秒后开始语音识别
	 */
	final void scheduleRecognizerStart() {
		// A new main-looper handler is created for each call; the engine start runs 100 ms later
		// in StartRecognizerTask.
		new Handler(Looper.getMainLooper()).postDelayed(new StartRecognizerTask(this), 100);
	}

	/**
	 * 第一步 显示界面入口
	 */
	public void showSpeechView() {
		this.finished = false;
		// Type 301 signals recording without showing the mask view.
		if (invokeType == 301) {
			WechatMsgController.getInstance().voiceActionCheck("com.weixin.wxmsg.voicecheck.recording");
		} else {
			if (activityContext instanceof BaseActivity) {
				speechView = MaskView.getInstance();
				BaseActivity activity = (BaseActivity) activityContext;
				// speechView is assigned even when the activity is in the background, so
				// finishSpeech later calls hide on it while dismissSpeechView finds it not
				// showing.
				if (activity.isAppForeground) {
					speechView.show(currentActivity);
					WechatMsgController.getInstance().voiceActionCheck("com.weixin.wxmsg.voicecheck.recording");
				}
			}
		}
	}

	private void beginRecording() {
		
		// Wake-up is stopped on the main looper. The recording record is then pushed and audio
		// focus requested, while recognition is already scheduled by beginSpeechAction.
		new Handler(Looper.getMainLooper()).post(new WakeUpCloseTask(this));
		VoiceLog.printLog("123 setStatusBeforeVoiceBegin");
		RecordData recorderData = new RecordData();
		VoiceLog.printLog("开始录音");
		VoiceManager.getInstance().pushData(recorderData);
		
		FoUtil.printLog(tag + " setStatusBeforeVoiceBegin ableAudio()");
		enableAudio();
	}// >beginRecording
	
	/**
	 * Releases audio focus and pushes RECORD_CANCEL without changing voiceHearing or hiding the
	 * view.
	 */
	final void onVoiceError() {
		VoiceLog.printLog("123 setStatusAfterVoiceError");
		FoUtil.printLog(tag + " setStatusBeforeVoiceBegin disableAudio()");
		disableAudio2();
		
		RecordData data = new RecordData();
		data.actionType = VoiceEventType.RECORD_CANCEL;
		VoiceLog.printLog("setStatusAfterVoiceError录音结束RECORD_CANCEL");
		VoiceManager.getInstance().pushData(data);
	}

	private void scheduleWakeUp() {
		// The wakeup_status preference defaults to true, so wake-up restarts 600 ms after a
		// session unless it is turned off.
		boolean status = PreferenceUtil.getBoolean("wakeup_status", true);
		
		if (status) {
			Handler hander = new Handler(Looper.getMainLooper());
			hander.postDelayed(new WakeUpOpenTask(this), 600);
		}

	}// 二次唤醒

	/**
	 * 语音操作前配置环境
	 */
	private void initSpeech() {
		// Both callbacks must exist before init, which hands them to the engine.
		recognizerCallback = new SpeechListener(this);
		speechStatusCallback = new SpeechResultHandler(this);
		speechEngine = new SpeechServiceProvider(IjiazuApp.getContext()).getEngine();
		speechEngine.init(recognizerCallback, speechStatusCallback);
		SpeechUtils.setPrintLog(true);
	}

	/**
	 * 释放音频焦点
	 */
	final void disableAudio2() {
		FoUtil.printLog(tag + " onAudioFocusChange>disableAudio()");
		if(audioManager!=null){
			audioManager.abandonAudioFocus(audioFocusListener);
		}
	}

	/**
	 * 开启音频焦点
	 */
	private void enableAudio() {
		FoUtil.printLog(tag + " onAudioFocusChange>ableAudio()");
		if(audioManager==null){
			audioManager = (AudioManager) IjiazuApp.getContext().getSystemService(Context.AUDIO_SERVICE);
		}
		if(audioManager!=null){
			// Requests lasting focus on the music stream; AudioFocusCallback only logs later
			// changes.
			audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		}
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentSpeechActivity(BaseActivity activity) {
		this.currentActivity = activity;
		// Later code that uses context now sees this activity instead of the application context.
		this.context = activity;
	}

	public void setMenuViewListener(VoiceEventMarker listener) {
		this.menuViewListener = listener;
	}
	public void setResultViewCloseListener(VoiceMarker listener) {
		this.resultViewCloseListener = listener;
	}
	
	static public ResultPopup dialog = null;
	/**
	 * 对语音操作时的命令的处理过过程
	 * @param context
	 * @param ACTION_COMMAND
	 * @param speechType
	 * @param handler
	 * @param needPlay
	 */
	public void invokeVoice(Context context,int ACTION_COMMAND, int speechType, Handler handler, boolean needPlay) {
		invokeType = speechType;

		mainHandler = handler;
		activityContext = context;
		
		SpeechUtils.log(tag, " invokee  -operation- " + ACTION_COMMAND);
		long timeMillis = System.currentTimeMillis();
		// Calls less than 500 ms apart are dropped: one at t=1000 is accepted, t=1300 returns, and
		// t=1500 is accepted. The handler, context and type assignments above still happen for a
		// dropped call.
		if (timeMillis - lastInvokeTime >= 500) {
			lastInvokeTime = timeMillis;
		} else {
			return;
		}
		
		// Without network the start command (101) returns here; stop (102) and cancel (103) still
		// close an open session.
		if (ACTION_COMMAND == 101 && !FoUtil.isNetworkAvailable(IjiazuApp.getContext())) {
			FoUtil.playKeySound("startreg.mp3");
			FoUtil.showCenterToastRes(IjiazuApp.getContext(), R.string.no_internet_voice2);
			
			String tts = IjiazuApp.getContext().getResources().getString(R.string.no_internet_voice2);
			
			TtsJokeData ttsData = new TtsJokeData();
			VoiceLog.printLog("JOKE消息:"+tts);
			ttsData.text = tts;
			ttsData.autoResume = true;
			VoiceManager.getInstance().pushData(ttsData);
			return;
		}
		
		SpeechUtils
				.log(tag, " invokee --------VoiceUnderstandReceiver--BroadcastReceiver-------operation---" + ACTION_COMMAND);
		switch (ACTION_COMMAND) {
		case 101:
			AnalyticsUtil.onEvent(currentActivity, "启动语音","启动语音");
			SpeechUtils.log(tag, "StateAction.currentService : " + StateAction.currentService);
			// In service 0, all queued speech output is cancelled before the new session starts.
			if (StateAction.currentService == 0) {
				SpeechUtils.log(tag, " Controller()>ACTION_VOICE_INVOKE TTS_CANCEL ");
				TtsJokeData ttsData = new TtsJokeData();
				ttsData.actionType = VoiceEventType.TTS_CANCEL;
				VoiceLog.printLog(tag+" Controller()>ACTION_VOICE_INVOKE:VoiceConstants.ActioinType.TTS_CANCEL");
				VoiceLog.printLog("取消全部TTS播放");
				VoiceManager.getInstance().pushData(ttsData);
			} 
			
			// The previous session is torn down first, then focus is requested and the recording
			// record pushed.
			beginSpeechAction(needPlay);
			// Runs after beginSpeechAction, so focus is requested only once the previous session
			// has released it.
			beginRecording();
			break;
		case 102:
			AnalyticsUtil.onEvent(currentActivity, "停止语音","停止语音");
			SpeechUtils.log(tag, "-----------ACTION_VOICE_STOP-----------");
			// The main handler gets 205 before the session is stopped or cancelled.
			sendMessageToMain(205, -1);
			stopSpeechHearing(needPlay);
			break;
		case 103:
			AnalyticsUtil.onEvent(currentActivity, "取消语音","取消语音");
			SpeechUtils.log(tag, "-----------ACTION_VOICE_CANCEL-----------");
			sendMessageToMain(205, -1);
			cancelVoiceHearing(needPlay);
			break;
		default:
			break;
		}
	}

	public boolean dismissSpeechView() {
		boolean result = true;
		// Returns true only when a showing mask view was closed, which happens through a cancel
		// with the cancel sound.
		if (speechView != null && speechView.isShowing()) {
			cancelVoiceHearing(true);
		} else {
			result = false;
		}
		return result;
	}

	public void setChatListener(ChatListener listener) {
		this.chatListener = listener;
	}

	public void setVolumeListener(VolumeListener listener) {
		volumeListener = listener;

	}

	public void setStateListener(VolumeListener listener) {
		stateListener = listener;

	}

	public void setStateViewHandler(Handler mHandler) {
		stateViewHandler = mHandler;
	}

}

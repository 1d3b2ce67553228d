/*
 * Routes presses from a paired hardware key device to whichever screen currently owns the keys,
 * and plays key sounds and records each press along the way. One instance, built by register in
 * the main app process, registers IDeviceListener and IjiazuListener with KeyActionManager. Device
 * key events reaching the listener either relaunch IjiazuActivity or are posted to the UI thread
 * into onDeviceKeyChanged, and are then counted for analytics. Screens push and pop their adapter
 * on the adapters list with the set...Foreground and remove...Foreground pairs, and
 * currentForeGroundIndex picks the adapter whose handler gets the key; a long left press cycles
 * that index backwards. A second path takes raw byte packets from a broadcast, and the voice
 * commands at the end drive the navigator adapter directly.
 */
package com.calviria.ijiazu.invokeApps;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.activity.SpeechChatActivity;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.icloud.data.DeviceStatusSync;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorListener;
import com.calviria.ijiazu.invokeApps.baidunavi.BaiduNaviAdapter;
import com.calviria.ijiazu.invokeApps.baidunavi.RoutePlanActivity;
import com.calviria.ijiazu.invokeApps.fm.InvokeFMSDK;
import com.calviria.ijiazu.invokeApps.fm.InvokeKouDai;
import com.calviria.ijiazu.invokeApps.music.InvokeBaiDu;
import com.calviria.ijiazu.invokeApps.music.InvokeMusicAdapter;
import com.calviria.ijiazu.invokeApps.musicsdk.activity.PlayerActivity;
import com.calviria.ijiazu.invokeApps.telephone.PhoneCallOperator;
import com.calviria.ijiazu.invokeApps.voice.VoiceInvokeAdapter;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.speechview.StateView;
import com.calviria.ijiazu.invokeApps.voice.speechview.StateViewAdapter;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.music.IYunJiaMusicPlayer;
import com.calviria.ijiazu.music.MusicPlayerTools;
import com.calviria.ijiazu.navisdk.call.NaviControl;
import com.calviria.ijiazu.navisdk.call.ThirdNaviKeyActionAdapter;
import com.calviria.ijiazu.navisdk.util.NaviConfig;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.JumpActivityControl;
import com.calviria.ijiazu.util.TCAgentUtil;
import com.calviria.ijiazu.util.ThreadUtil;
import com.calviria.ijiazu.voice.recorder.VoiceRecorder;
import com.calviria.ijiazu.voicecontrol.SoundPlayerManager;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;
import com.calviria.ijiazu.wechat.actionadapter.ChatActionAdapter;
import com.calviria.ijiazu.wechat.actionadapter.ContactActionAdapter;
import com.calviria.ijiazu.wechat.actionadapter.WechatActionAdapter;
import com.calviria.ijiazu.wechat.actionadapter.WechatHelpAdapter;
import com.calviria.ijiazu.wechat.actionadapter.WechatNaviActionAdapter;
import com.calviria.ijiazu.wechat.actionadapter.WechatNaviReplyAdapter;
import com.calviria.ijiazu.wechat.actionadapter.WechatReplyAdapter;
import com.calviria.ijiazu.wechat.controller.WechatMsgController;
import com.calviria.ijiazu.wechat.ui.WechatNaviReplyMaskActivity;
import com.calviria.ijiazu.wechat.ui.WechatNewMsgActivity;
import com.calviria.ijiazu.wechat.ui.WechatReplyMaskActivity;
import com.calviria.ijiazublctor.sdk.aidl.IDeviceCallback;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuCallback;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuDeviceEvent;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuKeyEvent;
import com.calviria.ijiazublctor.sdk.aidl.IjiazuMenuEvent;

import java.util.ArrayList;
import java.util.Arrays;

public class KeyActionCenter {
	private static String TAG = "KeyActionCenter";
	
	/**
	 * Values for currentUI; the class only stores and returns them, and IsNoUI is the starting
	 * value.
	 */
	public static final int IsNoUI = -1;
	public static final int IsPlayerUI = 0;
	public static final int IsNaviUI = 1;
	/**
	 * Set only by register and cleared only by unregister, so getInstance returns null before
	 * registration, after unregister, and in any process other than the main one.
	 */
	private static KeyActionCenter instance = null;
	/**
	 * Read from the SETUP_NAVI_NOPLAY preference (default true) in initialize and changeable
	 * through setNaviPlay. When true, a down key click stops playing music and FM in
	 * conflictCheck, raw packets go through preCheck, and cancelNaviTTS may cut navigation speech.
	 */
	private static boolean isNaviPlay = true;
	/**
	 * description: 获取设备状态handle
	 */
	private Handler mHandler;

	/**
	 * Only the String form of onDeviceId uses this handler, sending it message 303 after an ID is
	 * stored; passing null turns that notification off.
	 */
	public void setDeviceIDHandle(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public static KeyActionCenter getInstance() {
		return instance;
	}

	/**
	 * Looks the controller up afresh on each call instead of using the speechActionController
	 * field, so a controller created after this instance is still seen.
	 */
	public boolean isSpeaking(){
		if(SpeechActionController.getSpeechActionController() != null && SpeechActionController.getSpeechActionController().isVoiceHearing){
			return true;
		}
		return false;
	}
	
	/**
	 * Only the process named com.calviria.ijiazu gets an instance; in any other process
	 * getInstance keeps returning null. A second call is a no-op.
	 */
	public static void register(Context ctx) {
		Log.d(TAG, "[ijiazu_debug]register ");
		if (instance != null) {
			Log.d(TAG, "[ijiazu_debug]register instance ok, do nothing");
		}else if ("com.calviria.ijiazu".equals(FoUtil.getProcessName(ctx, -1))){
			// Constructing before initialize matters: Java runs the field initialisers, including
			// mDeviceListener and mIjiazuListener, before the constructor body, so both listeners
			// exist when initialize hands them to KeyActionManager.
			instance = new KeyActionCenter(ctx);
			instance.initialize();
		}
	}

	/**
	 * release empties the adapter stack and releases and nulls every screen adapter before the
	 * instance is dropped; a later register builds a fresh instance with new adapters.
	 */
	public static void unregister() {
		if (instance != null) {
			instance.release();
			instance = null;
		}
	}
	
	/**
	 * <p/>
	 * description: 打点统计 keyCode是按键码，actionCode是单击、双击还是长按
	 */
	private void saveKeyCodeData(IjiazuKeyEvent event) {
		if (event != null) {
			int keyCode = event.getKeyCode();
			int actionCode = event.getActionCode();
			SpeechUtils.printLog(TAG, "keyCode = " + keyCode + ", actionCode = " + actionCode);

			// Only the three action codes and five key codes below are reported; any other pairing
			// is logged above and sent nowhere. For example, key 888802 with action 888812 is
			// reported as the voice key, double click.
			switch (actionCode) {
			case 888811:
				switch (keyCode) {
					case 888801:
						TCAgentUtil.onKeyEvent(IjiazuApp.getContext(), "硬件", "上键", "单击");
						break;
					case 888802:
						TCAgentUtil.onKeyEvent(IjiazuApp.getContext(), "硬件", "语音键", "单击");
						break;
					case 888803:
						TCAgentUtil.onKeyEvent(IjiazuApp.getContext(), "硬件", "OK键", "单击");
						break;
					case 888804:
						TCAgentUtil.onKeyEvent(IjiazuApp.getContext(), "硬件", "下键", "单击");
						break;
					case 888805:
						TCAgentUtil.onKeyEvent(IjiazuApp.getContext(), "硬件", "左键", "单击");
						break;
					default:
						break;
				}
				break;
			case 888812:
				switch (keyCode) {
					case 888801:
						TCAgentUtil.onKeyEvent(IjiazuApp.getContext(), "硬件", "上键", "双击");
						break;
					case 888802:
						TCAgentUtil.onKeyEvent(IjiazuApp.getContext(), "硬件", "语音键", "双击");
						break;
					case 888803:
						TCAgentUtil.onKeyEvent(IjiazuApp.getContext(), "硬件", "OK键", "双击");
						break;
					case 888804:
						TCAgentUtil.onKeyEvent(IjiazuApp.getContext(), "硬件", "下键", "双击");
						break;
					case 888805:
						TCAgentUtil.onKeyEvent(IjiazuApp.getContext(), "硬件", "左键", "双击");
						break;
					default:
						break;
				}
				break;
			case 888813:
				switch (keyCode) {
					case 888801:
						TCAgentUtil.onKeyEvent(IjiazuApp.getContext(), "硬件", "上键", "长按");
						break;
					case 888802:
						TCAgentUtil.onKeyEvent(IjiazuApp.getContext(), "硬件", "语音键", "长按");
						break;
					case 888803:
						TCAgentUtil.onKeyEvent(IjiazuApp.getContext(), "硬件", "OK键", "长按");
						break;
					case 888804:
						TCAgentUtil.onKeyEvent(IjiazuApp.getContext(), "硬件", "下键", "长按");
						break;
					case 888805:
						TCAgentUtil.onKeyEvent(IjiazuApp.getContext(), "硬件", "左键", "长按");
						break;
					default:
						break;
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Builds an event and feeds it to mDeviceListener exactly as a device event would arrive, so
	 * it takes the same background relaunch check, UI-thread dispatch and analytics. The declared
	 * RemoteException is caught and printed.
	 */
	public void invokeKeyEvent(int key, int action)
	{
		IjiazuKeyEvent event = new IjiazuKeyEvent();
		event.setKeyCode(key);
		event.setActionCode(action);
		try {
			mDeviceListener.onIjiazuKeyEvent(event);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Relaunches only for the voice key (any action) or a single click of the left key; every
	 * other event returns with nothing done. The extras carry the key and action so IjiazuActivity
	 * can tell why it was restarted, and FLAG_ACTIVITY_NEW_TASK is needed because myContext need
	 * not be an Activity.
	 */
	private void reLaunchIjiazuActivty(IjiazuKeyEvent event)
	{
		Log.d(TAG, "[ijiazu_debug]reLaunchIjiazuActivty event = " + event);
		int keyCode = event.getKeyCode();
		switch(keyCode)
		{
			case 888802:
				break;
			case 888805:
				if(event.getActionCode() != 888811)
				{
					return;
				}
				break;
			default:
				return;
		}

		Intent intent = new Intent();
		intent.setClass(IjiazuApp.getInstance(), IjiazuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("restart", true);
		intent.putExtra("restart_key", keyCode);
		intent.putExtra("restart_action", event.getActionCode());
		myContext.startActivity(intent);
	}

	

	/**
	 * The category extra says what the broadcast carries: 16 means a raw key packet in a byte
	 * array, 17 a connection state boolean. A missing category reads as -1 and, like any other
	 * value, is ignored.
	 */
	private class KeyActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int category = intent.getIntExtra("com.ijiazu.notification.category", -1);
			Log.e(TAG, "--------IJIAZU_NOTIFICATION_CATEGORY-----" + category);
			switch (category) {
			case 16:
				byte[] data = intent.getByteArrayExtra("com.ijiazu.key.action.data");
				onBleCharacteristicChanged(data);
				break;
			case 17:
				boolean bleState = intent.getBooleanExtra("com.ijiazu.ble.connection.changed", false);
				onBleConnectChanged(bleState);
				break;
			default:
				break;
			}
		}
	}

	private KeyActionReceiver keyActionReceiver = null;

	/**
	 * The voice adapter is the shared instance from VoiceInvokeAdapter.getVoiceInvokeAdapter();
	 * the other screen adapters below are created fresh in initInvokers, and reset releases and
	 * nulls all of them.
	 */
	private VoiceInvokeAdapter fokeyAdapter = null;
	/**
	 * fmAdapter and musicAdapter serve the conflict-check and byte-packet paths; initInvokers does
	 * not create them, and stopMusic, stopFM, resumeMusic and resumeFM only call through when they
	 * are non-null.
	 */
	private KeyActionAdapter fmAdapter = null;
	private KeyActionAdapter musicAdapter = null;
	private BaiduNaviAdapter navigatorAdapter = null;
	private StateViewAdapter stateViewAdapter = null;
	private WechatActionAdapter wechatAdapter = null;
	private WechatReplyAdapter wechatReplyAdapter = null;
	private WechatNaviActionAdapter wechatNaviAdapter = null;
	private WechatNaviReplyAdapter wechatNaviReplyAdapter = null;
	private WechatHelpAdapter wechatHelpAdapter = null;
	private KeyActionAdapter phoneCallAdapter = null;
	private KeyActionAdapter chatActionAdapter = null;
	private KeyActionAdapter contactActionAdapter = null;
	private ThirdNaviKeyActionAdapter thirdNaviKeyActionAdapter = null;
	/**
	 * Stack of adapters for the screens that currently take hardware keys, kept in the order they
	 * were added. set...Foreground appends an adapter unless it is already present,
	 * remove...Foreground takes it out, and both indices below point into this list.
	 */
	private ArrayList<KeyActionAdapter> adapters = new ArrayList<>();
	/**
	 * Index in adapters of the adapter that receives key presses. -1 means none; then a non-voice
	 * key only raises the voice adapter through setVoiceForeground.
	 */
	private int currentForeGroundIndex =-1;
	/**
	 * The foreground index to fall back to when the foreground adapter is removed; each switch of
	 * foreground saves the old index here.
	 */
	private int lastForeGroundIndex =-1;
	/**
	 * The removed adapter's index as switchCheck found it before removal, or -1 when it was not in
	 * the list; updateCurrentForegroundIndex uses it to shift indices.
	 */
	private int removeIndex =-1;
	/**
	 * Set by switchCheck when the adapter being removed is not the foreground one, telling
	 * updateCurrentForegroundIndex to keep the current screen and only shift indices; cleared
	 * again at the end of each removal update.
	 */
	private boolean keepIndex =false;
	private Context myContext = null;
	/**
	 * Maintained by the onMusicKeyPressed and onFMKeyPressed (action, flag) overloads: single and
	 * double clicks set the flag, a long press clears it. conflictCheck reads these flags to
	 * decide what to stop.
	 */
	private boolean isMusicPlaying = false;
	private boolean isVoiceMusicPlaying = false;
	private boolean isFMPlaying = false;
	/**
	 * Set only through setIsNavigating. The voice map commands and keySound check this flag, while
	 * getNavi asks the navigator adapter instead.
	 */
	public boolean isNavigating = false;
	
	/**
	 * Values of currentStopCode naming what conflictCheck stopped and may resume later; -1 means
	 * nothing to resume.
	 */
	private final int STOP_CODE_MUSIC = 0;
	private final int STOP_CODE_FM = 1;
	
	private final int MUSIC_PLAYING_STOP_CODE = 1111;
	private final int FM_PLAYING_STOP_CODE = 1112;
	
	private int currentStopCode = -1;
	
	public void printAdapters(){
		if(adapters != null){
			SpeechUtils.printLog(TAG, "printAdapters: currIndex=" + currentForeGroundIndex);
			for(int i = 0; i < adapters.size(); i++){
				SpeechUtils.printLog(TAG, "adatper: idx=" + i + ", ApaterType=" + adapters.get(i).getClass().getName());
			}
		}
	}
	/**
	 * Only register builds an instance. myContext is the context handed to it and is used for
	 * every adapter call, broadcast and activity start below.
	 */
	private KeyActionCenter(Context ctxin) {
		myContext = ctxin;
	}

	/**
	 * Captured once at construction. Later controller instances are not seen through this field,
	 * unlike the places below that call getSpeechActionController() again.
	 */
	SpeechActionController speechActionController = SpeechActionController.getSpeechActionController();
	/**
	 * Decides which handler gets a device key; runs on the UI thread, posted there by
	 * IDeviceListener. Events are dropped when login is forced and there is no account. In the
	 * background, pending WeChat message keys are handled first; other background keys are dropped
	 * unless they are a voice-key single click or a call is foreground. A long left press switches
	 * the foreground adapter. Everything else goes to the handler matching the foreground
	 * adapter's type, or to the voice handler.
	 */
	private void onDeviceKeyChanged(IjiazuKeyEvent event) {
		SpeechUtils.printLog(TAG, "[tsl_debug a]onDeviceKeyChanged a event=" + event);
		printAdapters();
		if (event == null  ||  (  Depot.account == null && Depot.forceLogin  )) {
			return;
		}
		
		// Any failure here, including the lack of an activity at index 0, is ignored so the key is
		// still handled.
		try{
			Activity activity = IjiazuApp.getInstance().getActivity(0);
			if(activity != null){
				FoUtil.unLockScreen(activity);
			}
		}catch(Exception e){
			
		}
		
		int keyCode = event.getKeyCode();
		int actionCode = event.getActionCode();
		SpeechUtils.printLog(TAG, "[tsl_debug a]onDeviceKeyChanged a keyCode=" + keyCode + ", actionCode=" + actionCode);
		
		SpeechUtils.printLog(TAG, "Depot.receiveWechatMsgBackground = " + Depot.receiveWechatMsgBackground);
		// Background WeChat mode: only single clicks of OK and left do anything. OK calls
		// Controller with 103 and brings IjiazuActivity forward while leaving the flag set; left
		// clears the background flag and skips the current contact.
		if(!BaseActivity.isAppForeground && Depot.receiveWechatMsgBackground)
		{
			SpeechUtils.printLog(TAG, "-- keyCode = " + keyCode + ", service = " + StateAction.currentService);
			if(keyCode == 888803 && actionCode == 888811)
			{
				SpeechUtils.printLog(TAG, "-- keyCode1 = " + keyCode);
				TCAgentUtil.onEvent("收微信", "按设备播放");
				
				SpeechActionController.getSpeechActionController().Controller(IjiazuApp.getContext(),
						103, 300, null, false);
				
				Intent it = new Intent(IjiazuApp.getContext(), IjiazuActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				IjiazuApp.getContext().startActivity(it);
			}
			else if(keyCode == 888805 && actionCode == 888811)
			{
				SpeechUtils.printLog(TAG, "-- keyCode2 = " + keyCode);
				Depot.receiveWechatMsgBackground = false;
				WechatMsgController.getInstance().skipWechatContact();
				TCAgentUtil.onEvent("收微信", "按设备取消");
			}
		}
		else if((!BaseActivity.isAppForeground && !(keyCode == 888802 && actionCode == 888811)
				&& !(adapters != null && adapters.size() > currentForeGroundIndex && currentForeGroundIndex != -1 && adapters.get(currentForeGroundIndex) instanceof PhoneCallOperator))
				|| (keyCode == 888805 && actionCode == 888813))
		{
			// Reached when the app is in the background and the key is neither a voice-key single
			// click nor aimed at a foreground call; the bounds check in the condition makes a
			// stale index count as no call. Outside background WeChat mode, a long left press also
			// always lands here, whatever is foreground, and switches adapters after the
			// long-press sound.
			SpeechUtils.printLog(TAG, "[tsl_debug a] skip ..");
			if(keyCode == 888805 && actionCode == 888813){
				FoUtil.printLog(TAG + " AA>longPressSwitch");
				playKeySound(KeySound_UpDownLong);
				longPressSwitch(keyCode);
			}
		}
		else
		{
			SpeechUtils.printLog(TAG, "[tsl_debug a]onDeviceKeyChanged 2 keyCode=" + keyCode + ", actionCode=" + actionCode);
			// While the phone adapter reports a non-idle call, the voice key does nothing; other
			// keys still go through.
			if (phoneCallAdapter != null  &&  ! phoneCallAdapter.isIdleState()) {
				if (keyCode == 888802) {
					return;
				}
			}
			
			SpeechUtils.printLog(TAG, "[tsl_debug]onDeviceKeyChanged currentForeGroundIndex " + currentForeGroundIndex);
			if (currentForeGroundIndex > -1 && keyCode != 888802) {
				// A stale index past the end of the list drops the key instead of throwing.
				if(currentForeGroundIndex > adapters.size()-1){
					return;
				}
				// The first matching instanceof wins, so the order of this chain decides which
				// handler gets an adapter that matches more than one type.
				if (adapters.get(currentForeGroundIndex) instanceof BaiduNaviAdapter) {//导航界面
					// While speech recognition is listening, up and down single or double clicks
					// are swallowed on the navigation screen, with neither sound nor action.
					if(SpeechActionController.getSpeechActionController() != null && SpeechActionController.getSpeechActionController().isVoiceHearing &&
							(888801 == keyCode || 888804 == keyCode) 
							&& (888811 == actionCode || 888812 == actionCode)){
						return;
					}
					handleKeySound(keyCode, actionCode);
					onNavigation(keyCode, actionCode);
				} else if (adapters.get(currentForeGroundIndex) instanceof InvokeFMSDK)// 收音机界面，要在music界面上面
				{
					SpeechUtils.printLog(TAG, "[ijiazu_debug]onDeviceKeyChanged onFM");
					onFMKeyPressed(keyCode, actionCode);
					handleKeySound(keyCode, actionCode);
					
				} else if (adapters.get(currentForeGroundIndex) instanceof InvokeMusicAdapter)// 音乐界面，要在最底层
				{
					SpeechUtils.printLog(TAG, "[ijiazu_debug]onDeviceKeyChanged onMusic");
					// When the speech result view is up over music, keys go to the voice handler
					// instead, with no key sound played here.
					if((SpeechActionController.mResultView != null 
							&& SpeechActionController.mResultView.isShowing()))
					{
						SpeechUtils.printLog(TAG, "[ijiazu_debug]onDeviceKeyChanged onMusic mResultView");
						onFokeyPressed(keyCode, actionCode);
					}
					else
					{
						SpeechUtils.printLog(TAG, "[ijiazu_debug]onDeviceKeyChanged onMusic music..");
						// Unlike navigation, only single clicks of up and down are swallowed here
						// while listening; double clicks still reach the music handler.
						if(SpeechActionController.getSpeechActionController() != null && SpeechActionController.getSpeechActionController().isVoiceHearing &&
								( 888801 == keyCode || 888804 == keyCode ) 
								&& ( 888811 == actionCode) ){
							return;
						}
						handleKeySound(keyCode, actionCode);
						onMusicKeyPressed(keyCode, actionCode);
					}
				} else if (adapters.get(currentForeGroundIndex) instanceof VoiceInvokeAdapter)// 语音界面，要在最上层
				{
					SpeechUtils.printLog(TAG, "[ijiazu_debug]onDeviceKeyChanged onVoice");
					SpeechUtils.printLog(TAG, "[ijiazu_debug]onDeviceKeyChanged isWeiXinPlaying "+SoundPlayerManager.getInstance().isWeiXinPlaying());
					// While a WeChat voice message plays, every key on the voice screen is
					// ignored.
					if(SoundPlayerManager.getInstance().isWeiXinPlaying())
					{
						return;
					}
					SpeechUtils.printLog(TAG, "[ijiazu_debug]onDeviceKeyChanged onVoice isSpeeking "+fokeyAdapter.isSpeeking());
					// An extra key sound is played here only when not listening and
					// SpeechChatActivity.notPlayUpDownKeySound is set; onFokeyPressed plays its
					// own sounds for up, voice and down single clicks.
					if(SpeechActionController.getSpeechActionController() != null && ! SpeechActionController.getSpeechActionController().isVoiceHearing
							&& SpeechChatActivity.notPlayUpDownKeySound){
						handleKeySound(keyCode, actionCode);
					}
					onFokeyPressed(keyCode, actionCode);
				} else if (adapters.get(currentForeGroundIndex) instanceof PhoneCallOperator)// 电话界面
				{
					SpeechUtils.printLog(TAG, "[ijiazu_debug]onDeviceKeyChanged onPhone");
					// No handleKeySound here: onPhone plays the sound itself, and only for the OK
					// and left single clicks it acts on.
					onPhone(keyCode, actionCode);
				} else if (adapters.get(currentForeGroundIndex) instanceof StateViewAdapter) {
					FoUtil.printLog("StateViewAdapter >>>");
					onStateView(keyCode, actionCode);
					handleKeySound(keyCode, actionCode);
				} else if (adapters.get(currentForeGroundIndex) instanceof ChatActionAdapter) {
					FoUtil.printLog("ChatActionAdapter >>>");
					onWeChatTalk(keyCode, actionCode);
					handleKeySound(keyCode, actionCode);
				} else if (adapters.get(currentForeGroundIndex) instanceof ContactActionAdapter) {
					FoUtil.printLog("ContactActionAdapter >>>");
					onContact(keyCode, actionCode);
					handleKeySound(keyCode, actionCode);
				} else if (adapters.get(currentForeGroundIndex) instanceof WechatActionAdapter) {
					FoUtil.printLog("WechatActionAdapter >>> onWeiXinDialog");
					// On the WeChat dialog, up and down get no key sound; every other key sounds
					// before the dialog acts.
					if(keyCode == 888801 || keyCode == 888804){
						
					}else{
						handleKeySound(keyCode, actionCode);
					}
					onWeiXinDialog(keyCode, actionCode);
				} else if (adapters.get(currentForeGroundIndex) instanceof WechatHelpAdapter) {
					FoUtil.printLog("WechatHelpAdapter >>> onWeiXinHelp");
					handleKeySound(keyCode, actionCode);
					onWeiXinHelp(keyCode, actionCode);
				} else if (adapters.get(currentForeGroundIndex) instanceof WechatReplyAdapter) {
					FoUtil.printLog("WechatReplyAdapter >>> onWechatReply");
					onWechatReply(keyCode, actionCode);
					handleKeySound(keyCode, actionCode);
				} else if (adapters.get(currentForeGroundIndex) instanceof WechatNaviActionAdapter) {
					FoUtil.printLog("WechatNaviActionAdapter >>> onWeiXinNaviDialog");
					handleKeySound(keyCode, actionCode);
					onWeiXinNaviDialog(keyCode, actionCode);
				} else if (adapters.get(currentForeGroundIndex) instanceof WechatNaviReplyAdapter) {
					FoUtil.printLog("WechatNaviReplyAdapter >>> onWeiXinNaviDialog");
					onWechatNaviReply(keyCode, actionCode);
					handleKeySound(keyCode, actionCode);
				}

			}else if (keyCode == 888802) {
				// Reached for the voice key whatever is foreground. A playing WeChat voice message
				// blocks it; otherwise it goes to the voice handler.
				SpeechUtils.printLog(TAG, "[ijiazu_debug]onDeviceKeyChanged onVoice KEYCODE_OK");
				SpeechUtils.printLog(TAG, "[ijiazu_debug]onDeviceKeyChanged isWeiXinPlaying "+SoundPlayerManager.getInstance().isWeiXinPlaying());
				if(SoundPlayerManager.getInstance().isWeiXinPlaying())
				{
					return;
				}
				onFokeyPressed(keyCode, actionCode);
			} else {

				// Only reached with no foreground adapter and a non-voice key. If the recogniser
				// is listening, OK calls Controller with 102 and left with 103. Otherwise an open
				// result view gets the key through onFokeyPressed, and failing that the voice
				// adapter is made foreground, with no other action for this key.
				if (speechActionController != null && speechActionController.isVoiceHearing) {
					if(keyCode == 888803) {
						SpeechUtils.printLog(TAG, "[tsl_debug]onDeviceKeyChanged end .. A");
						SpeechUtils.printLog(TAG, "#####STOP HEARING IN KeyActionCenter 222#####");
						
						speechActionController.Controller(myContext, 102,
								300, null, true);
					}else if (keyCode == 888805 && speechActionController.isVoiceHearing) {

						speechActionController.Controller(myContext, 103,
								300, null, true);
					}
				} else if (speechActionController != null
						&& (speechActionController.mResultView != null && speechActionController.mResultView
								.isShowing())) {
					SpeechUtils.printLog(TAG,
							"[ijiazu_debug]onDeviceKeyChanged onMusic mResultView 2 ");
					onFokeyPressed(keyCode, actionCode);
				} else if (currentForeGroundIndex == -1) {
					SpeechUtils.printLog(TAG, "[tsl_debug]onDeviceKeyChanged setVoiceForeground .. ");
					setVoiceForeground();
				}
			}
			
			printAdapters();
			SpeechUtils.printLog(TAG, "[tsl_debug]onDeviceKeyChanged end .. B");
		}
		
	}

	/**
	 * Forwards only single clicks of up, OK, down and left to the state view adapter; unlike the
	 * WeChat handlers it writes no key-press record.
	 */
	private void onStateView(int key, int action) {
		if (stateViewAdapter != null) {
			switch (action) {
			case 888811:
				switch (key) {
				case 888801:
					stateViewAdapter.upPressed(myContext);
					break;
				case 888803:
					stateViewAdapter.rightPressed(myContext);
					break;
				case 888804:
					stateViewAdapter.downPressed(myContext);
					break;
				case 888805:
					stateViewAdapter.leftPressed(myContext);
					break;
				default:
					break;
				}
				break;
			}
		}
	}

	/**
	 * Single clicks only: each key calls the chat adapter and then records the press through
	 * DeviceStatusSync. In these WeChat handlers the first byte is 1 for up, 4 for OK, 8 for down
	 * and 16 for left, the second is 1 for a single click, and the screen name comes last.
	 */
	private void onWeChatTalk(int key, int action) {
		if (chatActionAdapter != null) {
			switch (action) {
			case 888811:
				switch (key) {
				case 888801:
					chatActionAdapter.upPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 1,
							(byte) 1,
							"微信聊天界面"));
					break;
				case 888803:
					chatActionAdapter.rightPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 4,
							(byte) 1,
							"微信聊天界面"));
					break;
				case 888804:
					chatActionAdapter.downPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 8,
							(byte) 1,
							"微信聊天界面"));
					break;
				case 888805:
					chatActionAdapter.leftPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 16,
							(byte) 1,
							"微信聊天界面"));
					break;
				default:
					break;
				}
				break;
			}
		}
	}

	/**
	 * The help screen reacts only to OK and left single clicks; up and down are ignored.
	 */
	private void onWeiXinHelp(int key, int action) {
		if (wechatHelpAdapter != null) {
			switch (action) {
			case 888811:
				switch (key) {
				case 888803:
					wechatHelpAdapter.rightPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 4,
							(byte) 1,
							"微信聊天界面"));
					break;
				case 888805:
					wechatHelpAdapter.leftPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 16,
							(byte) 1,
							"微信聊天界面"));
					break;
				default:
					break;
				}
				break;
			}
		}
	}

	/**
	 * Same four-key, single-click mapping and records as onWeChatTalk, sent to the WeChat dialog
	 * adapter.
	 */
	private void onWeiXinDialog(int key, int action) {
		if (wechatAdapter != null) {
			SpeechUtils.printLog(TAG, " onWeiXinDialog key=" + key + ", action=" + action);
			switch (action) {
			case 888811:
				switch (key) {
				case 888801:
					wechatAdapter.upPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 1,
							(byte) 1,
							"微信聊天界面"));
					break;
				case 888803:
					wechatAdapter.rightPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 4,
							(byte) 1,
							"微信聊天界面"));
					break;
				case 888804:
					wechatAdapter.downPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 8,
							(byte) 1,
							"微信聊天界面"));
					break;
				case 888805:
					wechatAdapter.leftPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 16,
							(byte) 1,
							"微信聊天界面"));
					break;
				default:
					break;
				}
				break;
			}
		}
	}

	/**
	 * Like onWeiXinHelp, the reply screen reacts only to OK and left single clicks.
	 */
	private void onWechatReply(int key, int action) {
		if (wechatReplyAdapter != null) {
			switch (action) {
			case 888811:
				switch (key) {
				case 888803:
					wechatReplyAdapter.rightPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 4,
							(byte) 1,
							"微信聊天界面"));
					break;
				case 888805:
					wechatReplyAdapter.leftPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 16,
							(byte) 1,
							"微信聊天界面"));
					break;
				default:
					break;
				}
				break;
			}
		}
	}

	/**
	 * Four-key single-click mapping for the WeChat dialog shown during navigation, with the same
	 * records as onWeChatTalk.
	 */
	private void onWeiXinNaviDialog(int key, int action) {
		if (wechatNaviAdapter != null) {
			switch (action) {
			case 888811:
				switch (key) {
				case 888801:
					wechatNaviAdapter.upPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 1,
							(byte) 1,
							"微信聊天界面"));
					break;
				case 888803:
					wechatNaviAdapter.rightPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 4,
							(byte) 1,
							"微信聊天界面"));
					break;
				case 888804:
					wechatNaviAdapter.downPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 8,
							(byte) 1,
							"微信聊天界面"));
					break;
				case 888805:
					wechatNaviAdapter.leftPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 16,
							(byte) 1,
							"微信聊天界面"));
					break;
				default:
					break;
				}
				break;
			}
		}
	}

	/**
	 * The navigation reply screen, like the plain reply screen, takes only OK and left single
	 * clicks.
	 */
	private void onWechatNaviReply(int key, int action) {
		if (wechatNaviReplyAdapter != null) {
			switch (action) {
			case 888811:
				switch (key) {
				case 888803:
					wechatNaviReplyAdapter.rightPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 4,
							(byte) 1,
							"微信聊天界面"));
					break;
				case 888805:
					wechatNaviReplyAdapter.leftPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 16,
							(byte) 1,
							"微信聊天界面"));
					break;
				default:
					break;
				}
				break;
			}
		}
	}

	/**
	 * Four-key single-click mapping for the contact screen, recorded under the same WeChat screen
	 * name.
	 */
	private void onContact(int key, int action) {
		if (contactActionAdapter != null) {
			switch (action) {
			case 888811:
				switch (key) {
				case 888801:
					contactActionAdapter.upPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 1,
							(byte) 1,
							"微信聊天界面"));
					break;
				case 888803:
					contactActionAdapter.rightPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 4,
							(byte) 1,
							"微信聊天界面"));
					break;
				case 888804:
					contactActionAdapter.downPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 8,
							(byte) 1,
							"微信聊天界面"));
					break;
				case 888805:
					contactActionAdapter.leftPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 16,
							(byte) 1,
							"微信聊天界面"));
					break;
				default:
					break;
				}
				break;
			}
		}
	}

	/**
	 * Only key 888830 carries a bind result; its action code then says success (888831) or failure
	 * (888832) to onBindResult.
	 */
	private void onDeviceBindChanged(IjiazuDeviceEvent event) {
		if (event != null) {
			int keyCode = event.getKeyCode();
			int actionCode = event.getActionCode();

			switch (keyCode) {
			case 888830:
				onBindResult(actionCode);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Appends the adapter unless it is already stacked, then makes it foreground. If it was
	 * already present, the foreground moves to its existing position rather than to the top. The
	 * other set...Foreground methods share this add-then-select pattern.
	 */
	public void setWeChatMSGForeground() {
		FoUtil.printLog(TAG + "setWeChatTalkForeground");
		if (!adapters.contains(chatActionAdapter)) {
			adapters.add(chatActionAdapter);
		}

		updateCurrentForegroundIndex(chatActionAdapter, true);
	}

	/**
	 * The order matters: switchCheck must read the adapter's index before it leaves the list, and
	 * updateCurrentForegroundIndex then uses that index to repair both indices. The other
	 * remove...Foreground methods follow the same three steps.
	 */
	public void removeWeChatMSGForeground() {
		FoUtil.printLog(TAG + "removeWeChatTalkForeground");
		switchCheck(chatActionAdapter);
		adapters.remove(chatActionAdapter);
		updateCurrentForegroundIndex(chatActionAdapter, false);
	}

	public void setWeChatContactForeground() {
		FoUtil.printLog(TAG + "setWeChatContactForeground");
		if (!adapters.contains(contactActionAdapter)) {
			adapters.add(contactActionAdapter);
		}
		updateCurrentForegroundIndex(contactActionAdapter, true);
	}

	public void removeWeChatContactForeground() {
		FoUtil.printLog(TAG + "removeWeChatContactForeground");
		switchCheck(contactActionAdapter);
		adapters.remove(contactActionAdapter);
		updateCurrentForegroundIndex(contactActionAdapter, false);
	}

	/**
	 * The third-party navigation adapter has no case in onDeviceKeyChanged's dispatch chain;
	 * longPressSwitch is where it gets special treatment.
	 */
	public void setThirdPartyForeground() {
		FoUtil.printLog(TAG + "thirdNaviKeyActionAdapter");
		if (!adapters.contains(thirdNaviKeyActionAdapter)) {
			adapters.add(thirdNaviKeyActionAdapter);
		}
		updateCurrentForegroundIndex(thirdNaviKeyActionAdapter, true);

	}

	/**
	 * The only removal wrapped in a try; any exception from the three steps is printed and
	 * swallowed.
	 */
	public void removeThirdPartyForeground() {
		FoUtil.printLog(TAG + "thirdNaviKeyActionAdapter");
		try {
			switchCheck(thirdNaviKeyActionAdapter);
			adapters.remove(thirdNaviKeyActionAdapter);
			updateCurrentForegroundIndex(thirdNaviKeyActionAdapter, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setWeiXinHelpForeground() {
		FoUtil.printLog(TAG + "setWeiXinHelpForeground");
		if (!adapters.contains(wechatHelpAdapter)) {
			adapters.add(wechatHelpAdapter);
		}
		updateCurrentForegroundIndex(wechatHelpAdapter, true);
	}

	public void removeWeiXinHelpForeground() {
		FoUtil.printLog(TAG + "removeWeiXinHelpForeground");
		switchCheck(wechatHelpAdapter);
		adapters.remove(wechatHelpAdapter);
		updateCurrentForegroundIndex(wechatHelpAdapter, false);
	}

	public void setWeiXinDialogForeground() {
		FoUtil.printLog(TAG + "setWeiXinDialogForeground");
		if (!adapters.contains(wechatAdapter)) {
			adapters.add(wechatAdapter);
		}
		updateCurrentForegroundIndex(wechatAdapter, true);
	}

	public void removeWeiXinDialogForeground() {
		FoUtil.printLog(TAG + "removeWeiXinDialogForeground");
		switchCheck(wechatAdapter);
		adapters.remove(wechatAdapter);
		updateCurrentForegroundIndex(wechatAdapter, false);
	}

	public void setWeiXinReplyForeground() {
		FoUtil.printLog(TAG + "setWeiXinDialogForeground");
		if (!adapters.contains(wechatReplyAdapter)) {
			adapters.add(wechatReplyAdapter);
		}
		updateCurrentForegroundIndex(wechatReplyAdapter, true);
	}

	public void removeWeiXinReplyForeground() {
		FoUtil.printLog(TAG + "removeWeiXinDialogForeground");

		switchCheck(wechatReplyAdapter);
		adapters.remove(wechatReplyAdapter);
		updateCurrentForegroundIndex(wechatReplyAdapter, false);
	}

	public void setWeiXinNaviDialogForeground() {
		FoUtil.printLog(TAG + "setWeiXinDialogNaviForeground");
		if (!adapters.contains(wechatNaviAdapter)) {
			adapters.add(wechatNaviAdapter);
		}
		updateCurrentForegroundIndex(wechatNaviAdapter, true);
	}

	public void removeWeiXinNaviDialogForeground() {
		FoUtil.printLog(TAG + "removeWeiXinNaviDialogForeground");
		switchCheck(wechatNaviAdapter);
		adapters.remove(wechatNaviAdapter);
		updateCurrentForegroundIndex(wechatNaviAdapter, false);
	}

	public void setWeiXinNaviReplyForeground() {
		FoUtil.printLog(TAG + "setWeiXinNaviDialogForeground");
		if (!adapters.contains(wechatNaviReplyAdapter)) {
			adapters.add(wechatNaviReplyAdapter);
		}
		updateCurrentForegroundIndex(wechatNaviReplyAdapter, true);
	}

	public void removeWeiXinNaviReplyForeground() {
		FoUtil.printLog(TAG + "removeWeiXinNaviDialogForeground");
		switchCheck(wechatNaviReplyAdapter);
		adapters.remove(wechatNaviReplyAdapter);
		updateCurrentForegroundIndex(wechatNaviReplyAdapter, false);
	}

	/**
	 * check only adds a log line when the SETUP_NAVI_NOPLAY preference is on; the stack update is
	 * the same either way.
	 */
	public  void setNaviForeground(boolean check) {
		Log.d(TAG, "[ijiazu_debug]setNaviForeground");
		if(check && FoPreference.getBoolean("SETUP_NAVI_NOPLAY", true)){
			VoiceManagerTools.printLog("导航同时不播放音乐的选项被选中");
		}
		if (!adapters.contains(navigatorAdapter)) {
			adapters.add(navigatorAdapter);
		}
		updateCurrentForegroundIndex(navigatorAdapter, true);
	}

	public void removeStateViewForeground() {
		Log.d(TAG, "[ijiazu_debug]removeStateViewForeground");
		switchCheck(stateViewAdapter);
		adapters.remove(stateViewAdapter);
		updateCurrentForegroundIndex(stateViewAdapter, false);
	}

	public void setStateViewForeground() {
		SpeechUtils.printLog(TAG, "[ijiazu_debug]setStateViewForeground");
		if (!adapters.contains(stateViewAdapter)) {
			adapters.add(stateViewAdapter);
		}
		updateCurrentForegroundIndex(stateViewAdapter, true);
	}

	/**
	 * isReset and the preference only add a log line; the navigator leaves the stack in every
	 * case.
	 */
	public void removeNaviForeground(boolean isReset) {
		Log.d(TAG, "[ijiazu_debug]removeNaviForeground");
		if(FoPreference.getBoolean("SETUP_NAVI_NOPLAY", true))
		{
			if(isReset)
			{
				VoiceManagerTools.printLog("航结束的出口处调用:removeNaviForeground(boolean isReset)" );
			}
			
		}
		switchCheck(navigatorAdapter);
		adapters.remove(navigatorAdapter);
		
		updateCurrentForegroundIndex(navigatorAdapter, false);	

	}

	/**
	 * Removing first and re-adding puts the music adapter at the end of the list, so it becomes
	 * the top entry even if it was stacked lower down. The removal also restores the previous
	 * foreground before the new one is chosen.
	 */
	public void setMusicForeground() {
		Log.d(TAG, "[ijiazu_debug]setMusicForeground");
		removeMusicForeground();
		if (!adapters.contains(musicSDKAdapter)) {
			
			adapters.add(musicSDKAdapter);
		}
		updateCurrentForegroundIndex(musicSDKAdapter, true);
	}

	public void removeMusicForeground() {
		Log.d(TAG, "[ijiazu_debug]removeMusicForeground");
		switchCheck(musicSDKAdapter);
		adapters.remove(musicSDKAdapter);
		updateCurrentForegroundIndex(musicSDKAdapter, false);
	}
	/**
	 * Clears the music adapter from the stack before adding the FM adapter and making it
	 * foreground; an FM adapter already present keeps its position.
	 */
	public void setFMForeground() {
		Log.d(TAG, "[ijiazu_debug]setMusicForeground");
		removeMusicForeground();
		if (!adapters.contains(fmsdkAdapter)) {
			
			adapters.add(fmsdkAdapter);
		}
		updateCurrentForegroundIndex(fmsdkAdapter, true);
	}

	public void removeFMForeground() {
		Log.d(TAG, "[ijiazu_debug]removeFMForeground");
		switchCheck(fmsdkAdapter);
		adapters.remove(fmsdkAdapter);
		updateCurrentForegroundIndex(fmsdkAdapter, false);
	}
	
	/**
	 * Also called by onDeviceKeyChanged when a non-voice key arrives with nothing in the
	 * foreground.
	 */
	public void setVoiceForeground() {
		Log.d(TAG, "[ijiazu_debug]setVoiceForeground");
		if (!adapters.contains(fokeyAdapter)) {
			adapters.add(fokeyAdapter);
		}
		updateCurrentForegroundIndex(fokeyAdapter, true);
	}

	public void removeVoiceForeground() {
		Log.d(TAG, "[ijiazu_debug]removeVoiceForeground");
		switchCheck(fokeyAdapter);
		if (adapters != null) {
			adapters.remove(fokeyAdapter);
		}
		updateCurrentForegroundIndex(fokeyAdapter, false);
	}

	/**
	 * After the call adapter becomes foreground, navigation speech is cancelled if a navigation
	 * screen exists and the navigator reports navigating; removePhoneForeground resumes that
	 * speech under the same condition.
	 */
	public void setPhoneForeground() {
		Log.d(TAG, "[ijiazu_debug]setPhoneForeground");

		if (!adapters.contains(phoneCallAdapter)) {
			adapters.add(phoneCallAdapter);
		}
		updateCurrentForegroundIndex(phoneCallAdapter, true);
		
		if(BNavigatorActivity.instance != null && navigatorAdapter != null && navigatorAdapter.isNavi()){
			BNavigatorActivity.cancelPlayTTS(IjiazuApp.getContext());
		}
	}

	public void removePhoneForeground() {
		Log.d(TAG, "[ijiazu_debug]removePhoneForeground");
		switchCheck(phoneCallAdapter);
		adapters.remove(phoneCallAdapter);
		updateCurrentForegroundIndex(phoneCallAdapter, false);
		
		if(BNavigatorActivity.instance != null && navigatorAdapter != null && navigatorAdapter.isNavi()){
			BNavigatorActivity.resumePlayTTS();
		}
	}

	/**
	 * Selects the music adapter without reordering the stack when it is present, and resumes it
	 * either way with both flags false; resumeFMFunction and resumeNaviFunction do the same for
	 * their adapters.
	 */
	public void resumeMusicFunction() {
		Log.d(TAG, "[ijiazu_debug]resumeMusicFunction");
		if (adapters.contains(musicSDKAdapter)) {
			updateCurrentForegroundIndex(musicSDKAdapter);
		}
		musicSDKAdapter.resume(myContext, false, false);
	}
	public void resumeFMFunction() {
		Log.d(TAG, "[ijiazu_debug]resumeFMFunction");
		if (adapters.contains(fmsdkAdapter)) {
			updateCurrentForegroundIndex(fmsdkAdapter);
		}
		fmsdkAdapter.resume(myContext, false, false);
	}
	public void resumeNaviFunction() {
		Log.d(TAG, "[ijiazu_debug]resumeNaviFunction");
		if (adapters.contains(navigatorAdapter)) {
			updateCurrentForegroundIndex(navigatorAdapter);
		}
		navigatorAdapter.resume(myContext, false, false);
	}

	/**
	 * True only with exactly one adapter stacked; an empty stack gives false.
	 */
	public boolean isSingleAdapter() {
		if (adapters.size() == 1)
			return true;
		return false;
	}

	/**
	 * Checks the fallback index rather than the current one, and the bounds check makes a stale
	 * value return false.
	 */
	public boolean isLastForeGroundNaviAdapter() {
		if (adapters != null && lastForeGroundIndex != -1
				&& lastForeGroundIndex < adapters.size()
				&& adapters.get(lastForeGroundIndex) instanceof BaiduNaviAdapter)
			return true;
		return false;
	}

	/**
	 * Selects an adapter without any removal bookkeeping: the old foreground becomes the fallback,
	 * and an adapter not in the list sets the foreground to -1.
	 */
	private void updateCurrentForegroundIndex(KeyActionAdapter adapter) {

		lastForeGroundIndex =currentForeGroundIndex;
		currentForeGroundIndex = adapters.indexOf(adapter);
		Log.d(TAG, "[ijiazu_debug]updateCurrentForegroundIndex 1 currIndex="+currentForeGroundIndex);
	}
	
	/**
	 * Must run before the adapter is removed. It records the adapter's index, or -1 if absent, and
	 * sets keepIndex when that index is not the foreground, that is for a background entry or an
	 * adapter that isn't stacked.
	 */
	private void switchCheck(KeyActionAdapter adapter){
		removeIndex=adapters.indexOf(adapter);
		if(currentForeGroundIndex!=removeIndex)
		{
			keepIndex=true;
			
		}
		Log.d(TAG, "[ijiazu_debug]switchCheck "+keepIndex);
	}
	/**
	 * On add, the old foreground becomes the fallback and the added adapter's index the
	 * foreground. On removal the foreground falls back to lastForeGroundIndex when the removed
	 * adapter was foreground, or stays on the same adapter under keepIndex. Example: [A,B,C] with
	 * C foreground and B as fallback; removing C gives foreground 1 (B) and fallback 0, while
	 * removing A gives foreground 1 (still C) and fallback 0 (still B). The log line requires a
	 * non-null adapter.
	 */
	private void updateCurrentForegroundIndex(KeyActionAdapter adapter,
			boolean isAdd) {

		Log.d(TAG, "isAdd="+isAdd+", keepIndex="+keepIndex+", adapter="+adapter.getClass().getName());
		if (isAdd) {
			lastForeGroundIndex=currentForeGroundIndex;
			currentForeGroundIndex=adapters.indexOf(adapter);
		}
		else{
			if(!keepIndex)
			{
				currentForeGroundIndex=lastForeGroundIndex;
			}
			else if(removeIndex<lastForeGroundIndex&&removeIndex!=-1)
			{
				lastForeGroundIndex--;
			}
			
			// Needed in both cases: after removal every entry past removeIndex sits one slot
			// lower, so an index above it must move down with it.
			if(removeIndex<currentForeGroundIndex&&removeIndex!=-1)
			{
				currentForeGroundIndex--;
			}
			// After a fallback, the next fallback goes to the entry below the new foreground.
			if(!keepIndex)
			{
				lastForeGroundIndex=currentForeGroundIndex>0?currentForeGroundIndex-1:-1;
			}
			keepIndex=false;
		}
		Log.d(TAG, "[ijiazu_debug]updateCurrentForegroundIndex 2 currIndex="+currentForeGroundIndex);
	}
	
	/**
	 * Passes a connection change to the phone adapter, the shared Depot flag, a connect sound and
	 * the status sync. On disconnect the status is saved before clearStatus wipes it, so the order
	 * of the last two steps matters.
	 */
	private void onBleConnectChanged(boolean bleStateNew) {
		Log.d(TAG, "[ijiazu_debug]onBleConnectChanged bleStateNew=" + bleStateNew);
		if (phoneCallAdapter != null) {
			phoneCallAdapter.onBleStateChanged(bleStateNew);
		}

		Depot.bleSuccess = bleStateNew;

		FoUtil.bleConnectPlaySound(bleStateNew, myContext);

		DeviceStatusSync.setStatusTime(bleStateNew);
		DeviceStatusSync.generateConnectStatus(myContext, AccountManager.loadAccountInfo());
		if (!bleStateNew) {
			DeviceStatusSync.saveConnectStatus(myContext);
		}

		if(!bleStateNew){
			DeviceStatusSync.clearStatus();
		}

	}

	/**
	 * Static, so the value outlives unregister and applies to a later instance until its
	 * initialize reads the preference again.
	 */
	public static void setNaviPlay(boolean isNaviPlay){
		KeyActionCenter.isNaviPlay = isNaviPlay;
	}
	/**
	 * Binder callback for device events. Its methods can run on a binder thread, which is why key
	 * handling is posted to the main activity's UI thread.
	 */
	private class IDeviceListener extends IDeviceCallback.Stub {

		@Override
		public void onIjiazuKeyEvent(final IjiazuKeyEvent event)
				throws RemoteException {
			Log.d(TAG, "[ijiazu_debug]onIjiazuKeyEvent");
			Log.d(TAG, "[ijiazu_debug]onIjiazuKeyEvent event is " + event.toString());
			
			int keyCode = event.getKeyCode();
			int actionCode = event.getActionCode();
			// isTelNow is true only when the foreground adapter is the call adapter. With no
			// foreground, index -1 makes get throw, and the empty catch turns that into false.
			boolean isTelNow = false;
			try{
				KeyActionAdapter key = adapters.get(currentForeGroundIndex);
				if(key != null && key instanceof PhoneCallOperator)
				{
					FoUtil.printLog("#######isTelNow:TRUE");
					isTelNow = true;
				}
			}catch(Exception e)
			{
				
			}
			
			// Background shortcut: a single left click outside a call plays the road sound,
			// unlocks the screen and relaunches IjiazuActivity. This path skips the analytics
			// record.
			if(!BaseActivity.isAppForeground && !isTelNow && keyCode == 888805 && actionCode == 888811)
			{
				playKeySound(KeySound_Road);
				try{
					FoUtil.unLockScreen(IjiazuApp.getInstance().getMainActivity());
				}catch(Exception e)
				{
					
				}
				reLaunchIjiazuActivty(event);
			}
			else
			{
				// With the main activity alive, the key is handled on its UI thread; otherwise the
				// app is relaunched for the voice key or a left single click, and other keys are
				// lost. Either way the press is counted for analytics.
				if(IjiazuApp.getInstance().getMainActivity() != null)
				{
					try{
						IjiazuApp.getInstance().getMainActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onDeviceKeyChanged(event);
							}
						});
					}catch(NullPointerException ex)
					{
						Log.d(TAG, "[ijiazu_debug]onIjiazuKeyEvent null activity");
					}
				}
				else
				{
					reLaunchIjiazuActivty(event);
				}
				saveKeyCodeData(event);
			}
		}
	
		/**
		 * onBleConnected and the connect and disconnect statuses of onIjiazuDeviceEvent all end in
		 * onBleConnectChanged.
		 */
		@Override
		public void onBleConnected(boolean b) throws RemoteException {
			Log.d(TAG, "[ijiazu_debug]onBleConnected ********* b:"+b);
			onBleConnectChanged(b);
		}
	
		@Override
		public void onIjiazuDeviceEvent(IjiazuDeviceEvent event)
				throws RemoteException {
			Log.d(TAG, "[ijiazu_debug]onIjiazuDeviceEvent");
			Log.d(TAG, "[ijiazu_debug]onIjiazuDeviceEvent event is " + event.toString());
			// Status codes are checked first, and only an event with none of the four statuses is
			// examined by key code, where 888830 means a bind result. The battery level travels in
			// the action code and the device ID as a string for onDeviceId.
			switch (event.getStatus()) {
				case 888821:
					onBleConnectChanged(true);
					break;
				case 888822:
					onBleConnectChanged(false);
					break;
				case 888823:
					onDeviceId(event.getDeviceId());
					break;
				case 888824:
					onBatteryLevel(event.getActionCode());
					break;
				default:
					int keyCode = event.getKeyCode();
					switch (keyCode) {
						case 888830:
							onDeviceBindChanged(event);
							break;
						default:
							break;
					}
					break;
			}
		}

		@Override
		public void onBleStatus(int event) throws RemoteException {
			Log.d(TAG, "[ijiazu_debug]onBleStatus event "+event);
		}
	}

	private void preCheck(int keyCode,int actionCode){
		/*
		 * 长按执行按键音之前首先判断FM和Music是否正在播放（isFMPlaying/isMusicPlaying）
		 * 如果为true，清除之前保存按键状态；如果为false则不更改
		 */
		if(888813 == actionCode){
			// Example: a long left press while FM is marked playing resets currentStopCode to -1,
			// so a later non-click down press finds nothing to resume in conflictCheck.
			if(keyCode == 888805 && isFMPlaying){
				currentStopCode = -1;
			}else if(keyCode == 888803 && isMusicPlaying){
				currentStopCode = -1;
			}
		}
		
	}
	
	/**
	 * Arbitrates between media and speech when a key arrives. Single and double clicks stop
	 * whatever the key conflicts with, and a stop recorded in currentStopCode can be undone later.
	 * Any other action on the down key resumes the recorded source and clears the record.
	 */
	private void conflictCheck(int keyCode, int actionCode) {
		Log.d(TAG, "conflict_check : keyCode is " + keyCode + ", actionCode is " + actionCode);
		Log.d(TAG, "conflict_check : isFMPlaying is " + isFMPlaying + ", isMusicPlaying is " + isMusicPlaying);
		Log.d(TAG, "conflict_check : currentStopCode is " + currentStopCode);
		if (888811 == actionCode  || 888812 == actionCode)
    	{
			switch (keyCode) 
			{
	        // Voice key: stops FM and music and records the stop. Music is checked second, so if
	        // both were playing STOP_CODE_MUSIC is what stays recorded and only music is resumed.
	        case 888802:
	            Log.e(TAG, "----isFMPlaying---" + isFMPlaying + " ----isNavigating---" + isMusicPlaying);
	            if (isFMPlaying) 
	            {
	            	stopFM(true, true);
	            }
	            if (isMusicPlaying) 
	            {
	            	stopMusic(true, true);
	            }
	            break;
			// OK key: stops FM without recording it, so it is not resumed later, and stops speech
			// through the broadcast while IjiazuActivity reports listening.
			case 888803:
				if (isFMPlaying) 
				{
					stopFM(false, true);
				}

				if (IjiazuActivity.isVoiceHearing) 
				{
					stopVoice(myContext);
				}
				break;
	        // Down key: media stops only while isNaviPlay is on; speech stops regardless.
	        case 888804:
	        	if(isNaviPlay){
		            if (isFMPlaying) 
		            {
		            	stopFM(true, true);
		            }
		            if (isMusicPlaying) 
		            {
		            	stopMusic(true, true);
		            }
	        	}
	        	if (IjiazuActivity.isVoiceHearing) 
	        	{
					stopVoice(myContext);
				}
	            break;
	        // Left key: stops music without recording it, and stops speech while listening.
	        case 888805:
	            if (isMusicPlaying) 
	            {
	            	stopMusic(false, true);
	            }
	            if (IjiazuActivity.isVoiceHearing) 
	            {
					stopVoice(myContext);
				}
	            break;
	        default:
	        	break;
	        }
	    }
		else if(keyCode == 888804)
		{
			// Non-click actions of the down key resume the single recorded source; with nothing
			// recorded, nothing happens.
			switch (currentStopCode) {
			case STOP_CODE_FM:
				resumeFM();
				break;
			case STOP_CODE_MUSIC:
				resumeMusic();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Clears the record first, so each stop is resumed at most once. The single click sent to the
	 * music adapter sets isMusicPlaying again and passes true, which sets the adapter's
	 * noHintAppInstall flag.
	 */
	private void resumeMusic() {
		Log.d(TAG, "conflict_check resumeMusic");
		currentStopCode = -1;
		if (!isMusicPlaying && musicAdapter != null) {
			onMusicKeyPressed(888811, true);
		}
		Log.d(TAG, "conflict_check after resumeMusic: currentStopCode is " + currentStopCode);
	}

	private void resumeFM() {
		Log.d(TAG, "conflict_check resumeFM");
		currentStopCode = -1;
		if (!isFMPlaying && fmAdapter != null) {
			onFMKeyPressed(888811, true);
		}
		Log.d(TAG, "conflict_check after resumeFM: currentStopCode is " + currentStopCode);
	}

	/**
	 * Cancels navigation speech only when isVoice is true; cancelNaviTTS adds the isNaviPlay or
	 * isNavigating gate in front of this.
	 */
	private void stopNaviVoice(Context ctx, boolean isVoice) {
		if (isVoice) {
			BNavigatorActivity.cancelPlayTTS(ctx);
		}
	}

	/**
	 * Does nothing unless music is marked playing and an adapter exists. A long press to the
	 * adapter stops it, and recordCurrent decides whether conflictCheck may resume it later.
	 */
	private void stopMusic(boolean recordCurrent, boolean noHintAppInstall) {
		Log.d(TAG, "conflict_check stopMusic");
		Log.d(TAG, "conflict_check stopMusic" + isMusicPlaying+"    ===="+"musicAdapter"+musicAdapter);
		
		if (isMusicPlaying && musicAdapter != null) {
			onMusicKeyPressed(888813, noHintAppInstall);

			if (recordCurrent) {
				currentStopCode = STOP_CODE_MUSIC;
			}
		}
		Log.d(TAG, "conflict_check after stopMusic: currentStopCode is " + currentStopCode);
	}

	/**
	 * Asks the speech side to stop through the com.ijiazu.notification.voice broadcast with
	 * operation 103; stopListening sends the same broadcast with 102.
	 */
	private void stopVoice(Context ctx) {
		Log.e(TAG, "-------------- stopSpeech---------");
		Intent mIntent = new Intent("com.ijiazu.notification.voice");
		mIntent.putExtra("operation", 103);
		ctx.sendBroadcast(mIntent);
	}

	private void stopFM(boolean recordCurrent, boolean noHintAppInstall) {
		Log.d(TAG, "conflict_check stopFM");
		if (isFMPlaying && fmAdapter != null) {
			onFMKeyPressed(888813, noHintAppInstall);

			if (recordCurrent) {
				currentStopCode = STOP_CODE_FM;
			}
		}
		Log.d(TAG, "conflict_check after stopFM: currentStopCode is " + currentStopCode);
	}
	
	/**
	 * Drives the music adapter by action code: single and double clicks mark music playing, a long
	 * press marks it stopped, and each writes a key-press record naming the app from getAppName. A
	 * true noHintAppInstall sets the adapter flag, but false never clears an earlier true.
	 */
	private void onMusicKeyPressed(int action, boolean noHintAppInstall) {
		
		if(musicAdapter == null)
		{
			Log.d(TAG, "[ijiazu_debug]onMusicKeyPressed null, re init music");
		}
		if(noHintAppInstall)
		{
			musicAdapter.noHintAppInstall = true;
		}
		
		switch(action)
		{
		case 888811:
			musicAdapter.singleClick(myContext);
			DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
					(byte) 4,
					(byte) 1,
					getAppName(musicAdapter)));
			isMusicPlaying = true;
			break;
		case 888812:
			musicAdapter.doubleClick(myContext);
			DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
					(byte) 4,
					(byte) 2,
					getAppName(musicAdapter)));
			isMusicPlaying = true;
			break;
		case 888813:
			musicAdapter.longPressed(myContext);
			DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
					(byte) 4,
					(byte) 3,
					getAppName(musicAdapter)));
			isMusicPlaying = false;
			break;
		}
		
	}

	/**
	 * Names only two adapter types; any other adapter, or null, is reported as unknown.
	 */
	private String getAppName(KeyActionAdapter adapter){
		String name = "未知应用";
		if(adapter instanceof InvokeKouDai){
			return "口袋故事听听";
		}else if(adapter instanceof InvokeBaiDu){
			return "百度音乐";
		}
		return name;
	}
	
	/**
	 * Key handler for the music screen. Single clicks steer PlayerActivity's menu when it exists,
	 * and every handled single click, and each long up or down press, writes a key-press record
	 * for the music app whether or not a player screen was there.
	 */
	private void onMusicKeyPressed(int key, int action) {
		SpeechUtils.printLog(TAG,"onMusicKeyPressed key:"+key+"  action:"+action);
		switch(action)
		{
			case 888811:
				switch(key)
				{
					case 888801:
						FoUtil.printLog("KeyEventConstants.KEYCODE_TELPHONE");
						if (PlayerActivity.instance!=null) {
							FoUtil.printLog("mMenuView.setUp");
							if(PlayerActivity.mMenuView!=null){
								PlayerActivity.mMenuView.onUp();
							}
						}else{
							FoUtil.printLog("PlayerActivity.instance == null");
						}
						DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
								(byte) 1,
								(byte) 1,
								"百度音乐"));
						break;
					case 888803:
						FoUtil.printLog("KeyEventConstants.KEYCODE_MUSIC .. ");
						// OK moves the menu right only while speech is not listening; while it is
						// listening, the press stops listening through Controller 102 instead.
						if (PlayerActivity.instance != null && !speechActionController.isVoiceHearing) {
							if(PlayerActivity.mMenuView!=null){
								PlayerActivity.mMenuView.onRight();
							}
						}
						SpeechUtils.printLog(TAG,"KEYCODE_MUSIC  isVoiceHearing = "+ speechActionController.isVoiceHearing);
						if(speechActionController.isVoiceHearing){
							SpeechUtils.printLog(TAG, "#####STOP HEARING IN KeyActionCenter 111#####");
							speechActionController.Controller(myContext, 102,
									300, null, true); 
						}
						DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
								(byte) 4,
								(byte) 1,
								"百度音乐"));
						break;
					case 888804:
						FoUtil.printLog("KeyEventConstants.KEYCODE_NAVIGATOR");
						if (PlayerActivity.instance != null){
							if(PlayerActivity.mMenuView!=null){
								PlayerActivity.mMenuView.onDown();
							}
						}else{
							FoUtil.printLog("PlayerActivity.instance == null");
						}
						DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
								(byte) 8,
								(byte) 1,
								"百度音乐"));
						break;
					case 888805:
						FoUtil.printLog("KeyEventConstants.KEYCODE_FM .. ");
						SpeechUtils.printLog(TAG,">>> KEYCODE_FM isVoiceHearing = "+ speechActionController.isVoiceHearing);
						// Left takes the first that applies: stop listening with Controller 103,
						// close an open state view, leave the player screen and reset
						// JumpActivityControl, or finish the speech chat screen.
						if(speechActionController.isVoiceHearing){
							speechActionController.Controller(myContext, 103,
									300, null, true); 
						}else if(StateView.getStateViewInstance()!=null 
								&& StateView.getStateViewInstance().isShowing()){
							SpeechUtils.printLog(TAG, "MusicPlayer .closeStateView() ");
							StateAction.getStateManager().closeView(true);
						}else if(PlayerActivity.instance != null) {
						    if(PlayerActivity.mMenuView!=null){
                              PlayerActivity.mMenuView.setLeft();
                            }
							if(PlayerActivity.instance != null){
								SpeechUtils.printLog(TAG, "MusicPlayer return to mainUI ");
								PlayerActivity.instance.finish();
								JumpActivityControl.getInstance().reSet();
							}
						} else if(SpeechChatActivity.speechChatInstance != null){
							SpeechChatActivity.speechChatInstance.finish();
						}
						DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
								(byte) 16,
								(byte) 1,
								"百度音乐"));
						break;
					default:
						break;
				}
				break;
			// Long presses: up and down are recorded, then longPressSwitch runs for any key. For a
			// key other than left it does not move the index, so this resumes the current adapter
			// with isUp false.
			case 888813:
				switch(key){
					case 888801:
						DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
								(byte) 1,
								(byte) 3,
								"百度音乐"));
						break;
					case 888804:
						DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
								(byte) 8,
								(byte) 3,
								"百度音乐"));
						break;
					default:
						break;
				}
				longPressSwitch(key);
				break;
		}
		
	}

	private void stopListening() {
		Log.e(TAG, "--------stopListening--------");
		SpeechUtils.printLog(TAG, "#####stopListening IN KeyActionCenter#####");
		Intent intent = new Intent("com.ijiazu.notification.voice");
		intent.putExtra("operation", 102);

		myContext.sendBroadcast(intent);
	}

	

	/**
	 * FM screen keys only record presses here and never call the FM player. With a music player
	 * available, single clicks are recorded (left not even that), and long presses go to
	 * longPressSwitch, with up and down recorded first. Without a player every key is ignored.
	 */
	private void onFMKeyPressed(int key, int action) {
		FoUtil.printLog("onFMKeyPressed key:"+key+"  action:"+action);
		IYunJiaMusicPlayer fmplayer = MusicPlayerTools.getMusicPlayer(myContext);
		if(fmplayer != null)
		{
			switch (action) {
			case 888811:
				switch(key)
				{
					case 888801:
						DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
								(byte) 1,
								(byte) 1,
								"百度FM"));
						break;
					case 888803:
						FoUtil.printLog("KeyEventConstants.KEYCODE_MUSIC");
						DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
								(byte) 4,
								(byte) 1,
								"百度FM"));
						break;
					case 888804:
						FoUtil.printLog("KeyEventConstants.KEYCODE_NAVIGATOR");
						DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
								(byte) 8,
								(byte) 1,
								"百度FM"));
						break;
					case 888805:
						FoUtil.printLog("KeyEventConstants.KEYCODE_FM");
						break;
				}
				break;
			case 888813:
				switch(key){
					case 888801:
						DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
								(byte) 1,
								(byte) 3,
								"百度FM"));
						break;
					case 888804:
						DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
								(byte) 8,
								(byte) 3,
								"百度FM"));
						break;
					default:
						break;
				}
				longPressSwitch(key);
				break;
			}
		}
	}
	
	/**
	 * Same as the music overload for the FM adapter, with isFMPlaying and records keyed on 16.
	 */
	private void onFMKeyPressed(int action, boolean noHintAppInstall) {
		
		if(fmAdapter == null)
		{
			Log.d(TAG, "[ijiazu_debug]onFMKeyPressed null, re init fm");
		}
		if(noHintAppInstall)
		{
			fmAdapter.noHintAppInstall = true;
		}
		
		switch(action)
		{
		case 888811:
			fmAdapter.singleClick(myContext);
			isFMPlaying = true;
			DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
					(byte) 16,
					(byte) 1,
					getAppName(fmAdapter)));
			break;
		case 888812:
			fmAdapter.doubleClick(myContext);
			isFMPlaying = true;
			DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
					(byte) 16,
					(byte) 2,
					getAppName(fmAdapter)));
			break;
		case 888813:
			fmAdapter.longPressed(myContext);
			isFMPlaying = false;
			DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
					(byte) 16,
					(byte) 3,
					getAppName(fmAdapter)));
			break;
		}
		
	}

	/**
	 * Only single clicks of OK and left reach the call adapter, each playing its key sound before
	 * the record is written.
	 */
	private void onPhone(int key, int action) {
		Log.e(TAG, "on phone key pressed:" + action);
		if (phoneCallAdapter != null) {
			switch (action) {
			case 888811:
				switch (key) {
				case 888803:
					phoneCallAdapter.rightPressed(myContext);
					handleKeySound(key, action);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 4,
							(byte) 1,
							"电话"));
					break;
				case 888805:
					phoneCallAdapter.leftPressed(myContext);
					handleKeySound(key, action);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 16,
							(byte) 1,
							"电话"));
					break;
				}
				break;
			}
		}
	}

	/**
	 * Raw-packet handler for the call adapter: calls its single, double or long handler by action
	 * code and records the press under key byte 1.
	 */
	private void onPhoneKeyPressed(int action) {
		Log.e(TAG, "on phone key pressed:" + action);
		if (phoneCallAdapter != null) {
			switch (action) {
			case 888811:
				phoneCallAdapter.singleClick(myContext);
				DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
						(byte) 1,
						(byte) 1,
						"电话"));
				break;
			case 888812:
				phoneCallAdapter.doubleClick(myContext);
				DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
						(byte) 1,
						(byte) 2,
						"电话"));
				break;
			case 888813:
				phoneCallAdapter.longPressed(myContext);
				DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
						(byte) 1,
						(byte) 3,
						"电话"));
				break;

			}
		}
	}

	/**
	 * These navigator pass-throughs do nothing, or return false or an empty string, while
	 * navigatorAdapter is null, as it is after reset.
	 */
	public void setNaviConfig(Bundle bundle) {
		if (navigatorAdapter != null) {
			navigatorAdapter.setConfig(bundle);
		}
	}

	public boolean getNavi() {
		if (navigatorAdapter != null)
			return navigatorAdapter.isNavi();
		return false;
	}

	public void setNavi(boolean navi) {
		if (navigatorAdapter != null) {
			navigatorAdapter.setNavi(navi);
		}
	}

	public void setNaviTo(String des) {
		if (navigatorAdapter != null) {
			navigatorAdapter.setNaviTo(des);
		}
	}

	public String getNaviTo() {
		if (navigatorAdapter != null)
			return navigatorAdapter.getNaviTo();
		return ("");
	}

	public void finishCurrentNavi(BNavigatorListener finishListener) {
		if (navigatorAdapter != null)
			navigatorAdapter.finishNavi(finishListener);
	}

	/**
	 * Single clicks of the four direction keys map to the matching navigator calls; a long left
	 * press calls upLongPressed and then switches the foreground adapter.
	 */
	private void onNavigation(int key, int action) {
		if (navigatorAdapter != null) {
			switch (action) {
			case 888811:
				switch (key) {
				case 888801:
					navigatorAdapter.upPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 1,
							(byte) 1,
							"百度导航"));
					break;
				case 888804:
					navigatorAdapter.downPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 8,
							(byte) 1,
							"百度导航"));
					break;
				case 888805:
					navigatorAdapter.leftPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 16,
							(byte) 1,
							"百度导航"));
					break;
				case 888803:
					navigatorAdapter.rightPressed(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 4,
							(byte) 1,
							"百度导航"));
					break;
				}
				break;
				case 888813:
				switch (key) {
					case 888805:
						navigatorAdapter.upLongPressed(myContext);
						longPressSwitch(key);
						DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
								(byte) 16,
								(byte) 3,
								"百度导航"));
						break;
				}
				break;
			}
		}
	}

	/**
	 * Moves the foreground for a long press and resumes the chosen adapter, after saving the old
	 * index in lastForeGroundIndex. Only the left key moves it, one step back with wrap-around,
	 * skipping a voice adapter once; other keys resume the current adapter with isUp false.
	 * Example: [Voice, Navi, Music] with Music current moves to Navi; from Navi it lands on Voice,
	 * skips it and wraps to Music.
	 */
	private void longPressSwitch(int key) {
		FoUtil.printLog(TAG+" start lastForeGroundIndex:"+lastForeGroundIndex);
		FoUtil.printLog(TAG+" start currentForeGroundIndex:"+currentForeGroundIndex);
		boolean isUp = false;
		lastForeGroundIndex = currentForeGroundIndex;
		FoUtil.printLog(TAG+" se lastForeGroundIndex:"+lastForeGroundIndex);
		FoUtil.printLog(TAG+" se currentForeGroundIndex:"+currentForeGroundIndex);
		switch (key) {
			case 888805:
				if(currentForeGroundIndex>0)
				{
					currentForeGroundIndex--;
				}
				else if(currentForeGroundIndex<=0)
				{
					currentForeGroundIndex=adapters.size()-1;
				}
				// With an empty list the wrap yields -1, and this break leaves the switch, so
				// nothing is resumed.
				if (currentForeGroundIndex == -1) {
					break;
				} else {
					if (adapters.get(currentForeGroundIndex) instanceof VoiceInvokeAdapter) {
						if (currentForeGroundIndex > 0) {
							currentForeGroundIndex--;
						} else if (currentForeGroundIndex <= 0) {
							currentForeGroundIndex = adapters.size() - 1;
						}
					}
				}

				isUp = true;
				// falls through: switch to the selected adapter
			default:

				Log.d(TAG, "[ijiazu_debug]longPressSwitch lastForeGroundIndex " + lastForeGroundIndex);
				Log.d(TAG, "[ijiazu_debug]longPressSwitch currentForeGroundIndex " + currentForeGroundIndex);
				FoUtil.printLog(TAG+" end lastForeGroundIndex:"+lastForeGroundIndex);
				SpeechUtils.printLog(TAG, " adapters 1 size : "+adapters.size());
				for(int i = 0; i < adapters.size(); i++)
				{
					SpeechUtils.printLog(TAG, " adapters ["+i+"] : "+String.valueOf(adapters.get(i)));
				}
				FoUtil.printLog(TAG+" end currentForeGroundIndex:"+currentForeGroundIndex);
				// Index 0 is used when a non-left key arrives with no foreground but a non-empty
				// list.
				if (currentForeGroundIndex <= adapters.size() - 1) {
					if(currentForeGroundIndex < 0)
					{
						if(adapters.size()==0)
						{
							FoUtil.printLog(TAG + " adapters.size()==0");
							break;
						}
						
						currentForeGroundIndex = 0;
					}
					// For this navigation app type, landing on the voice or third-party navigation
					// adapter calls NaviControl.goBackApp instead of resuming an adapter.
					if(NaviConfig.naviAppType == 2016010403) {
						if (adapters.get(currentForeGroundIndex) instanceof VoiceInvokeAdapter || adapters.get(currentForeGroundIndex) instanceof ThirdNaviKeyActionAdapter) {
							NaviControl.goBackApp();
						} else {
							adapters.get(currentForeGroundIndex).resume(myContext, isUp, true);
							FoUtil.printLog(TAG + " AAA " + String.valueOf(adapters.get(currentForeGroundIndex)));
						}
					}else{
						adapters.get(currentForeGroundIndex).resume(myContext, isUp, true);
					}
				}
				break;
		}
		
	}

	public void setIsNavigating(boolean isNavigating) {
		this.isNavigating = isNavigating;
	}

	
	/**
	 * Raw-packet and exitNavigate path into the navigator: single, double or long by action code,
	 * each recorded under key byte 8.
	 */
	private void onNavigationKeyPressed(int action) {
		if (navigatorAdapter != null) {
			switch (action) {
			case 888811:
				navigatorAdapter.singleClick(myContext);
				DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
						(byte) 8,
						(byte) 1,
						"百度导航"));
				break;
			case 888812:
				navigatorAdapter.doubleClick(myContext);
				DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
						(byte) 8,
						(byte) 2,
						"百度导航"));
				break;
			case 888813:
				navigatorAdapter.longPressed(myContext);
				DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
						(byte) 8,
						(byte) 3,
						"百度导航"));
				break;
			}
		}
	}

	/**
	 * Passes an action code straight to the voice adapter: a single click starts it, a long press
	 * calls longPressed, and a double click only logs.
	 */
	public void callEcar(int action) {
		onFokeyPressed(action);
	}
	/**
	 * Navigation speech is cut only when isNaviPlay or isNavigating holds and the caller passes
	 * isNavi as true.
	 */
	public void cancelNaviTTS(Context context,boolean isNavi)
	{
		if (isNaviPlay || isNavigating) {
			stopNaviVoice(context, isNavi);
		}	
	}

	/**
	 * Voice-screen key handler. Up and down act the same on single and double clicks. The voice
	 * key, single or long, starts speech only when VoiceRecorder is not recording. Left is ignored
	 * while recording or while the WeChat new-message screen exists; otherwise it goes back and
	 * closes an open route plan. A long left press calls upLongPressed and switches the foreground
	 * adapter.
	 */
	private void onFokeyPressed(int key, int action) {
		if (fokeyAdapter != null) {
			SpeechUtils.printLog(TAG, "[tsl_debug] >>> key=" + key + ", action=" + action);
			switch (action) {
			case 888811:
				switch (key) {
					case 888801:
						fokeyAdapter.upPressed(myContext);
						handleKeySound(key, action);
						DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
								(byte) 1,
								(byte) 1,
								"翼卡车联网"));
						break;
					case 888802:
						// The key sound and the record happen even when recording blocks the
						// single click.
						if (VoiceRecorder.getInstance().isRecord()) {
							Log.d(TAG, "[wechat_debug] singleClick");
						} else {
							Log.d(TAG, "[tsl_debug] singleClick speech action");
							fokeyAdapter.singleClick(myContext);
						}
						handleKeySound(key, action);
						DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
								(byte) 2,
								(byte) 1,
								"翼卡车联网"));
						break;
					case 888803:
						fokeyAdapter.rightPressed(myContext);
						DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
								(byte) 4,
								(byte) 1,
								"翼卡车联网"));
						break;
					case 888804:
						fokeyAdapter.downPressed(myContext);
						handleKeySound(key, action);
						DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
								(byte) 8,
								(byte) 1,
								"翼卡车联网"));
						break;
					case 888805:
						SpeechUtils.printLog(TAG, "[tsl_debug] KEYCODE_FM");
						if(VoiceRecorder.getInstance().isRecord() || WechatNewMsgActivity.instance != null){
							// ignore if wechatnew msg show
						}else{
							fokeyAdapter.leftPressed(myContext);
							if(RoutePlanActivity.isValid()){
								RoutePlanActivity.quit();
							}
						}
						DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
								(byte) 16,
								(byte) 1,
								"翼卡车联网"));
						break;
					default:
						break;
				}
				break;
			case 888812:
				switch (key) {
					case 888801:
						fokeyAdapter.upPressed(myContext);
						DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
								(byte) 1,
								(byte) 1,
								"翼卡车联网"));
						break;
					case 888802:
						Log.e(TAG, "--------------double click------------------");
						break;
					case 888804:
						fokeyAdapter.downPressed(myContext);
						DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
								(byte) 8,
								(byte) 1,
								"翼卡车联网"));
						break;
					default:
						break;
				}
				break;
			case 888813:
				switch(key){
					case 888802:
						if (VoiceRecorder.getInstance().isRecord()) {
							Log.d(TAG, "[wechat_debug] longClick");
						} else {
							Log.d(TAG, "[tsl_debug] longClick speech action");
							fokeyAdapter.singleClick(myContext);
						}
						handleKeySound(key, action);
						DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
								(byte) 2,
								(byte) 3,
								"翼卡车联网"));
						break;
					case 888805:
						fokeyAdapter.upLongPressed(myContext);
						longPressSwitch(key);
						playKeySound(KeySound_UpDownLong);
						DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
								(byte) 1,
								(byte) 3,
								"百度导航"));
						break;
					default:
						break;
				}
				break;
			}
		}
	}

	private void onFokeyPressed(int action) {
		if (fokeyAdapter != null) {
			Log.e(TAG, "--------------double click-------------action-----" + action);
			switch (action) {
				case 888811:
					fokeyAdapter.singleClick(myContext);
					DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(myContext, AccountManager.loadAccountInfo(),
							(byte) 2,
							(byte) 1,
							"翼卡车联网"));
					break;
				case 888812:
					Log.e(TAG, "--------------double click------------------");
					break;
				case 888813:
					// Long presses go to longPressed here, whereas the key-aware overload treats a
					// long voice key as a single click.
					fokeyAdapter.longPressed(myContext);
					break;
			}
		}
	}
	
	/**
	 * 
	 * description: 设备绑定结果
	 * 
	 * @param action
	 */
	private void onBindResult(int action) {
		switch (action) {
			case 888831:
				Log.d(TAG, "onBindResult success");
				break;
			case 888832:
				Log.d(TAG, "onBindResult fail");
				break;
		}
	}

	/**
	 * 
	 * description: 设备ID
	 * 
	 * @param data
	 */
	private void onDeviceId(byte[] data) {
		// Needs at least two bytes. Byte 1 equal to 0x01 marks a usable ID; any other value leaves
		// the stored ID unchanged.
		if (data == null || data.length < 2) {
			return;
		}
		switch (data[1]) {
			case 0x01:
				Log.d(TAG, "onDeviceId success");
				// The ID is the bytes from index 2 on, copied into a zero-filled 18-byte buffer,
				// so longer input is cut at 18 bytes and shorter input keeps trailing zeros. For
				// example, 10 input bytes give 8 ID bytes followed by 10 zeros before hex
				// encoding.
				byte[] value = new byte[18];
				Arrays.fill(value, (byte) 0);
				for (int i = 2; i < data.length && i - 2 < value.length; i++) {
					value[i - 2] = data[i];
				}
				FoPreference.putString("connect_status_device_id_key", FoUtil.byteArrayToHex(value));
				break;
		}
	}
	
	/**
	 * Plays the default sound on a worker thread and, unlike playKeySound(String), ignores
	 * Depot.useDefaultKeySound; the player releases itself when playback completes.
	 */
	public void playKeySound(){
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				try{
					AssetFileDescriptor afd = IjiazuApp.getContext().getAssets().openFd(KeySound_Default);
					MediaPlayer mediaPlayer = new MediaPlayer();
					mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
					});
					mediaPlayer.prepare();
					mediaPlayer.start();
				}catch(Exception ex){
					Log.e(TAG, ex.toString());
				}			
			}
		});
	}
	
	/**
	 * Asset file names for the key sounds. KeySound_UpDown_NAVI names the same file as
	 * KeySound_Phone and is played through FoUtil.playKeySound instead of the method below.
	 */
	private final String KeySound_Voice = "keysound_center.wav";
	private final String KeySound_Phone = "keysound_phone.wav";
	private final String KeySound_FM = "keysound_fm.wav";
	private final String KeySound_Road = "keysound_road.wav";
	private final String KeySound_Music = "keysound_music.wav";
	private final String KeySound_Default = "pressbar7.mp3";
	public final String KeySound_UpDown = "keysound_updown.mp3";
	public final String KeySound_UpDown_NAVI = "keysound_phone.wav";
	public final String KeySound_UpDownLong = "keysound_long_press.mp3";
	
	/*菜单按键音*/
	// 放大地图
	private final String KeySound_Menu_Zoom_In = "menu_zoom_in.mp3";
	// 缩小地图
	private final String KeySound_Menu_Zoom_Out = "menu_zoom_out.mp3";
	// 实时路况
	private final String KeySound_Menu_Traffic = "menu_traffic_voice.mp3";
	// 重新寻路
	private final String KeySound_Menu_Reroute = "menu_re_route.mp3";
	// 下一首
	private final String KeySound_Menu_Next = "menu_next.mp3";
	// 上一首
	private final String KeySound_Menu_Pre = "menu_pre.mp3";
	// 播放 （继续播放）
	private final String KeySound_Menu_Play = "menu_play.mp3";
	// 暂停播放
	private final String KeySound_Menu_Pause = "menu_pause.mp3";
	// 音量增加
	private final String KeySound_Menu_V_Up = "menu_volume_up.mp3";
	// 音量减小
	private final String KeySound_Menu_V_Down = "menu_volume_down.mp3";
	/**
	 * Plays an asset sound only when Depot.useDefaultKeySound is set and the name is not empty.
	 * Loading and playback run on a ThreadUtil worker, so the caller is not blocked, and each call
	 * gets its own MediaPlayer that releases itself on completion. Errors are only logged.
	 */
	public void playKeySound(final String soundfile) {

		if (Depot.useDefaultKeySound) {
			if (FoUtil.isEmptyString(soundfile)) {
				Log.d(TAG, "playKeySound is null");
			} else {
				ThreadUtil.execute(new Runnable() {
					@Override
					public void run() {
						try {
							Log.d(TAG, "[ijiazu_debug]playKeySound start");
							AssetManager assetManager = IjiazuApp.getContext().getAssets();
							AssetFileDescriptor afd = assetManager.openFd(soundfile);
							MediaPlayer mediaPlayer = new MediaPlayer();
							mediaPlayer.setDataSource(afd.getFileDescriptor(),
									afd.getStartOffset(), afd.getLength());
							mediaPlayer
									.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										@Override
										public void onCompletion(MediaPlayer mp) {
											mp.release();
										}
									});
							// prepare is the blocking form, which works here because it runs on
							// the worker thread and not on the caller's.
							mediaPlayer.prepare();
							mediaPlayer.start();
							Log.d(TAG, "[ijiazu_debug]playKeySound end");
						} catch (Exception ex) {
							Log.e(TAG, ex.toString());
						}
					}
				});
			}

		}
	}

	/**
	 * Raw packet path: byte 0 is the key and byte 1 the action, and anything shorter than two
	 * bytes is ignored. During a call only keys 1 and 2 with actions 1 or 3 get through. The
	 * packet is routed by key byte, then conflictCheck runs, and actions 1 to 3 get a key sound.
	 */
	private void onBleCharacteristicChanged(byte[] data) {
		Log.e(TAG, "-----onBleCharacteristicChanged---data--------" + data);
		if (data == null || data.length < 2) {
			return;
		}

		// Java bytes are signed, so the negative cases in the switch below match bytes that have
		// the top bit set.
		byte keyCode = data[0];
		byte actionCode = data[1];

		if (phoneCallAdapter != null && !phoneCallAdapter.isIdleState()) {
			boolean keyA = 0x02 == keyCode || 0x01 == keyCode;
			boolean actionA = 0x01 == actionCode || 0x03 == actionCode;
			if (keyA && actionA) {
			} else {
				return;
			}
		}
		// preCheck runs only while isNaviPlay is on; conflictCheck below runs regardless.
		if (myContext != null && isNaviPlay) {
			preCheck(keyCode, actionCode);
		}
		switch (keyCode) {
			case 1:
				onPhoneKeyPressed(actionCode);
				break;
			case 8:
				onNavigationKeyPressed(actionCode);
				break;
			case 4:
				// Byte actions reach the (action, flag) overloads for music and FM with the hint
				// flag false, so neither sets noHintAppInstall.
				onMusicKeyPressed(actionCode, false);
				break;
			case 16:
				onFMKeyPressed(actionCode, false);
				break;
			case 2:
				onFokeyPressed(actionCode);
				break;
			case -80:
				onBindResult(actionCode);
				break;
			case -95:
				onDeviceId(data);
				break;
			case -94:
				onBatteryLevel(data);
				break;
		}
		if (myContext != null) {
			conflictCheck(keyCode, actionCode);
		}

		if (actionCode >= 1 && actionCode <= 3) {
			keySound(keyCode, actionCode);
		}
	}

	/**
	 * Chooses the key sound by key and action. Up and down single clicks stay silent while the
	 * result view shows during navigation, while notPlayUpDownKeySound is set, or while a WeChat
	 * reply mask shows; on a showing navigation screen they use the navigation sound. OK and left
	 * first consume SpeechActionController's one-shot notPlayKeySound flag, which for OK also
	 * sends rightPressed to the voice adapter, and stay silent while its mask view shows.
	 */
	private void keySound(int keyCode, int actionCode){
		Log.d(TAG, "开始播放按键音");
		switch (keyCode) {
		case 888801:
		case 888804:
			switch (actionCode) {
			case 888811:
				if(SpeechActionController.mResultView != null 
						&& SpeechActionController.mResultView.isShowing() && isNavigating){
					SpeechUtils.printLog(TAG, "skip keySound_upDown");
				}else if 
					(!SpeechChatActivity.notPlayUpDownKeySound && (WechatReplyMaskActivity.instance == null || !WechatReplyMaskActivity.instance.isShowing) 
							&& (WechatNaviReplyMaskActivity.instance == null || !WechatNaviReplyMaskActivity.instance.isShowing)){
					SpeechUtils.printLog(TAG, "exe keySound_upDown");
					FoUtil.printLog(TAG + " 1581 Play keysound_updown.mp3");
					
					if(BNavigatorActivity.instance != null && BNavigatorActivity.instance.isShowing){
						FoUtil.playKeySound(KeySound_UpDown_NAVI);
					}else{
						playKeySound(KeySound_UpDown);
					}
						
				} else{
					
					SpeechUtils.printLog(TAG, "skip keySound_upDown");
					
				}
				break;
			case 888813:
				playKeySound(KeySound_UpDownLong);
				break;
			}
			break;
		case 888802:
			// The voice key sounds only while the app is in the background.
			if (!BaseActivity.isAppForeground) {
				playKeySound(KeySound_Voice);
			}
			break;
		case 888803:
			SpeechUtils.printLog(TAG, ">>> KEYCODE_MUSIC.. ");
			if (speechActionController != null && speechActionController.notPlayKeySound) {
				speechActionController.notPlayKeySound = false;
				if (fokeyAdapter != null) {
					fokeyAdapter.rightPressed(myContext);
				}
			}else{
				SpeechUtils.printLog(TAG, ">>> KEYCODE_MUSIC.. 1");

				if(speechActionController != null && speechActionController.maskView != null && speechActionController.maskView.isShowing()){
					SpeechUtils.printLog(TAG, ">>> KEYCODE_MUSIC.. 2");
				}else{
					SpeechUtils.printLog(TAG, ">>> KEYCODE_MUSIC.. 3");
				    // On a WeChat reply screen the OK sound waits 600 ms. The Handler binds to the
				    // calling thread's Looper, which the UI-thread dispatch and the broadcast
				    // receiver both provide.
				    if(currentForeGroundIndex!=-1&&adapters.size() > currentForeGroundIndex 
				            &&  (adapters.get(currentForeGroundIndex) instanceof WechatNaviReplyAdapter
							|| adapters.get(currentForeGroundIndex) instanceof WechatReplyAdapter)){
				        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playKeySound(KeySound_Music);
                            }
                        }, 600);
				    }else{
				        playKeySound(KeySound_Music);
				    }
				}
			}
			break;
		case 888805:
			SpeechUtils.printLog(TAG, ">>> KEYCODE_FM... ");
			if(speechActionController != null && speechActionController.notPlayKeySound){
				speechActionController.notPlayKeySound = false;
				SpeechUtils.printLog(TAG, ">>> KEYCODE_FM..notPlayKeySound ");
			}else{
				if(speechActionController != null && speechActionController.maskView != null && speechActionController.maskView.isShowing()){
				}else{
					// A long left press gets the long-press sound; any other left action gets the
					// FM sound.
					if(actionCode == 888813){
						playKeySound(KeySound_UpDownLong);
					}else{
						playKeySound(KeySound_FM);
					}
				}
			}
			break;
		}
	}

	/**
	 * 
	 * description: 电量信息
	 * 
	 * @param data
	 */
	private void onBatteryLevel(byte[] data) {
		if (data == null || data.length < 2) {
			return;
		}
		switch (data[1]) {
			case 0x01:
				Log.d(TAG, "onBatteryLevel success");
				// The byte is signed and widened to int, so 0xC8 is stored as -56; a packet of
				// exactly two bytes stores nothing.
				if (data.length > 2) {
					FoPreference.putInt("connect_status_battery_level_key", (int) data[2]);
				}
				break;
		}
	}

	/**
	 * Stores FoUtil.convertHexToString(id) under the same preference key as the byte path, then
	 * sends message 303 to the handler given to setDeviceIDHandle.
	 */
	private void onDeviceId(String id) {
		Log.d(TAG, "[ijiazu_debug]onDeviceId " + id);
		Log.d(TAG, "[ijiazu_debug]onDeviceId " + FoUtil.convertHexToString(id));
		FoPreference.putString("connect_status_device_id_key", FoUtil.convertHexToString(id));
		if (mHandler != null) {
			mHandler.sendEmptyMessage(303);
		}
	}

	/**
	 * Stores the level as given, under the same key as the byte path.
	 */
	private void onBatteryLevel(int level) {
		FoPreference.putInt("connect_status_battery_level_key", level);
	}
	/**
	 * Registers both listeners with KeyActionManager before calling init; IjiazuListener.onInit
	 * then marks the app foreground. Afterwards it reads isNaviPlay and builds the adapters, since
	 * many key handlers do nothing while their adapter is null.
	 */
	private void initialize() {
		KeyActionManager.getInstance().registerDeviceCallback("123456789" + KeyActionCenter.class.getSimpleName(), mDeviceListener);
		KeyActionManager.getInstance().registerIjiazuCallback("123456789" + KeyActionCenter.class.getSimpleName(), mIjiazuListener);
		KeyActionManager.getInstance().init("123456789", "123456789");
	
		isNaviPlay = FoPreference.getBoolean("SETUP_NAVI_NOPLAY", true);
		initInvokers();
		
	}
	/**
	 * Clears the receiver field and hands everything else to reset.
	 */
	private void release() {
		keyActionReceiver = null;
		reset();
	}


	/**
	 * Creates the screen adapters, but only the phone and voice adapters get initialize(myContext)
	 * here. None is pushed on the stack, which stays empty until a screen calls a set...Foreground
	 * method.
	 */
	private void initInvokers()
	{
		phoneCallAdapter = new PhoneCallOperator();
		phoneCallAdapter.initialize(myContext);

		navigatorAdapter = new BaiduNaviAdapter();

		stateViewAdapter = new StateViewAdapter();
		wechatAdapter = new WechatActionAdapter();

		wechatHelpAdapter = new WechatHelpAdapter();

		wechatReplyAdapter = new WechatReplyAdapter();
		wechatNaviAdapter = new WechatNaviActionAdapter();
		wechatNaviReplyAdapter = new WechatNaviReplyAdapter();

		chatActionAdapter = new ChatActionAdapter();
		contactActionAdapter = new ContactActionAdapter();
		thirdNaviKeyActionAdapter = new ThirdNaviKeyActionAdapter();

		fokeyAdapter = VoiceInvokeAdapter.getVoiceInvokeAdapter();
		fokeyAdapter.initialize(myContext);
	}


	/**
	 * Empties the stack and both indices, then releases and nulls each adapter. fmsdkAdapter and
	 * musicSDKAdapter are not touched and keep their instances.
	 */
	private void reset() {
		adapters.clear();
		currentForeGroundIndex = -1;
		lastForeGroundIndex=-1;
		keepIndex=false;
		if(musicAdapter!=null)
			musicAdapter.release(myContext);
		musicAdapter = null;
		if(phoneCallAdapter!=null)
			phoneCallAdapter.release(myContext);
		phoneCallAdapter = null;
		if(fmAdapter!=null)
			fmAdapter.release(myContext);
		fmAdapter = null;
		if(navigatorAdapter!=null)
			navigatorAdapter.release(myContext);
		navigatorAdapter = null;
		
		if(stateViewAdapter!=null)
		{
			stateViewAdapter.release(myContext);
		}
		stateViewAdapter = null;
		if(wechatAdapter !=null)
		{
			wechatAdapter.release(myContext);
		}
		wechatAdapter = null;
		if(wechatHelpAdapter !=null)
		{
			wechatHelpAdapter.release(myContext);
		}
		wechatHelpAdapter = null;

		if(wechatReplyAdapter !=null)
		{
			wechatReplyAdapter.release(myContext);
		}
		wechatReplyAdapter = null;
		if(wechatNaviAdapter !=null)
		{
			wechatNaviAdapter.release(myContext);
		}
		wechatNaviAdapter = null;
		
		if(wechatNaviReplyAdapter !=null)
		{
			wechatNaviReplyAdapter.release(myContext);
		}
		wechatNaviReplyAdapter = null;
		if(fokeyAdapter!=null)
			fokeyAdapter.release(myContext);
		fokeyAdapter = null;
		if(chatActionAdapter != null){
			chatActionAdapter.release(myContext);
		}
		chatActionAdapter = null;
		if(contactActionAdapter != null){
			contactActionAdapter.release(myContext);
		}
		contactActionAdapter = null;
		if(thirdNaviKeyActionAdapter != null){
			thirdNaviKeyActionAdapter.release(myContext);
		}
		thirdNaviKeyActionAdapter = null;
	}

	public void setEcarNavi(boolean enable){
		if(navigatorAdapter != null){
			navigatorAdapter.setEcarNavi(enable);
		}
	}
	/**
	 * Sends a long press to the navigator through onNavigationKeyPressed, which also writes a
	 * key-press record under key byte 8.
	 */
	public void exitNavigate() {
		onNavigationKeyPressed(888813);
	}

	/** True while navigation runs (NaviOperation finishes it before starting another). */
	public boolean isNaviActive() {
		return getNavi();
	}

	/** The voice command "close navigation" (ORDER_CLOSE_NAVI): as a long press in navigation. */
	public void performVoiceKeyAction() {
		exitNavigate();
	}
	
	/**
	 * Starts as IsNoUI and is only set and read through the accessors below.
	 */
	private int currentUI = IsNoUI;

	public int getCurrentUI() {
		return currentUI;
	}

	public void setCurrentUI(int currentUI) {
		this.currentUI = currentUI;
	}
	
	/**
	 * The voice map commands act only when the navigator adapter exists and isNavigating has been
	 * set; otherwise showNaviTips speaks a prompt. The zoom and traffic commands also call
	 * FoUtil.sendActioinTypeRefres afterwards, while voiceReplanRoute does not.
	 */
	public void voiceZoomIn()
	{
		FoUtil.printLog("---voiceZoomIn---"+navigatorAdapter);
		FoUtil.printLog("---voiceZoomIn---"+isNavigating);
		if(navigatorAdapter!=null&&isNavigating)
		{
			navigatorAdapter.voiceZoomIn(myContext);
			VoiceManagerTools.printLog("放大地图");
			FoUtil.sendActioinTypeRefres();
		}
		else
		{
			showNaviTips();
		}
	}
	
	public void voiceZoomOut()
	{
		if(navigatorAdapter!=null&&isNavigating)
		{
			
			navigatorAdapter.voiceZoomOut(myContext);
			VoiceManagerTools.printLog("缩小地图sss");
			FoUtil.sendActioinTypeRefres();
		}
		else
		{
			showNaviTips();
		}
	}
	
	public void voiceShowTrafficMode()
	{
		if(navigatorAdapter!=null&&isNavigating)
		{
			navigatorAdapter.voiceShowTrafficMode(myContext);
			VoiceManagerTools.printLog("开启实时路况");
			FoUtil.sendActioinTypeRefres();
		}
		else
		{
			showNaviTips();
		}
	}
	
	public void voiceCloseTrafficMode()
	{
		if(navigatorAdapter!=null&&isNavigating)
		{
			navigatorAdapter.voiceCloseTrafficMode(myContext);
			VoiceManagerTools.printLog("关闭实时路况");
			FoUtil.sendActioinTypeRefres();
		}
		else
		{
			showNaviTips();
		}
	}
	
	public void voiceReplanRoute()
	{
		if(navigatorAdapter!=null&&isNavigating)
		{

			navigatorAdapter.voiceReplanRoute(myContext);
		}
		else
		{
			showNaviTips();
		}
	}
	/**
	 * Queues the str_voice_no_navi text as a new TTS item on VoiceManager instead of playing it
	 * directly.
	 */
	private void showNaviTips(){
		Log.d(TAG, "00000000000000");
		String msg = myContext.getResources().getString(R.string.str_voice_no_navi);
		IjiazuJokeTTSData ijiazuWeiXinTTSData = new IjiazuJokeTTSData();
		VoiceManagerTools.printLog("未启动导航时，语音“请先启动导航”的提示信息:" + msg);
		ijiazuWeiXinTTSData.actionType = VoiceConstants.ActioinType.TTS_START_NEW;
		ijiazuWeiXinTTSData.describe = msg;
		VoiceManager.getVoiceManager().pushData(ijiazuWeiXinTTSData);
	}

    /**
     * Lets through only the three device action codes, so raw byte actions and other values never
     * reach keySound from here.
     */
    private void handleKeySound(final int keyCode,final int actionCode){
    	if(actionCode >= 888811 
    			&& actionCode <= 888813){
    		keySound(keyCode, actionCode);
    	}
    }
    
    /**
     * Field initialisers run before the constructor body, so this listener, mDeviceListener and
     * the two SDK adapters below all exist by the time register calls initialize.
     */
    private IjiazuListener mIjiazuListener = new IjiazuListener();
    
    private class IjiazuListener extends IjiazuCallback.Stub {

		@Override
		public void onInit(boolean result) throws RemoteException {
			Log.d(TAG, "[ijiazu_debug]onInit result "+result);
			// Runs whatever result reports: marks this app foreground on KeyActionManager and then
			// calls setReStart.
			KeyActionManager.getInstance().setForeground("123456789");
			KeyActionManager.getInstance().setReStart();
		}

		@Override
		public void onStatusChange(boolean active) throws RemoteException {
			Log.d(TAG, "[ijiazu_debug]onStatusChange active"+active);
		}

		@Override
		public void onRequestUpdateAppStatus() throws RemoteException {
			Log.d(TAG, "[ijiazu_debug]onRequestUpdateAppStatus");
		}

		@Override
		public void onNewMenu(IjiazuMenuEvent ijiazuMenuEvent)
				throws RemoteException {
			
		}
    	
    }
    
    /**
     * The one device listener given to KeyActionManager, and also the entry point used by
     * invokeKeyEvent.
     */
    private IDeviceListener mDeviceListener = new IDeviceListener();

	/**
	 * Created with the instance instead of in initInvokers. setFMForeground and resumeFMFunction
	 * use it, whereas the conflict-check and packet handlers use fmAdapter.
	 */
	private InvokeFMSDK fmsdkAdapter = new InvokeFMSDK();

	private InvokeMusicAdapter musicSDKAdapter = new InvokeMusicAdapter();
    
	private int nowNusicSelectIndex=-1;
	private int nowFMSelectIndex=-1;
}

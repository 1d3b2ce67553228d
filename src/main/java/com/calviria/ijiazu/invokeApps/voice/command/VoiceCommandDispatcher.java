/*
 * Maps a recognised SpeechIntent code to an action and returns a SpeechResult whose flag tells the
 * caller whether the command was handled. processOperation unwraps an OperationResult and hands
 * off to executeOperation. executeOperation switches on the code and calls MusicOperation,
 * NaviOperation, KeyActionCenter, wake-up control or the navigation-app setting, and voices
 * feedback as TtsJokeData events on VoiceManager. The static Activity from getInstance is also
 * passed to both operation singletons, so it must be set before dispatching.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import android.app.Activity;
import android.util.Log;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.model.TtsJokeData;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.invokeApps.voice.wakeup.WakeUpController;
import com.calviria.ijiazu.navisdk.control.NaviControl;
import com.calviria.ijiazu.navisdk.control.NaviControlUtil;
import com.calviria.ijiazu.navisdk.gaode.NaviConstants;
import com.calviria.ijiazu.speech.cloud.SpeechControl;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.speech.result.OperationResult;
import com.calviria.ijiazu.speech.result.SpeechResult;
import com.calviria.ijiazu.speech.result.WeChatResult;
import com.calviria.ijiazu.speech.type.SpeechIntent;
import com.calviria.ijiazu.util.AnalyticsUtil;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.MusicUtilTools;
import com.calviria.ijiazu.util.PreferenceUtil;

public class VoiceCommandDispatcher {

	private static String TAG = "AnalyzeIjiazuOrder";

	/**
	 * The KeyActionCenter singleton, captured once when the class loads and used for map, guidance
	 * and FM actions.
	 */
	private static KeyActionCenter naviController = KeyActionCenter
			.getInstance();
	private static VoiceCommandDispatcher instance = new VoiceCommandDispatcher();
	private static Activity activity;

	public static VoiceCommandDispatcher getInstance(Activity activity) {
		VoiceCommandDispatcher.activity = activity;
		return instance;
	}

	/**
	 * Resolves the string from the given Activity and queues it as TTS_START_ADD with autoResume
	 * off.
	 */
	private void speakResource(Activity activity, int resId) {
		String strStart = activity.getResources().getString(resId);

		TtsJokeData ttsData = new TtsJokeData();
		ttsData.text = strStart;

		SpeechUtils.log(TAG, " playTtsAction Str : " + strStart);

		ttsData.actionType = VoiceEventType.TTS_START_ADD;
		VoiceLog.printLog("*************************" + strStart);
		ttsData.autoResume = false;
		VoiceManager.getInstance().pushData(ttsData);
	}

	/**
	 * Returns true only when NaviControl reports the default navigation app. Otherwise it returns
	 * false for every code, but speaks the not-supported notice only for codes 1569 to 1573.
	 */
	private boolean isNaviAvailable(int intentCode) {
		if (!NaviControl.isDefaultNaviApp()) {
			switch (intentCode) {
			case 1569:
			case 1570:
			case 1571:
			case 1572:
			case 1573:
				speakResource(activity, R.string.str_navi_tip_map_operate_not);
				break;
			}
			return false;
		} else
			return true;
	}

	// 这里处理语音口令对应的操作命令
	public SpeechResult executeOperation(SpeechIntent speechIntent,
			SpeechResult speechResult, SpeechControl parentControl) {
		// Fetching both singletons here also refreshes their static Activity before any case runs.
		NaviOperation naviO = NaviOperation.getInstance(activity);
		MusicOperation myo = MusicOperation.getInstance(activity);

		SpeechUtils.log(TAG, "------myOperation------" + speechIntent);

		// Starts as a fresh result whose flag each case sets. Codes 1577 and 1578 instead return
		// the incoming result itself, cast to WeChatResult, with its flag untouched.
		SpeechResult mySpeechResult = new SpeechResult();
		switch (speechIntent.getCode()) {
		case 1569:
			// 地图拉近
			clearPending();

			// The flag is set to true whether or not the map action ran.
			if (isNaviAvailable(speechIntent.getCode())) {
				naviController.voiceZoomIn();
				speakResource(activity, R.string.str_navi_tip_map_zoom_in);
			}
			mySpeechResult.setFlag(true);

			break;
		case 1570:
			// 地图放远
			clearPending();
			if (isNaviAvailable(speechIntent.getCode())) {
				naviController.voiceZoomOut();
				speakResource(activity, R.string.str_navi_tip_map_zoom_out);
			}
			mySpeechResult.setFlag(true);

			break;
		case 1571:
			// 查看路况详情
			clearPending();

			if (isNaviAvailable(speechIntent.getCode())) {
				naviController.voiceShowTrafficMode();
				speakResource(activity, R.string.str_navi_tip_map_route_open);
			}
			mySpeechResult.setFlag(true);

			break;
		case 1572:
			clearPending();
			if (isNaviAvailable(speechIntent.getCode())) {
				naviController.voiceCloseTrafficMode();
				speakResource(activity, R.string.str_navi_tip_map_route_close); // 关闭地图路况显示
			}
			mySpeechResult.setFlag(true);
			break;
		case 1573:
			// 重新算路
			clearPending();
			if (isNaviAvailable(speechIntent.getCode())) {
				naviController.voiceReplanRoute();
				speakResource(activity, R.string.str_navi_tip_map_route_replant);
			}
			mySpeechResult.setFlag(true);

			break;
		case 1563:
			// 手机音量＋
			MusicUtilTools.adjustVolume(activity, true); // 音量加
			VoiceLog.printLog("音量+");
			FoUtil.sendRefreshMessage();
			mySpeechResult.setFlag(true);
			break;
		case 1564:
			// 手机音量－

			MusicUtilTools.adjustVolume(activity, false); // 音量减
			VoiceLog.printLog("音量-");
			FoUtil.sendRefreshMessage();
			mySpeechResult.setFlag(true);

			break;
		case 1562:
			// 播放上一首
			myo.playPreviousMusic();
			mySpeechResult.setFlag(true);
			break;
		// Three codes share the pause action.
		case 1557:
		case 1559:
		case 1560:
			// 暂停播放音乐
			myo.pauseMusic(true);
			mySpeechResult.setFlag(true);

			break;
		case 1558:
			// 播放下一首
			myo.playNextMusic();
			mySpeechResult.setFlag(true);

			break;
		case 1552:
		case 1553:
		case 1556:
			// 播放音乐
			myo.playMusic();
			mySpeechResult.setFlag(true);
			break;
		case 1554:
			// 导航回家
			naviO.navigateHome(activity);
			mySpeechResult.setFlag(true);
			break;
		case 1555:
			// 导航到公司
			naviO.navigateCompany(activity);
			mySpeechResult.setFlag(true);
			break;
		case 1561:
			naviController.performVoiceKeyAction();
			mySpeechResult.setFlag(true);
			break;
		case 1565:
			// 关闭导航模块
			clearPending();
			Log.e(TAG, "----kac.isNavigating--" + naviController.isNavigating);
			// 高德导航
			if (NaviConstants.defaultNaviType == 2016010403) {
				NaviControl.goBackApp();
			} else if (naviController.isNavigating) { // 正在导航
				naviController.resumeNaviFunction();
			} else {
				mySpeechResult.setCodeType(1);
			}

			mySpeechResult.setFlag(true);
			break;

		case 1568:
			// 1568 is reported as unhandled.
			mySpeechResult.setFlag(false);
			break;
		case 1566:
			// 播放音乐SDK
			myo.playMusicSdk();
			mySpeechResult.setFlag(true);
			break;
		case 1577:
			AnalyticsUtil
					.onEventWithAppContext("38收微信", "38收微信");
			// Throws ClassCastException if the incoming result is not a WeChatResult.
			mySpeechResult = (WeChatResult) speechResult;
			break;
		case 1578:
			mySpeechResult = (WeChatResult) speechResult;
			break;
		case 1585:
			myo.playRecommendSongs(true);
			mySpeechResult.setFlag(true);
			break;
		case 1574:
			// 重放
			myo.replayMusic();
			mySpeechResult.setFlag(true);
			break;
		// 15531 goes through playRandomMusic, which plays the next track.
		case 15531:
			myo.playRandomMusic();
			mySpeechResult.setFlag(true);
			break;
		case 1579:
			// Stopping wake-up stores wakeup_status true and starting it stores false; the store
			// follows the controller call.
			WakeUpController.getInstance().stopWakeUp();
			PreferenceUtil.putBoolean("wakeup_status", true);
			mySpeechResult.setFlag(true);
			break;
		case 1580:
			WakeUpController.getInstance().startWakeUp();
			PreferenceUtil.putBoolean("wakeup_status", false);
			mySpeechResult.setFlag(true);
			break;
		case 1586:
			StateAction.getInstance().phoneReDial();
			mySpeechResult.setFlag(true);
			break;
		case 1587:
			// The announcement depends on whether setNaviAppType(2016010401) succeeds.
			if (NaviControl.setNaviAppType(2016010401)) {
				// 设置百度地图
				speakResource(activity, R.string.str_navi_set_baidu);
			} else {
				speakResource(activity, R.string.str_navi_set_gaode_failure);
			}
			mySpeechResult.setFlag(true);
			break;
		case 1588:

			// canStartNavi must pass before type 2016010403 is tried. If it fails, the
			// not-installed notice is spoken and setNaviAppType is never called.
			if (!NaviControlUtil.canStartNavi()) {
				speakResource(activity, R.string.str_navi_set_gaode_noinstall);
			} else if (NaviControl
					.setNaviAppType(2016010403)) {
				// 设置高德地图
				speakResource(activity, R.string.str_navi_set_gaode);
			} else {
				speakResource(activity, R.string.str_navi_set_gaode_failure);
			}
			mySpeechResult.setFlag(true);
			break;
		case 1567:
			// There is no break here: after resumeFMFunction, control falls into default, so 1567
			// still returns flag false.
			naviController.resumeFMFunction();
			// 继续执行默认处理
		default:
			mySpeechResult.setFlag(false);
			break;
		}
		return mySpeechResult;
	}

	private void clearPending() {
	}

	public SpeechResult processOperation(SpeechResult result,
			SpeechControl control) {
		// Throws if the result is not an OperationResult. A null operation gives an unhandled
		// result without calling executeOperation.
		OperationResult aOperationResult = (OperationResult) result;
		SpeechResult speechResult = null;
		if (aOperationResult.getOperation() == null) {
			speechResult = new SpeechResult();
			speechResult.setFlag(false);
		} else {
			speechResult = executeOperation(aOperationResult.getOperation(),
					result, control);
		}
		return speechResult;
	}
}

/*
 * Carries out a recognised voice command and reports whether it was handled. operateIjiazuOrder
 * returns a false-flagged result when the IjiazuInfo has no operation; otherwise it hands the
 * operation to controllIjiazu. controllIjiazu switches on the operation's integer value and calls
 * into AnalyzeMusic, AnalyzeNavigate, KeyActionCenter, the wake-up and phone-state helpers or
 * NaviControl, then sets the result flag. Every one of these uses the Activity in a static field
 * set by getAnalyzeIjiazuOrder, so that getter must run first. Spoken confirmations go through
 * playTtsAction, which queues text on VoiceManager.
 */
package com.calviria.ijiazu.invokeApps.voice.analyze;

import android.app.Activity;
import android.util.Log;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.invokeApps.voice.wakeup.WakeUpAction;
import com.calviria.ijiazu.navisdk.call.NaviControl;
import com.calviria.ijiazu.navisdk.call.NaviControlUtil;
import com.calviria.ijiazu.navisdk.util.NaviConfig;
import com.calviria.ijiazu.speech.constant.IflyOperation;
import com.calviria.ijiazu.speech.model.BaseSpeechResult;
import com.calviria.ijiazu.speech.model.IjiazuInfo;
import com.calviria.ijiazu.speech.model.WechatInfo;
import com.calviria.ijiazu.speech.understand.SpeechController;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.MusicUtilTools;
import com.calviria.ijiazu.util.TCAgentUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;
import com.calviria.ijiazu.wechat.data.WechatContactModel;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;

import java.util.ArrayList;

public class AnalyzeIjiazuOrder {
    private static String TAG = "AnalyzeIjiazuOrder";
    private static Activity activity;
    /**
     * Fetched once when the class loads and shared by every call.
     */
    private static KeyActionCenter keyActionCenter = KeyActionCenter.getInstance();
    private static AnalyzeIjiazuOrder instance = new AnalyzeIjiazuOrder();

    public static AnalyzeIjiazuOrder getAnalyzeIjiazuOrder(Activity ac) {
        activity = ac;
        return instance;
    }

    public BaseSpeechResult operateIjiazuOrder(BaseSpeechResult speechResult,SpeechController speechController) throws Exception {
        IjiazuInfo orderInfo = (IjiazuInfo) speechResult;
        BaseSpeechResult result;
        if (orderInfo.getOperation() == null) {
        	result = new BaseSpeechResult();
			result.setFlag(false);
        	return result;
        } else {
            return controllIjiazu(orderInfo.getOperation(),speechResult,speechController);
        }
    }

    public BaseSpeechResult controllIjiazu(IflyOperation myOperation,BaseSpeechResult speechResult,SpeechController speechController) throws Exception {
    	// Both helpers are fetched again on each call, and each getter overwrites that helper's
    	// own static Activity with the current one.
    	AnalyzeNavigate analyzeNavigate = AnalyzeNavigate.getAnalyzeNavigate(activity);
    	AnalyzeMusic analyzeMusic = AnalyzeMusic.getMusicAnalyze(activity);
    	SpeechUtils.printLog(TAG,"------myOperation------"+myOperation);
    	// Each case that keeps this fresh result sets its flag itself; 1577 and 1578 return the
    	// incoming WechatInfo in its place, and any value not listed falls to default with flag
    	// false.
    	BaseSpeechResult baseSpeechResult = new BaseSpeechResult();
        switch (myOperation.getValue()) {
        case 1552:
        case 1553:
        case 1556:
        	analyzeMusic.playMusic();
			baseSpeechResult.setFlag(true);
            break;
            
        case 1554:
        	analyzeNavigate.navigateHome(activity);
			baseSpeechResult.setFlag(true);
        	break;
        
        case 1555:
        	analyzeNavigate.navigateCompany(activity);
			baseSpeechResult.setFlag(true);
        	break;
        
        case 1557:
        case 1559:
        case 1560:
        	analyzeMusic.pauseMusic(true);
			baseSpeechResult.setFlag(true);
            break;
            
        case 1558:
        	analyzeMusic.nextMusic();
			baseSpeechResult.setFlag(true);
            break;
        
        case 1561:
        	keyActionCenter.exitNavigate();
			baseSpeechResult.setFlag(true);
            break;
        
        case 1562:
        	analyzeMusic.preMusic();
			baseSpeechResult.setFlag(true);
            break;
        
        case 1563:
            // 音量+
        	MusicUtilTools.setVolume(activity, true);
        	VoiceManagerTools.printLog("音量+");
        	FoUtil.sendActioinTypeRefres();
			baseSpeechResult.setFlag(true);
            break;
        case 1564:
            // 音量-
        	MusicUtilTools.setVolume(activity, false);
        	VoiceManagerTools.printLog("音量-");
        	FoUtil.sendActioinTypeRefres();
			baseSpeechResult.setFlag(true);
            break;
            
        // Three outcomes: for the app type named in the check below, control goes back to that
        // app; otherwise an active navigation is resumed; otherwise codeType is set to 1. The flag
        // is true in all three.
        case 1565:
        	Log.e(TAG, "----kac.isNavigating--"+keyActionCenter.isNavigating);
        	notifyNaviAction();
        	// 2016010403: Gaode navigation app
        	if(NaviConfig.naviAppType == 2016010403) {
        		NaviControl.goBackApp();
        	} else if(keyActionCenter.isNavigating){
				keyActionCenter.resumeNaviFunction();
			} else {
				baseSpeechResult.setCodeType(1);
			}
			baseSpeechResult.setFlag(true);
			break;
			
		case 1566:	
			analyzeMusic.playMusicWithUI();
			baseSpeechResult.setFlag(true);
			break;
		
		// FM is resumed but the flag is false, the same flag 1568 returns without doing anything.
		case 1567:
			keyActionCenter.resumeFMFunction();
			baseSpeechResult.setFlag(false);
			break;			        
		
		case 1568:
			baseSpeechResult.setFlag(false);
			break;		
		
		// The map commands 1569 to 1573 follow one pattern: the map action and its confirmation
		// prompt run only when isOperateSuccess allows it. The flag is true either way, because on
		// refusal isOperateSuccess has already spoken the not-supported prompt.
		case 1569:	
			notifyNaviAction();
			if(isOperateSuccess(myOperation.getValue())) {
				keyActionCenter.voiceZoomIn();
				playTtsAction(activity, R.string.str_navi_tip_map_zoom_in);
			}
			baseSpeechResult.setFlag(true);
			break;
		case 1570:	
			notifyNaviAction();
			if(isOperateSuccess(myOperation.getValue())) {
				keyActionCenter.voiceZoomOut();
				playTtsAction(activity, R.string.str_navi_tip_map_zoom_out);
			}
			baseSpeechResult.setFlag(true);
			break;			
		case 1571:
			notifyNaviAction();
			if(isOperateSuccess(myOperation.getValue())) {
				keyActionCenter.voiceShowTrafficMode();
				playTtsAction(activity, R.string.str_navi_tip_map_route_open);
			}
			baseSpeechResult.setFlag(true);
			break;
		case 1572:	
			notifyNaviAction();
			if(isOperateSuccess(myOperation.getValue())) {
				keyActionCenter.voiceCloseTrafficMode();
				playTtsAction(activity, R.string.str_navi_tip_map_route_close);
			}
			baseSpeechResult.setFlag(true);
			break;			
		case 1573:
			notifyNaviAction();
			if(isOperateSuccess(myOperation.getValue())) {
				keyActionCenter.voiceReplanRoute();
				playTtsAction(activity, R.string.str_navi_tip_map_route_replant);
			}
			baseSpeechResult.setFlag(true);
			break;		
			
		case 1574:
			analyzeMusic.replayMusic();
			baseSpeechResult.setFlag(true);
			break;	
			
		// After sending an event through TCAgentUtil, the caller's own WechatInfo is returned as
		// the result, so the flag is whatever that object already holds.
		case 1577:
			TCAgentUtil.onEvent("38收微信","38收微信");
			WechatInfo wechatReceive = (WechatInfo) speechResult;
			baseSpeechResult = wechatReceive;
			break;		
			
		case 1578:	
			WechatInfo wechatInfo = (WechatInfo) speechResult;
			baseSpeechResult = wechatInfo;
			break;			
			
		// Starts wake-up listening and stores the new state under "wakeup_status"; 1580 mirrors
		// this with stop and false.
		case 1579:	
			WakeUpAction.getWakeUpAction().startWakeUp();
			FoPreference.putBoolean("wakeup_status", true);
			baseSpeechResult.setFlag(true);
			break;	
			
		case 1580:	
			WakeUpAction.getWakeUpAction().stopWakeUp();
			FoPreference.putBoolean("wakeup_status", false);
			baseSpeechResult.setFlag(true);
			break;			
					
		case 1585:	
			AnalyzeMusic.getMusicAnalyze(activity).playRecommendSongs(true);
			baseSpeechResult.setFlag(true);
			break;			
								
		
		case 1586:	
			StateAction.getStateManager().phoneReDail();
			baseSpeechResult.setFlag(true);
			break;		
		case 1587:
			// 2016010401: Baidu navigation app
			boolean isBaiduSet = NaviControl.setupNaviApp(2016010401);
			if(isBaiduSet) {
				playTtsAction(activity, R.string.str_navi_set_baidu);
			} else {
				playTtsAction(activity, R.string.str_navi_set_gaode_failure);
			}
			baseSpeechResult.setFlag(true);
			break;
		case 1588:
			// Checks first that the app is installed and speaks a not-installed prompt if it is
			// not; setupNaviApp is called only when it is installed.
			boolean isOpreate = NaviControlUtil.checkGaoDeApp();
			if(!isOpreate) {
				playTtsAction(activity, R.string.str_navi_set_gaode_noinstall);
			} else {
				boolean isGaodeSet = NaviControl.setupNaviApp(2016010403);
				if(isGaodeSet) {
					playTtsAction(activity, R.string.str_navi_set_gaode);
				} else {
					playTtsAction(activity, R.string.str_navi_set_gaode_failure);
				}
			}
			baseSpeechResult.setFlag(true);
			break;
		// Random play is served by AnalyzeMusic.radomPlayMusic, which skips to the next track.
		case 15531:
			analyzeMusic.radomPlayMusic();
			baseSpeechResult.setFlag(true);
			break;
		default:
			baseSpeechResult.setFlag(false);
            break;
        }
        return baseSpeechResult;
    }
    
    private void receiveWechatMsg() {
    	IjiazuActivity.instance.weixinAction();
    }
    
    /**
     * Logs how many contacts getWechatContacts(null) returns, then opens the screen through
     * IjiazuActivity.instance.weixinAction whatever the count.
     */
    public void showWechatDialog() {
    	
		ArrayList<WechatContactModel> contacts = WechatServiceFactory.getWechatContactService().getWechatContacts(null);
		if(contacts!=null && contacts.size() > 0) {
			SpeechUtils.printLog(TAG, " contact size " + contacts.size());
		} else {
			SpeechUtils.printLog(TAG, " contact size is null, " + contacts);
		}
    	IjiazuActivity.instance.weixinAction();
    }
    
    /**
     * Loads the string resource and queues it on VoiceManager as a TTS_START_ADD item with
     * isLocalTTSPlay false. The activity parameter shadows the static field of the same name.
     */
    private void playTtsAction(Activity activity,int resid){
		String str = activity.getResources().getString(resid);
		IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
		ijiazuJokeTTSData.describe = str;
		SpeechUtils.printLog(TAG," playTtsAction Str : "+str);
		ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_ADD;
		VoiceManagerTools.printLog("*************************"+str);
		ijiazuJokeTTSData.isLocalTTSPlay = false;
		VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
	}
    
    private void notifyNaviAction() {
    }
    
    /**
     * Returns true at once when NaviControl reports map actions as supported. Otherwise it returns
     * false and, for 1569 to 1573 only, speaks the not-supported prompt, which is why the callers
     * say nothing themselves on false.
     */
    private boolean isOperateSuccess(int operate) {
		boolean isOpreateSuccess = false;
		if(NaviControl.isMapActionSupport()) {
			return true;
		} else {
			switch (operate) {
				case 1569:
				case 1570:
				case 1571:
				case 1572:
				case 1573:
					playTtsAction(activity, R.string.str_navi_tip_map_operate_not);
					break;
				default:
					break;
			}
		}
		return isOpreateSuccess;
	}
}

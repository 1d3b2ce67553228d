/*
 * Brings the settings screen forward and queues a spoken reminder when the user must set an
 * address. The company and home types open PreferenceActivity and speak the end-address prompt.
 * The navi_ecar type opens BaiduNaviMainActivity and speaks the start-address prompt.
 * getLocalClassName gives the foreground activity's class name, which decides whether a screen
 * must be started. The static timestamps persist across calls and limit each prompt to one per
 * five seconds.
 */
package com.calviria.ijiazu.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.PreferenceActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.BaiduNaviMainActivity;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.data.IjiazuNaviTTSData;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

public class FoSettingOrDown {
	/**
	 * Times in milliseconds of the last spoken prompt; 0 means none yet, so the first eligible
	 * call always passes the five-second check.
	 */
	public static long hintTimeForFM =0;
	public static long hintTimeForMusic =0;
	/**通讯录通知时间**/
	public static long hintTimeForTel=0;
	/**导航提示时间**/
	public static long hintTimeForNAV=0;
	public static long hintTimeForECAR=0;
	public static long hintTimeForNAVIECAR=0;
	
	/**
	 * Minimum gap in milliseconds, checked strictly: after a prompt at 10000, a call at 15000
	 * stays silent and one at 15001 speaks.
	 */
	private static final int spaceTime=1000*5;
	
	private static VoiceSpeechSynthesizerListener listener;
	
	/**
	 * 提示用户设置内容
	 * @param type
	 */
	public static void remindUsers(Context context,String type){
		listener=new VoiceSpeechSynthesizerListener(context);
		long currentTime=System.currentTimeMillis();
		if ("fm.qingting.qtradio".equals(type)) {
		} else if ("cn.kuwo.player".equals(type)) {
		} else if ("telephone".equals(type)) {
		} else if ("company".equals(type)) {
			// A null result means the foreground activity is unknown, and the branch then neither
			// opens a screen nor speaks.
			String localClass = getLocalClassName(context);
			if (localClass != null) {
				// Skips the start when PreferenceActivity is already on top, so no second copy is
				// stacked; the prompt below is still considered.
				if(PreferenceActivity.class.getName().equals(localClass)){
				}else {
					Intent intent = new Intent(context, PreferenceActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				if((currentTime-hintTimeForNAV)>spaceTime){
					String tmpDES = context.getResources().getString(R.string.please_set_end_address);
					IjiazuJokeTTSData data = new IjiazuJokeTTSData();
					VoiceManagerTools.printLog("导航消息:" + tmpDES);
					data.describe = tmpDES;
					VoiceManager.getVoiceManager().pushData(data);
					// Shared with the home branch, so a company prompt also silences a home prompt
					// for five seconds, and the reverse.
					hintTimeForNAV=currentTime;
				}
			}	
		} else if ("home".equals(type)) {
			String localClass = getLocalClassName(context);
			if (localClass != null) {
				if(PreferenceActivity.class.getName().equals(localClass)){
				}else {
					Intent intent = new Intent(context, PreferenceActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				if((currentTime-hintTimeForNAV)>spaceTime){
					String tmpDES = context.getResources().getString(R.string.please_set_end_address);
					IjiazuJokeTTSData data = new IjiazuJokeTTSData();
					VoiceManagerTools.printLog("导航消息:" + tmpDES);
					data.describe = tmpDES;
					VoiceManager.getVoiceManager().pushData(data);
					hintTimeForNAV=currentTime;
				}
			}	
		} else if ("ecar".equals(type)) {
		} else if ("navi_ecar".equals(type)) {
			String localClass = getLocalClassName(context);
			if (localClass != null) {
				if(BaiduNaviMainActivity.class.getName().equals(localClass)){
				}else {
					Intent intent = new Intent(context, BaiduNaviMainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				// Throttled by its own timestamp, independently of the company and home prompts.
				if((currentTime-hintTimeForNAVIECAR)>spaceTime){
					String tmpDES = context.getResources().getString(R.string.please_set_start_address);
					IjiazuNaviTTSData data = new IjiazuNaviTTSData();
					VoiceManagerTools.printLog("导航消息:" + tmpDES);
					data.describe = tmpDES;
					VoiceManager.getVoiceManager().pushData(data);
					hintTimeForNAVIECAR=currentTime;
				}
			}	
		}
	}
	
	/**
	 * Returns the fully qualified class name of the top activity in the first task from
	 * getRunningTasks(1), in the same form as Class.getName(); null when the context, the service,
	 * the task list or its top activity is missing.
	 */
	public static String getLocalClassName(Context context) {
		if (context != null) {
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			if (manager != null) {
				List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
				ActivityManager.RunningTaskInfo topTask = tasks.isEmpty() ? null : tasks.get(0);
				if (topTask != null && topTask.topActivity != null) {
					return topTask.topActivity.getClassName();
				}
			}
		}
		return null;
	}
}

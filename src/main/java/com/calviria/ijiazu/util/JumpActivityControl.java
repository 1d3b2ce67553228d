/*
 * Remembers which screen to reopen and opens it. LastIndex holds one of the INDEX_ constants.
 * needJump reports whether it names a screen other than home, jump starts the matching activity,
 * and reSet returns it to home. LastIndex is a public static field, so every instance and any
 * caller share one value, and jump leaves it unchanged until reSet is called.
 */
package com.calviria.ijiazu.util;

import android.content.Intent;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.activity.FeedBackActivity;
import com.calviria.ijiazu.activity.SettingActivity;
import com.calviria.ijiazu.activity.ShowQRActivity;
import com.calviria.ijiazu.huodong.ShowActionPageActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.musicsdk.activity.PlayerActivity;

public class JumpActivityControl {
	
	private static JumpActivityControl jumpControl = new JumpActivityControl();
	
	private final String TAG = "JumpControl";
	
	/**
	 * 跳转到活动展示页面
	 */
	public static final int INDEX_SHOWACTIONPAGE_ACTIVITY = 2016010693;

	/**
	 * 跳转到反馈
	 */
	public static final int INDEX_FEEDBACK_ACTIVITY = 2016010694;
	
	/**
	 * 跳转到设置
	 */
	public static final int INDEX_SETTING_ACTIVITY = 2016010695;
	
	/**
	 * 跳转到分享
	 */
	public static final int INDEX_SHARE_ACTIVITY = 2016010696;
	
	/**
	 * 跳转到音乐播放
	 */
	public static final int INDEX_PLAYER_ACTIVITY = 2016010697;
	
	/**
	 * 跳转到导航界面
	 */
	public static final int INDEX_NAVI_ACTIVITY = 2016010698;
	
	/**
	 * 主界面
	 */
	public static final int INDEX_HOME_ACTIVITY = 2016010699;

	/**
	 * Starts at INDEX_HOME_ACTIVITY, for which needJump is false and jump does nothing; the INDEX_
	 * codes matter only through equality tests in needJump and jump.
	 */
	public static int LastIndex = INDEX_HOME_ACTIVITY;
	
	/**
	 * Public, but all state lives in the static LastIndex, so a new instance behaves the same as
	 * getInstance().
	 */
	public JumpActivityControl(){
		
	}
	
	public static JumpActivityControl getInstance(){
		return jumpControl;
	}
	
	/**
	 * True for exactly the six non-home codes that jump handles; any other value, including home,
	 * gives false.
	 */
	public boolean needJump(){
		boolean ret = false;
		if(LastIndex == INDEX_NAVI_ACTIVITY || LastIndex == INDEX_PLAYER_ACTIVITY || LastIndex == INDEX_SHARE_ACTIVITY ||
				LastIndex == INDEX_SETTING_ACTIVITY || LastIndex == INDEX_FEEDBACK_ACTIVITY || LastIndex == INDEX_SHOWACTIONPAGE_ACTIVITY){
			ret = true;
		}
		return ret;
	}
	
	public void reSet(){
		LastIndex = INDEX_HOME_ACTIVITY;
	}
	
	public void jump(){
		FoUtil.printLog(TAG + " jump LastIndex:"+ LastIndex);
		// INDEX_HOME_ACTIVITY and unrecognised values fall to default and start nothing.
		switch(LastIndex){
		case INDEX_SHOWACTIONPAGE_ACTIVITY:
			jumpToShowActionPageActivity();
			break;
		case INDEX_FEEDBACK_ACTIVITY:
			jumpToFeedBackActivity();
			break;
		case INDEX_SETTING_ACTIVITY:
			jumpToSettingActivity();
			break;
		// The share code opens ShowQRActivity.
		case INDEX_SHARE_ACTIVITY:
			jumpToShareActivity();
			break;
		case INDEX_PLAYER_ACTIVITY:
			jumpToPlayerActivity();
			break;
		case INDEX_NAVI_ACTIVITY:
			jumpToNaviActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * Each jumpTo method starts its activity from the application object; FLAG_ACTIVITY_NEW_TASK
	 * lets the start proceed from a context that is not an Activity.
	 */
	private void jumpToShowActionPageActivity() {
		Intent intent = new Intent();
		intent.setClass(IjiazuApp.getInstance(), ShowActionPageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IjiazuApp.getContext().startActivity(intent);
	}

	private void jumpToFeedBackActivity() {
		Intent intent = new Intent();
		intent.setClass(IjiazuApp.getInstance(), FeedBackActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IjiazuApp.getContext().startActivity(intent);
	}
	
	private void jumpToShareActivity() {
		Intent intent = new Intent();
		intent.setClass(IjiazuApp.getInstance(), ShowQRActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IjiazuApp.getContext().startActivity(intent);
	}
	
	private void jumpToSettingActivity() {
		Intent intent = new Intent();
		intent.setClass(IjiazuApp.getInstance(), SettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IjiazuApp.getContext().startActivity(intent);
	}
	
	private void jumpToNaviActivity() {
		Intent intent = new Intent();
		intent.setClass(IjiazuApp.getInstance(), BNavigatorActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IjiazuApp.getContext().startActivity(intent);
	}
	
	private void jumpToPlayerActivity() {
		Intent intent = new Intent();
		intent.setClass(IjiazuApp.getInstance(), PlayerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IjiazuApp.getContext().startActivity(intent);
	}
}

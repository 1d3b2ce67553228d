/*
 * Maps key gestures to commands for the music app with package com.ting.mp3.android: single click
 * sends play-start, long press sends play-pause, and double click sends play-next. Each gesture
 * first runs isBaiDuReady and, only if it returns true, starts InvokeBaiDuActivity with the
 * command in the actionType extra. stopBaiDuMusic sends play-pause without that check.
 */
package com.calviria.ijiazu.invokeApps.music;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.util.NavigationUtil;
import com.calviria.ijiazu.util.FoUtil;

public class BaiDuMusicInvoker extends KeyActionAdapter{
	
	
	private void launchBaiDuActivity(Context context,String actionType){
		Intent bdIntent = new Intent(context,InvokeBaiDuActivity.class);
		bdIntent.putExtra("actionType", actionType);
		// NEW_TASK is needed so the activity can be started from a non-Activity context such as an
		// application or service context.
		bdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(bdIntent);
	}
	
	/**
	 * Returns false when the package has no launch intent or its versionCode is below 1, and true
	 * otherwise. A missing app also hands off to NavigationUtil, unless the one-shot
	 * noHintAppInstall flag was set, in which case the flag is only cleared. A version that is too
	 * low shows a toast.
	 */
	public boolean isBaiDuReady(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			Intent pkgIntent = pm.getLaunchIntentForPackage("com.ting.mp3.android");
			if (pkgIntent == null) {
				if(noHintAppInstall){
					noHintAppInstall = false;
				} else {
					NavigationUtil.handleNavigationSource(context, "cn.kuwo.player");
				}
				return false;
			} else {
				PackageInfo pinfo = pm.getPackageInfo("com.ting.mp3.android", 0);
				Log.d("TMP", "百度版本:"+pinfo.versionCode);
				if (pinfo.versionCode < 1) {
					FoUtil.showCenterToast(context, context.getResources().getString(R.string.music_baidu_version_bad));
					return false;
				}
			}
		} catch (Exception e) {
			// Any exception counts as ready, for example NameNotFoundException from
			// getPackageInfo, so the gesture still launches the command.
			return true;
		}

		return true;
	}


	@Override
	public void doubleClick(Context context) {
		if(isBaiDuReady(context)){
			launchBaiDuActivity(context,"play-next");
		}
	}

	@Override
	public void initialize(Context context) {
		// ignore
	}

	@Override
	public void longPressed(Context context) {
		if(isBaiDuReady(context)){
			launchBaiDuActivity(context,"play-pause");	
		}
		
	}

	@Override
	public void release(Context context) {
		//ignore
	}

	@Override
	public void singleClick(Context context) {
		if(isBaiDuReady(context)){
			launchBaiDuActivity(context,"play-start");	
		}
	}
	
	/**
	 * Goes straight to launchBaiDuActivity without isBaiDuReady, so no hint or toast appears here.
	 */
	public void stopBaiDuMusic(Context context){
		Log.d("InvokeBaidu",">>>>>>>>>isPlaying");
		launchBaiDuActivity(context,"play-pause");
	}

}

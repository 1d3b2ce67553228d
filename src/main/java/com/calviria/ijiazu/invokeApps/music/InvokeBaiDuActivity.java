/*
 * Short-lived bridge activity that reads the actionType extra, forwards it to the music player's
 * splash activity, and closes itself half a second later.
 */
package com.calviria.ijiazu.invokeApps.music;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class InvokeBaiDuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String actionType = getIntent().getStringExtra("actionType");
		requestBaidu(actionType);
		// Created on the main thread, so finish runs there after 500 ms, once the player's
		// activity has been started.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InvokeBaiDuActivity.this.finish();

			}
		}, 500);
		

	}
	private void requestBaidu(String actionType) {
			Log.d("InvokeBaiDuActivity","---->actvionType = "+actionType);
			Intent intent = new Intent();
			// The command travels under the key "action", with launcher_car set to "car".
			ComponentName componentName = new ComponentName("com.ting.mp3.android",
					"com.baidu.music.ui.splash.SplashActivity");
			intent.setComponent(componentName);
			Bundle bundle = new Bundle();
			bundle.putString("launcher_car", "car");
			bundle.putString("action", actionType);
			intent.putExtras(bundle);
			startActivity(intent);
			Log.d("TMP", ">>>>>callBaiDuMusic>>>>>actioinType:" + actionType);
	}
}

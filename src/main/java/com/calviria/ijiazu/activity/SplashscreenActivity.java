/*
 * Shows the splash layout, starts the loading animation on its roll image, and one second later
 * runs SplashTimeoutTask through a Handler.
 */
package com.calviria.ijiazu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.calviria.ijiazu.R;

public class SplashscreenActivity extends BaseActivity {
	private void scheduleStart() {
		// The Handler is created during onCreate and so binds to the main thread's looper; 1000 ms
		// is the splash delay.
		new Handler().postDelayed(new SplashTimeoutTask(this), 1000);
	}

	public void startLoadingAnimation() {
		ImageView ivRotate = (ImageView) findViewById(R.id.iv_splash_roll);
		Animation am = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.loading);
		ivRotate.startAnimation(am);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_splashscreen);
		startLoadingAnimation();
		scheduleStart();
	}
}

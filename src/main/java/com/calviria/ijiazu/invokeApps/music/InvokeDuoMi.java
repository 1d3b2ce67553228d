/*
 * Launches the DuoMi app by package name and pauses it with a media-button broadcast. No state is
 * kept between calls.
 */
package com.calviria.ijiazu.invokeApps.music;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.calviria.ijiazu.util.AppChecker;

/**
 * Starts and stops the DuoMi music app (MusicActivity's first tab).
 */
public class InvokeDuoMi {

	public void play(Context ctx, int what) {
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(AppChecker.DUOMI_PACKAGE);
		// If the package is not installed there is no launch intent, and the call returns without
		// any error.
		if (intent == null) {
			return;
		}
		// NEW_TASK lets the launch work from a non-Activity context such as a service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The what argument travels as the int extra "play".
		intent.putExtra("play", what);
		ctx.startActivity(intent);
	}

	public void stop(Context ctx) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		intent.setPackage(AppChecker.DUOMI_PACKAGE);
		// Only a pause key-down event is sent, and setPackage limits the broadcast to the DuoMi
		// package.
		intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
		ctx.sendBroadcast(intent);
	}
}

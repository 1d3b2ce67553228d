/*
 * Car key events for the FM app. Every override here only calls the superclass with its arguments
 * unchanged, so each key and the resume flags are handled exactly as the base adapter handles
 * them. Overriding one of these methods is where FM-specific behaviour would go without affecting
 * other apps' handlers.
 */
package com.calviria.ijiazu.invokeApps.fm;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.KeyActionAdapter;

/**
 * FM应用车机按键事件处理类
 */
public class FmKeyActions extends KeyActionAdapter {

	@Override
	public void resume(final Context context, boolean raiseVolume, boolean newSong) {
		super.resume(context,raiseVolume,newSong);
	}

	@Override
	public void upPressed(Context context) {
		super.upPressed(context);
	}

	@Override
	public void rightPressed(Context context) {
		super.rightPressed(context);
	}

	@Override
	public void leftPressed(Context context) {
		super.leftPressed(context);
	}

	@Override
	public void downPressed(Context context) {
		super.downPressed(context);
	}

	@Override
	public void upLongPressed(Context context) {
		super.upLongPressed(context);
	}

	@Override
	public void downLongPressed(Context context) {
		super.downLongPressed(context);
	}
}

/*
 * Key-action adapter for the music SDK player. Its direction-key overrides only defer to
 * KeyActionAdapter, so all added behaviour is in resume.
 */
package com.calviria.ijiazu.invokeApps.music;

import android.content.Context;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.util.MusicUtilTools;

public class MusicSdkInvoker extends KeyActionAdapter {
	@Override
	public void upPressed(Context context) {
		super.upPressed(context);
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

	@Override
	public void leftPressed(Context context) {
		super.leftPressed(context);
	}

	@Override
	public void rightPressed(Context context) {
		super.rightPressed(context);
	}
	
    @Override
    public void resume(Context context, boolean isFristUse, boolean isInBackground) {
    	// Runs before super.resume and uses the application context rather than the passed one, so
    	// the SDK playback change happens ahead of the base resume handling.
    	MusicUtilTools.playMusicSDKForChange(IjiazuApp.getContext());
        super.resume(context, isFristUse, isInBackground);
    }
}

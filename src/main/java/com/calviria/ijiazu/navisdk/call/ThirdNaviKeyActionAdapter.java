/*
 * Key-action adapter that runs the base resume handling and then calls NaviControl.goBackApp.
 */
package com.calviria.ijiazu.navisdk.call;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.KeyActionAdapter;

public class ThirdNaviKeyActionAdapter extends KeyActionAdapter {
	
	@Override
	public void resume(Context ctx, boolean isUp, boolean bLightScreen) {
		super.resume(ctx, isUp, bLightScreen);
		NaviControl.goBackApp();
	}

}

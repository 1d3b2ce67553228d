/*
 * Key-action hook that runs the base resume handling first and then asks NaviControl to return to
 * the app.
 */
package com.calviria.ijiazu.navisdk.control;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.KeyActionAdapter;

public class NaviResumeHook extends KeyActionAdapter {

	@Override
	public void resume(Context context, boolean needScreenOff, boolean lastOn) {
		super.resume(context, needScreenOff, lastOn);
		NaviControl.goBackApp();
	}
}

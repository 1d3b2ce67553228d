/*
 * Drives an external audio app by re-sending its launch intent with an invoke_action extra. A
 * single click starts playback the first time and skips to the next item after that, a double
 * click jumps to the next album, and a long press pauses. Every action first runs the readiness
 * check. A started flag records whether playback was begun here; a failed check on single click or
 * long press, or a release, clears it.
 */
package com.calviria.ijiazu.invokeApps.fm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.NavigationUtil;

public class KoudaiFmInvoker extends KeyActionAdapter {

	/**
	 * Chooses between launch and next on a single click; it stays true until a pause or release.
	 */
	private boolean started = false;

	@Override
	public void initialize(Context context) {
	}

	@Override
	public void singleClick(Context context) {
		boolean ready = checkKoudaiReady(context);
		if (!ready) {
			started = false;
			return;
		}
		if (!started) {
			launch(context);
			started = true;
		} else {
			next(context);
		}
	}

	@Override
	public void doubleClick(Context context) {
		boolean ready = checkKoudaiReady(context);
		if (!ready) {
			return;
		}
			// An album skip also counts as started, so the following single click sends next
			// rather than launching again.
			nextAlbum(context);
		if(!started) {
			started=true;
		}
	}

	/**
	 * Each action method rebuilds the app's launch intent and adds the client id and action name.
	 * When no launch intent exists, nothing is sent.
	 */
	public static void launch(Context context) {
		Intent i = context.getPackageManager()
				.getLaunchIntentForPackage("com.appshare.android.ilisten");
		if (i != null) {
			i.putExtra("client_id", "YOUR_CLIENT_ID");
			i.putExtra("invoke_action", "play-start");
			context.startActivity(i);
			Log.d("TMP", "InvokeKouDai:play-start");
		}
	}

	public void next(Context context) {
		Intent i = context.getPackageManager()
				.getLaunchIntentForPackage("com.appshare.android.ilisten");
		if (i != null) {
			i.putExtra("client_id", "YOUR_CLIENT_ID");
			i.putExtra("invoke_action", "play-next");
			context.startActivity(i);
			Log.d("TMP", "InvokeKouDai:play-next");
		}
	}
	public void nextAlbum(Context context) {
		Intent i = context.getPackageManager()
				.getLaunchIntentForPackage("com.appshare.android.ilisten");
		if (i != null) {
			i.putExtra("client_id", "YOUR_CLIENT_ID");
			i.putExtra("invoke_action", "play-next-album");
			context.startActivity(i);
			Log.d("TMP", "InvokeKouDai:play-next-album");
		}
	}


	@Override
	public void longPressed(Context context) {
		boolean ready = checkKoudaiReady(context);
		if (!ready) {
			started = false;
			return;
		}
		if (started) {
			pause(context);
			started = false;
		}
	}

	public void pause(Context context) {
		Intent i = context.getPackageManager()
				.getLaunchIntentForPackage("com.appshare.android.ilisten");
		if (i != null) {
			i.putExtra("client_id", "YOUR_CLIENT_ID");
			i.putExtra("invoke_action", "play-pause");
			context.startActivity(i);
			Log.d("TMP", "InvokeKouDai:play-pause");
		}
	}

	/**
	 * Returns false when the app has no launch intent, when the welcome screen is still unshown,
	 * or when the version code is below 1; the last case also shows a toast. A missing app brings
	 * up the navigation hint, unless the one-shot noHintAppInstall flag is set, which this call
	 * then clears. If any step throws, the trace is printed and the method returns true.
	 */
	public boolean checkKoudaiReady(Context c) {
		try {
			PackageManager manager = c.getPackageManager();
			Intent i = manager
					.getLaunchIntentForPackage("com.appshare.android.ilisten");

			if (i == null) {
				if (noHintAppInstall) {
					noHintAppInstall = false;
				} else {
					NavigationUtil.handleNavigationSource(c,
							"fm.qingting.qtradio");
				}
				return false;
			} else if (FoUtil.isFmWelcomeNotShown(c)) {
				FoUtil.printLog("checkApp>FoUtil.needShowFMActivity return");
				return false;
			} else {
				PackageInfo pinfo = manager.getPackageInfo(
						"com.appshare.android.ilisten", 0);
				Log.d("TMP", "口袋版本:" + pinfo.versionCode);
				if (pinfo.versionCode < 1) {
					FoUtil.showCenterToast(c,
							c.getResources().getString(
									R.string.fm_koudai_version_bad));
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void release(Context context) {
		started = false;
	}

}

/*
 * Static Android helpers: one shows a short centered toast and skips null or empty text, the other
 * reports whether an active network exists and is available.
 */
package com.calviria.ijiazu.speech.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

public class FoSpeechUtils {
	private static final String TAG = FoSpeechUtils.class.getSimpleName();

	/* 吐司 */
	public static void toast(Context ctx, String info) {
		// Empty text shows nothing, and any exception from building or showing the toast is
		// printed and swallowed.
		if (null != info && info.length() > 0) {
			try {
				Toast toast = Toast.makeText(ctx, info, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/* 判断网络是否连接 */
	public static boolean isNetworkConnected(Context ctx) {
		ConnectivityManager connManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = connManager.getActiveNetworkInfo();
		// A null active network counts as disconnected, so the method returns false instead of
		// throwing.
		return null != ni && ni.isAvailable();
	}
}

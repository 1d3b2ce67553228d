// Stand-in for the Kuwo car-player SDK client (cn.kwapi.sdk.api.KwapiClient): starts and stops the installed Kuwo app.
package cn.kwapi.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class KwapiClient {
	public static final String PACKAGE = "cn.kuwo.player";
	private static KwapiClient instance;
	private final String key;

	private KwapiClient(String key) {
		this.key = key;
	}

	public static synchronized KwapiClient getInstance(Context context, String key) {
		if (instance == null) {
			instance = new KwapiClient(key);
		}
		return instance;
	}

	/** Opens the Kuwo app; autoPlay asks it to start playing. False when it is not installed. */
	public boolean startApp(Context context, boolean autoPlay) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE);
		if (intent == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("key", key);
		intent.putExtra("autoplay", autoPlay);
		context.startActivity(intent);
		return true;
	}

	/** Pauses the Kuwo app by a media key sent to it. */
	public void exitApp(Context context) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		intent.setPackage(PACKAGE);
		intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
		context.sendBroadcast(intent);
	}
}

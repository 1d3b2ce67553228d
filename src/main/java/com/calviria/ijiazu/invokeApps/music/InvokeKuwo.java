/*
 * A lazily created single instance that asks a KwapiClient to exit the Kuwo app.
 */
package com.calviria.ijiazu.invokeApps.music;

import android.content.Context;

import cn.kwapi.sdk.api.KwapiClient;

/**
 * Stops the Kuwo player (MusicActivity's second tab) through its SDK client.
 */
public class InvokeKuwo {
	private static InvokeKuwo instance;

	/**
	 * ctx is not used here. The synchronized method ensures only one instance is ever created.
	 */
	public static synchronized InvokeKuwo getInstance(Context ctx) {
		if (instance == null) {
			instance = new InvokeKuwo();
		}
		return instance;
	}

	public void stop(Context ctx, KwapiClient kwapi) {
		// A null client makes stop do nothing.
		if (kwapi != null) {
			kwapi.exitApp(ctx);
		}
	}
}

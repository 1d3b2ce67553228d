/*
 * Runnable posted by HineMessageManager.refreshServerInfo. It sends the message request at most
 * once per manager by checking and then setting serverInfoLoaded. It posts a newly built
 * HineMessageInfoPost with a HineMessageCallback bound to the manager.
 */
package com.calviria.ijiazu.util;

import android.util.Log;

import com.calviria.ijiazu.util.data.HineMessageInfoPost;

class ServerInfoFetchTask implements Runnable {
	final HineMessageManager manager;

	ServerInfoFetchTask(HineMessageManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.serverInfoLoaded) {
			Log.d("TMP", "isGetServerInfo return");
			return;
		} else {
			// The flag is set before the request is made, not when a response arrives.
			manager.serverInfoLoaded = true;
		}
            
        HineMessageInfoPost messageInfoPost = new HineMessageInfoPost();

        HineMessageCallback callback = new HineMessageCallback(manager);
		manager.requestHineMessages(messageInfoPost, callback);
	}
}

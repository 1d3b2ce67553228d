/*
 * Runnable that, when run, calls the held adapter's performAction with its own context and code
 * 103.
 */
package com.calviria.ijiazu.invokeApps.voice;

class PerformActionRunnable implements Runnable {
	final VoiceInvokeAdapter adapter;

	PerformActionRunnable(VoiceInvokeAdapter voiceInvokeAdapter) {
		adapter = voiceInvokeAdapter;
	}

	@Override
	public void run() {
		adapter.performAction(adapter.context, 103);
	}
}

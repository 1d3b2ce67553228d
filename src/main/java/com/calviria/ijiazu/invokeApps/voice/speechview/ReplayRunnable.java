/*
 * Restarts WeChat replay at the speech view's replyIndex, which is read when the task runs, not
 * when it was posted.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

class ReplayRunnable implements Runnable
{
	final TtsListener listener;

	ReplayRunnable(TtsListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		listener.speechView.wechatContactsView.startReplay(listener.speechView.replyIndex);
	}
}

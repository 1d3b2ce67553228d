/*
 * Observes text-to-speech playback for the speech view. On completion, if a WeChat contacts view
 * exists, it schedules a replay 400 ms later. An error calls closeView(true) on StateAction, and
 * the start, cancel and all-complete callbacks only log.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.log.SpeechUtils;

class TtsListener implements PlaybackObserver
{
	final StateView speechView;

	TtsListener(StateView speechView)
	{
		this.speechView = speechView;
	}

	@Override
	public void onStart2(int sessionid, String command)
	{
		SpeechUtils.log(StateView.TAG, "TTS_LISTENER onStart ");
	}

	@Override
	public void onComplete2(int sessionid, String command)
	{
		// Without a WeChat contacts view, completion does nothing.
		if (speechView.wechatContactsView != null)
		{
			// 延时后重新开始微信回复
			android.os.Looper mainLooper = speechView.activity.getMainLooper();
			android.os.Handler handler = new android.os.Handler(mainLooper);

			Runnable runnable = new ReplayRunnable(this);

			// A new main-looper Handler is made for each completion, so ReplayRunnable runs on the
			// UI thread after 400 ms and reads replyIndex only at that time.
			handler.postDelayed(runnable, 400);
		}
	}

	@Override
	public void onCancel2(int sessionid, String command)
	{
		SpeechUtils.log(StateView.TAG, "TTS_LISTENER onCancel ");
	}

	@Override
	public void onError2(int sessionid, String command)
	{
		SpeechUtils.log(StateView.TAG, "TTS_LISTENER onError ");
		StateAction.getInstance().closeView(true);
	}

	@Override
	public void onAllComplete(int sessionid)
	{
		SpeechUtils.log(StateView.TAG, "TTS_LISTENER onAllComplete ");
	}
}

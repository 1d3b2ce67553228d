/*
 * Turns a numbered choice into an action on the speech view. In the WeChat service (currentService
 * 4), choices 11 and 12 become page messages 32 and 33, which SpeechStateHandler handles, and
 * other numbers start a reply. In any other service the number goes to performSelection, and its
 * result is returned.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.wechat.ui.view.WechatContactsView;

class ChoiceListener implements ResultChecker
{
	final StateView speechView;

	final android.app.Activity activity;

	ChoiceListener(StateView speechView, android.app.Activity activity)
	{
		this.speechView = speechView;
		this.activity = activity;
	}

	@Override
	public boolean check(int index)
	{
		boolean ret = false;
		SpeechUtils.log(StateView.TAG, " index : " + index);
		if (StateAction.currentService == 4)// 微信服务
		{
			// 微信回复
			int action = 0;
			// Any number above 10 replays the last prompt. Numbers above 12 leave action at 0, so
			// they fall through to the reply branch.
			if (index > 10)
			{
				if (index == 11)// 下一页
				{
					action = 32;
				}
				else if (index == 12)// 上一页
				{
					action = 33;
				}
				StateAction.getInstance().replayLastTts();
			}
			if (speechView.stateHandler != null && action > 0)
			{
				SpeechUtils.log(StateView.TAG, "stateHandler action : " + action);
				speechView.stateHandler.sendEmptyMessage(action);// 处理动作
				ret = true;
			}
			else
			{
				WechatContactsView wechatContactsView = (WechatContactsView) speechView.wechatContent.findViewById(R.id.wechatContactsView);
				// Choices count from one while startReplyAction takes a row position, so choice 3
				// replies to row 2.
				speechView.startReplyAction(speechView.activity, index - 1, wechatContactsView);
				ret = true;
			}
		}
		else
		{
			ret = speechView.performSelection(activity, index);
		}
		return ret;
	}
}

/*
 * Handles the footer page buttons. Each tap records an analytics event, then calls nextPage2 or
 * prevPage on the speech view, the same methods SpeechStateHandler runs for codes 32 and 33.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

import android.view.View;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.util.AnalyticsUtil;

class PageButtonClickListener implements View.OnClickListener
{
	final StateView speechView;

	PageButtonClickListener(StateView speechView)
	{
		this.speechView = speechView;
	}

	@Override
	public void onClick(android.view.View v)
	{
		// Views with any other id match no case, so the click does nothing.
		switch (v.getId())
		{
		case R.id.footer_state_text_next:
			AnalyticsUtil.onEvent(speechView.activity, "蒙板下一页", "蒙板下一页");
			SpeechUtils.log(StateView.TAG, "click footer_state_text_next");
			speechView.nextPage2();
			break;
		case R.id.footer_state_text_pre:
			AnalyticsUtil.onEvent(speechView.activity, "蒙板上一页", "蒙板上一页");
			SpeechUtils.log(StateView.TAG, "click footer_state_text_pre");
			speechView.prevPage();
			break;
		}
	}
}

/*
 * Help screen for voice commands. Its header button closes it, and its start icon begins voice
 * input through the shared SpeechActionController with the same 101 and 300 values as the chat
 * screen's start icon.
 */
package com.calviria.ijiazu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.speech.util.SpeechUtils;

public class SpeechHelpActivity extends MenuViewActivity implements View.OnClickListener{

	private ImageView voiceHelp;
	private ImageView iv_speechHelp;
	private SpeechActionController speechActionController = SpeechActionController.getSpeechActionController();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ijiazu_activity_layer_voicehelp);
		setTitleText(R.string.voicehelp_title);
		setHeaderLeftBtn();
		iv_speechHelp = (ImageView) findViewById(R.id.iv_speech_begin);
		iv_speechHelp.setOnClickListener(this);
	}
	
	
	/**
	 * Finishes only this screen, so the user returns to whatever opened it, such as
	 * SpeechChatActivity's help button.
	 */
	protected void setHeaderLeftBtn() {
		SpeechUtils.printLog(TAG, "------setHeaderLeftBtn---");
		ImageView btn = (ImageView) findViewById(R.id.general_header_left_btn);
		if (null != btn) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SpeechHelpActivity.this.finish();
				}
			});
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_speech_begin:
			speechActionController.Controller(this,
					101, 300, null, true);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
}

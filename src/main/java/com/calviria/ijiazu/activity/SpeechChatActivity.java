/*
 * Voice chat screen that shows a running list of chat messages and starts voice input or opens the
 * help screen. The list begins with a fixed help entry plus any messages ChatDataController
 * already holds. Later messages arrive through MySpeechChatListener, which is registered with the
 * shared SpeechActionController, and sendChatMsg appends them. Two static fields tell other code
 * whether this screen is live: notPlayUpDownKeySound is true from onCreate or onResume until
 * onPause or onDestroy, and speechChatInstance is cleared in finish. onResume and onDestroy push a
 * TTS_CANCEL item to VoiceManager and dismiss the controller's result view when it is showing;
 * onBackPressed does the same and then returns without finishing.
 */
package com.calviria.ijiazu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.voice.chat.ChatDataController;
import com.calviria.ijiazu.invokeApps.voice.chat.ChatMessage;
import com.calviria.ijiazu.invokeApps.voice.chat.ChatAdapter;
import com.calviria.ijiazu.invokeApps.voice.listener.ISpeechChatListener;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.VoiceSpeechSynthesizerListener;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

import java.util.ArrayList;
import java.util.List;

public class SpeechChatActivity extends MenuViewActivity implements View.OnClickListener{

	// 声音播放监听类
	private VoiceSpeechSynthesizerListener listener = null;
	
	private ChatAdapter mAdapter;
	private List<ChatMessage> mDataArrays = new ArrayList<ChatMessage>();
	/**
	 * True while this screen is in the foreground; set in onCreate and onResume, cleared in
	 * onPause and onDestroy.
	 */
	public static boolean notPlayUpDownKeySound = false;
	private ListView mListView;
	// 当前聊天界面实例
	public static SpeechChatActivity speechChatInstance = null;
	private ImageView btn = null;
	private ImageView iv_begin = null;
	private ImageView iv_speechHelp;
	private ISpeechChatListener chatListener = new MySpeechChatListener();
	/**
	 * Both are singletons shared across screens, so the chat history and the controller's result
	 * view outlive this activity.
	 */
	private ChatDataController chatController = ChatDataController
			.getInstance();

	private SpeechActionController speechActionController = SpeechActionController
			.getSpeechActionController();

	// -------------life circle start----------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ijiazu_activity_layer_voice);
		setTitleText(R.string.voice_title);
		listener = new VoiceSpeechSynthesizerListener(this);
		btn = (ImageView) findViewById(R.id.general_header_left_btn);
		iv_begin = (ImageView) findViewById(R.id.menu_view_speech_begin);
		iv_speechHelp = (ImageView) findViewById(R.id.menu_view_speech_help);
		iv_begin.setOnClickListener(this);
		iv_speechHelp.setOnClickListener(this);
		speechChatInstance = this;
		notPlayUpDownKeySound = true;
		SpeechUtils.printLog(TAG, "------setHeaderLeftBtn--btn-"+btn);
		// setHeaderLeftBtn runs right after this and replaces this listener with one that only
		// finishes the screen.
		btn.setOnClickListener(this);
		setHeaderLeftBtn();
		initChatView();
		// Registered last, after the list and adapter exist, because onChatMsg calls sendChatMsg,
		// which needs mAdapter and mListView.
		speechActionController.setChatListener(chatListener);
	}
	
	
	protected void setHeaderLeftBtn() {
		SpeechUtils.printLog(TAG, "------setHeaderLeftBtn---");
		ImageView btn = (ImageView) findViewById(R.id.general_header_left_btn);
		if (null != btn) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SpeechChatActivity.this.finish();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		SpeechUtils.printLog(TAG, "--------Chat finish-------");
		// 语音参数控制判断
		switch (v.getId()) {
		// 语音开始控制
		case R.id.menu_view_speech_begin:	
			// Passes code 101 with 300; SpeechHelpActivity's start icon sends the same values.
			speechActionController.Controller(this,
					101, 300, null, true);
			break;
		case R.id.menu_view_speech_help:
		{
			SpeechUtils.printLog(TAG, "---- menu help ---");
			// Code 103 is also what onDestroy sends while isVoiceHearing is true; the help screen
			// opens right after.
			speechActionController.Controller(this,
					103, 300, null, true);
			
			Intent helpIntent = new Intent(this,SpeechHelpActivity.class);
			this.startActivity(helpIntent);
		}
			
			break;
		default:
			break;
		}
	}

	protected void onPause() {
		super.onPause();
		notPlayUpDownKeySound = false;
	}

	protected void onResume() {
		super.onResume();
		notPlayUpDownKeySound = true;
		// Returning to this screen with the result view still open stops all queued TTS and closes
		// the view, but keeps the view object on the controller.
		if (speechActionController.mResultView != null
				&& speechActionController.mResultView.isShowing()){
			IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
			ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
			VoiceManagerTools.printLog("取消全部TTS播放");
			VoiceManagerTools.printLog(TAG +" onResume():VoiceConstants.ActioinType.TTS_CANCEL");
			VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);
			speechActionController.mResultView.dismiss();
		}
	}
	
	
	protected void onDestroy(){
		super.onDestroy();
		notPlayUpDownKeySound = false;
		// If the controller is still listening, the same 103 call as the help button is made
		// before the screen goes away.
		if(speechActionController.isVoiceHearing)speechActionController.Controller(SpeechChatActivity.this, 103,300, null,true);
		//TTS停止播放
		if (speechActionController.mResultView != null){
			if(speechActionController.mResultView.isShowing()){
				IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
				ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
				VoiceManagerTools.printLog("取消全部TTS播放");
				VoiceManagerTools.printLog(TAG +" onDestroy():VoiceConstants.ActioinType.TTS_CANCEL");
				VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);
				speechActionController.mResultView.dismiss();
				speechActionController.mResultView.clearData();
				speechActionController.mResultView.clearImg();
				speechActionController.mResultView = null;
			}
		}
	}

	// -------------life circle end----------

	private void initChatView() {
		mListView = (ListView) findViewById(R.id.listview);
		ChatMessage entity = new ChatMessage();
		entity.setMessage(getString(R.string.str_voice_help));
		// The help text is always the first row, so the list never starts empty.
		mDataArrays.add(entity);
		mAdapter = new ChatAdapter(this, mDataArrays);
		mListView.setAdapter(mAdapter);

		// Replays stored history through sendChatMsg, which skips null entries and entries with a
		// null message.
		List<ChatMessage> chatList = chatController.getChatList();
		if (chatList != null) {
			for (ChatMessage msgEntity : chatList) {
				sendChatMsg(msgEntity);
			}
		}

	}

	void sendChatMsg(ChatMessage entity) {
		// Entries without a message are dropped, so the adapter never gets a row with null text.
		if (entity == null || entity.getMessage() == null) {
			return;
		}
		entity.setMessage(entity.getMessage());
		SpeechUtils.printLog(TAG, "-------------entiry--------"
				+ entity.getMessage());
		entity.setMsgType(entity.getMsgType());
		mDataArrays.add(entity);
		mAdapter.notifyDataSetChanged();
		// Scrolls to the newest row: with the help row plus two messages the count is 3, and the
		// selection goes to index 2.
		mListView.setSelection(mListView.getCount() - 1);
	}

	@Override
	public void onBackPressed() {
		if(null != speechActionController){
			// When a result view is open, a back press only closes it and cancels TTS; the screen
			// stays until the next back press.
			if (speechActionController.mResultView != null && speechActionController.mResultView.isShowing()){
				IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
				ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
				VoiceManagerTools.printLog("取消全部TTS播放");
				VoiceManagerTools.printLog(TAG +" onBackPressed():VoiceConstants.ActioinType.TTS_CANCEL");
				VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);
				speechActionController.mResultView.dismiss();
				return;
			}
		}
		// Starting IjiazuActivity is posted to the main looper, so finish below runs first; the
		// start goes through the application context, which needs FLAG_ACTIVITY_NEW_TASK because
		// it is not an activity.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				SpeechUtils.printLog(TAG,
						"[tsl_debug] leftPressed IjiazuActivity.instance= = "
								+ IjiazuActivity.instance);
				Intent intent = new Intent(IjiazuApp.getContext(),
						IjiazuActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				IjiazuApp.getContext().startActivity(intent);

			}
		});
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Cleared here rather than in onDestroy, so every exit path, including the header button,
		// drops the reference as soon as finishing starts.
		speechChatInstance = null;
	}

	/**
	 * Only onChatMsg acts; the machine and people text callbacks are ignored here.
	 */
	class MySpeechChatListener implements ISpeechChatListener {

		@Override
		public void onMachineText(String content) {

		}

		@Override
		public void onPeopleText(String content) {

		}

		@Override
		public void onChatMsg(ChatMessage entity) {
			sendChatMsg(entity);
		}

	}

}

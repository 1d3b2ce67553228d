/*
 * Shows a help dialog for the WeChat assistant that speaks two greeting phrases and closes itself.
 * onCreate inflates the new-message dialog layout, and init hides its new-message panel and wires
 * the OK and cancel views. gotoReplayView then shows the reply panel with a blank message. The
 * first onResume queues both phrases on the VoiceManager, with a listener that writes playback
 * status into tv_replay_msg, and starts an 8-second close timer. The back key, the left and right
 * keys, both buttons and the timer all exit through dofinish, which stops WeChat playback, cancels
 * the timer and finishes without the slide-down animation.
 */
package com.calviria.ijiazu.wechat.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.ui.RoundImageView;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.TCAgentUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuWeiXinData;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;
import com.calviria.ijiazu.wechat.util.WechatUtil;

public class WechatHelpActivity extends WechatBaseActivity{
	/**
	 * Set in onCreate and cleared by dofinish only while it still points to this screen.
	 */
	public static WechatHelpActivity instance = null;

	private final String TAG = WechatHelpActivity.class.getSimpleName();

	/**
	 * True only between onResume and onPause.
	 */
	public boolean isShowing = false;

	/**
	 * Set once by playHint and never reset here, so each instance plays the greeting and starts
	 * the timer only once.
	 */
	private boolean isPlaying = false;

	public Context context;

	private RoundImageView iv_self_photo;
	private RelativeLayout rl_replay;
	private RelativeLayout rl_newmsg;
	private TextView tv_replay_title;
	private TextView tv_replay_msg;

	public WechatHelpActivity getInstance() {
		return instance;
	}

	/**
	 * Looks up tv_replay_msg again if it is unset, blanks it and reveals the reply panel and
	 * photo. It relies on init having already assigned rl_replay and iv_self_photo.
	 */
	private void gotoReplayView() {
		try {
			if (tv_replay_msg == null) {
				tv_replay_msg = (TextView) findViewById(R.id.tv_replay_msg);
			}
			tv_replay_msg.setText("");
		} catch (Exception e) {
			e.printStackTrace();
		}

		rl_replay.setVisibility(View.VISIBLE);
		iv_self_photo.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wechat_newmsg_dialog);
		instance = this;
		// init must run before gotoReplayView, since gotoReplayView uses the views that init looks
		// up.
		init();
		gotoReplayView();
	}

	private TextView tv_action_replay;

	public void init() {
		iv_self_photo = (RoundImageView) findViewById(R.id.iv_self_photo);
		iv_self_photo.setImageResource(R.drawable.wx_help_user);

		rl_replay = (RelativeLayout) findViewById(R.id.rl_replay);
		rl_newmsg = (RelativeLayout) findViewById(R.id.rl_newmsg);
		// Hides the new-message panel so that only the reply panel serves as this help view.
		rl_newmsg.setVisibility(View.GONE);

		tv_replay_title = (TextView) findViewById(R.id.tv_replay_title);
		tv_replay_title.setTextColor(getResources().getColor(R.color.white));

		tv_replay_title.setText(getResources().getString(R.string.firstpage_wechat));

		tv_replay_msg = (TextView) findViewById(R.id.tv_replay_msg);
		tv_replay_msg.setText("");

		tv_action_replay = (TextView) findViewById(R.id.tv_action_replay);
		tv_action_replay.setText("OK确定");
		tv_action_replay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TCAgentUtil.onEvent(context, "收微信", "回复按钮");
				dofinish();
			}
		});

		View rl_cancel = findViewById(R.id.rl_cancel);
		rl_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Stops playback here only when VoiceManager reports it is playing; dofinish then
				// cancels WeChat playback regardless.
				VoiceManager voiceManager = VoiceManager.getVoiceManager();
				if (voiceManager.isPlaying()) {
					FoUtil.printLog("999999999999999999 rl_cancel");
					WechatUtil.cancelWeiXinPlay();
				}

				needExitAnim = false;
				dofinish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		isShowing = true;
		// Marks the help screen as foreground in KeyActionCenter; onPause removes the mark.
		onResumeSelf();

		playHint();

	}

	protected void onResumeSelf() {
		KeyActionCenter.getInstance().setWeiXinHelpForeground();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShowing = false;
		KeyActionCenter.getInstance().removeWeiXinHelpForeground();
	}

	/**
	 * Starts the close timer, then pushes two items in order: WEIXIN_START_NEW and then
	 * WEIXIN_START_ADD. Both are spoken by local TTS and report to the same listener.
	 */
	private void playHint() {
		if (!isPlaying) {
			startCloseTime();
			isPlaying = true;
			IjiazuWeiXinData data = new IjiazuWeiXinData();
			data.actionType = VoiceConstants.ActioinType.WEIXIN_START_NEW;
			data.describe = "主人,我是您的微信助手";
			VoiceManagerTools.printLog("JOKE消息:" + data.describe);
			data.isLocalTTSPlay = true;
			data.voiceManagerSoundListener = myIVoiceManagerSoundListener;
			VoiceManager.getVoiceManager().pushData(data);

			IjiazuWeiXinData data1 = new IjiazuWeiXinData();
			data1.actionType = VoiceConstants.ActioinType.WEIXIN_START_ADD;
			data1.describe = "可以为您接收和回复微信";
			VoiceManagerTools.printLog("JOKE消息:" + data1.describe);
			data1.isLocalTTSPlay = true;
			data1.voiceManagerSoundListener = myIVoiceManagerSoundListener;
			VoiceManager.getVoiceManager().pushData(data1);
		}
	}

	/**
	 * Both greeting items share this listener. onStart and onComplete write a playback status into
	 * tv_replay_msg, and fall back to looking up tv_newmsg_msg if the field is unset. The other
	 * callbacks only log or do nothing.
	 */
	private IVoiceManagerSoundListener myIVoiceManagerSoundListener = new IVoiceManagerSoundListener() {

		@Override
		public void onStart(int actionType, String describe) {

			if (tv_replay_msg == null) {
				tv_replay_msg = (TextView) findViewById(R.id.tv_newmsg_msg);
			}

			if (tv_replay_msg != null) {
				tv_replay_msg.setText("播放中...");
			}

		}

		@Override
		public void onPause(int actioinType, String describe) {

		}

		@Override
		public void onError(int actioinType, String describe) {
			VoiceManagerTools.printLog("WechatHelpActivity onError:");

		}

		@Override
		public void onCancel(int actioinType, String describe) {
			VoiceManagerTools.printLog("WechatHelpActivity onCancel:");

		}

		@Override
		public void onComplete(int actionType, String txt) {
			VoiceManagerTools.printLog("WechatHelpActivity txt:" + txt);

			if (tv_replay_msg == null) {
				tv_replay_msg = (TextView) findViewById(R.id.tv_newmsg_msg);
			}

			if (tv_replay_msg != null) {
				tv_replay_msg.setText("已播放");
			}

		}

		@Override
		public void onAllComplete(int actionType) {
			VoiceManagerTools
					.printLog("WechatHelpActivity onAllComplete:");

		}
	};

	@Override
	public void onBackPressed() {
		dofinish();
	}

	public void leftPressed() {
		FoUtil.printLog("WechatHelpActivity leftPressed");
		dofinish();
	}

	public void rightPressed() {
		FoUtil.printLog("WechatHelpActivity rightPressed");
		dofinish();
	}

	public void upPressed() {

	}

	public void downPressed() {

	}

	/**
	 * The common exit path; it skips the exit animation, stops playback, drops the timer and
	 * clears instance.
	 */
	protected void dofinish() {
		FoUtil.printLog("dofinish");

		// Cleared before super.finish() so that WechatBaseActivity.finish skips the push_down_out
		// transition.
		needExitAnim = false;

		FoUtil.printLog("999999999999999999dofinish");
		WechatUtil.cancelWeiXinPlay();

		// Dropping the pending CLOSE_SELF stops the timer from calling dofinish a second time
		// after a manual exit.
		timeHandler.removeMessages(CLOSE_SELF);
		super.finish();
		// Leaves instance alone if a newer help screen has already replaced it.
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * 8000 ms, so the dialog closes itself 8 seconds after the greeting is queued.
	 */
	private final int CLOSE_WAIT_TIME = 8000;
	private final int CLOSE_SELF = 2015112599;

	// closes the dialog automatically after CLOSE_WAIT_TIME ms
	private void startCloseTime() {
		timeHandler.sendEmptyMessageDelayed(CLOSE_SELF,
				CLOSE_WAIT_TIME);
	}

	/**
	 * The handler binds to the thread that constructs the activity, so dofinish runs there when
	 * CLOSE_SELF arrives. Any other message code is ignored.
	 */
	Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			FoUtil.printLog("WechatHelpActivity timeHandler run");
			if (msg != null) {
				switch (msg.what) {
				case CLOSE_SELF:

					needExitAnim = false;
					dofinish();
					break;
				}
			}
		}
	};

}

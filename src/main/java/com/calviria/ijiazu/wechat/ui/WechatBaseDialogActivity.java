/*
 * Runs a staged dialog for incoming WeChat messages, with the current stage held in
 * currentViewIndex. onCreate and onNewIntent read the sender, the counts and the TTS text from the
 * intent. Accepting the first prompt plays the unread messages through WechatMsgService with a
 * shared sound listener, whose onAllComplete either keeps playing or opens the reply prompt once
 * nothing is unread. Taps and the left, right, up and down keys go through clickCancel and
 * rightPressed, which switch on the stage. Stage changes report an action such as "stopgetmsg",
 * "canretrievemsg" or "cancel" to WechatMsgController and as a broadcast, and a Handler timer
 * cancels idle prompts after CLOSE_WAIT_TIME.
 */
package com.calviria.ijiazu.wechat.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.voice.VoiceInvokeAdapter;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.voice.recorder.VoiceRecorder;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuWeiXinData;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;
import com.calviria.ijiazu.wechat.auth.WechatAuthController;
import com.calviria.ijiazu.wechat.controller.WechatMsgController;
import com.calviria.ijiazu.wechat.controller.WechatReciverController;
import com.calviria.ijiazu.wechat.controller.WechatReplyController;
import com.calviria.ijiazu.wechat.data.WechatConst;
import com.calviria.ijiazu.wechat.data.WechatContactModel;
import com.calviria.ijiazu.wechat.service.WechatContactService;
import com.calviria.ijiazu.wechat.service.WechatMsgService;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;
import com.calviria.ijiazu.wechat.util.WechatContactAdapter;
import com.calviria.ijiazu.wechat.util.WechatUMAnalyze;
import com.calviria.ijiazu.wechat.util.WechatUtil;

import java.util.ArrayList;

/**
 * The layout comes from getLayoutID(), so a subclass can supply its own layout if it keeps every
 * view id that onCreate looks up.
 */
public class WechatBaseDialogActivity extends WechatBaseActivity {
	private static String TAG = "[wechat_debug]WechatBaseDialogActivity";
	/**
	 * Intent extra keys: SHOWMSG is text for tv_msg, USERID and USERNAME identify the sender,
	 * PLAYMSG is the full TTS text and PLAYMSG2 the alternative once the full-play quota is used
	 * up, and NOREAD_MSGNUMBER feeds showFirstDialog.
	 */
	public static final String SHOWMSG = "SHOWMSG";
	public static final String USERNAME = "USERNAME";
	public static final String USERID = "USERID";
	public static final String ISNAVI = "ISNAVI";
	public static final String PLAYMSG = "PLAYMSG";
	public static final String PLAYMSG2 = "PLAYMSG2";	
	public static final String NOREAD_MSGNUMBER = "NOREAD_MSGNUMBER";

	/**
	 * When this boolean extra is true, onCreate hides the yes/no prompt and opens the contact list
	 * (stage 3) instead.
	 */
	public static final String SHOW_CONTACTS_LIST = "SHOW_CONTACTS_LIST";//有新消息,是否显示微信联系人列表

	/**
	 * Set in onCreate and cleared only in dofinish. A plain finish(), as in the rl_cancel handler
	 * or onFinish, leaves it pointing at the closed activity.
	 */
	public static WechatBaseDialogActivity instance = null;

	private View ll_yn;
	private ImageView tv_user;
	private TextView tv_noreadmsgcount;
	private View rl_weixinreply;
	private TextView tv_replymsg;

	/**
	 * Stage of the dialog: 0 is the yes/no prompt, 1 is message playback, 2 is the reply prompt
	 * and 3 is the contact list. The show* methods and clickCancel set it, and the key handlers
	 * and onPause branch on it.
	 */
	public int currentViewIndex = 0;

	private ListView lv_weixincontactlist;

	private View rl_weixincontactlist;

	private ArrayList<WechatContactModel> contacts;

	private View rl_root;

	/**
	 * True between onResume and onPause, so other code can tell whether the dialog is on screen.
	 */
	public boolean isShowing = false;

	/**
	 * newUID and newUName always hold the sender from the latest intent, and currentUID and
	 * currentUName hold the contact being played or replied to. ynViewYesClick copies new into
	 * current, while list moves and clicks overwrite only the current pair.
	 */
	private String newUID;//新消息的userid
	private String newUName;//新消息的发送者

	private String currentUID;//当前展示的用户id
	private String currentUName;//当前用户

	private long firstTime = -1;

	private WechatContactAdapter wechatContactAdapter;

	public WechatBaseDialogActivity getInstance() {
		return instance;
	}

	protected int getLayoutID() {
		return R.layout.activity_yn_dialog;
	}

	private String msg;
	private String playMsg;

	/**
	 * Fetched again on every onResume and null before the first one. sendToVoiceUI treats null as
	 * "no voice mask showing".
	 */
	private SpeechActionController speechActionController;

	private ImageView iv_playmsg_user;
	private TextView tv_playmsg_username;
	private TextView tv_playmsg_noreadmsgcount;
	private View ll_playmsg;

	/**
	 * Key codes for sendToVoiceUI. Its range check relies on LEFT being the lowest value and DOWN
	 * the highest.
	 */
	private final int KEY_LEFT_CLICK = 0;
	private final int KEY_RIGHT_CLICK = 1;
	private final int KEY_UP_CLICK = 2;
	private final int KEY_DOWN_CLICK = 3;
	/**
	 * Time of the last accepted contact-list click, used by onListClick's 2000 ms debounce. Zero
	 * means no click has been accepted yet.
	 */
	long wXContactListClickTime=0;
	/**
	 * Wires every panel and button before reading the intent. initWXContactList has to run before
	 * showWeiXinContactListView, because that method dereferences wechatContactAdapter.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so these two
		// lines cannot swap.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutID());

		instance = this;

		//播放新消息界面
		ll_playmsg = this.findViewById(R.id.ll_playmsg);
		// Tapping the playback panel skips the rest of the playback and goes straight to reply
		// recording.
		ll_playmsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				playViewClick();
			}
		});
		iv_playmsg_user = (ImageView) this.findViewById(R.id.iv_playmsg_user);

		tv_playmsg_username = (TextView) this
				.findViewById(R.id.tv_playmsg_username);
		tv_playmsg_noreadmsgcount = (TextView) this
				.findViewById(R.id.tv_playmsg_noreadmsgcount);

		ll_yn = this.findViewById(R.id.ll_yn);

		tv_user = (ImageView) this.findViewById(R.id.tv_user);

		tv_noreadmsgcount = (TextView) this.findViewById(R.id.tv_noreadmsgcount);
		rl_weixinreply = this.findViewById(R.id.rl_weixinreply);

		rl_weixincontactlist = this.findViewById(R.id.rl_weixincontactlist);

		lv_weixincontactlist = (ListView) this
				.findViewById(R.id.lv_weixincontactlist);
		rl_root = this.findViewById(R.id.rl_root);

		View rl_cancel = this.findViewById(R.id.rl_cancel);
		// Stops any playback, runs the cancel step for the current stage, then closes the activity
		// whatever stage it was in. The inherited needExitAnim flag is cleared before finishing.
		rl_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VoiceManager vm = VoiceManager.getVoiceManager();
				if(vm.isPlaying()){
					WechatUtil.cancelWeiXinPlay();
				}
				needExitAnim = false;
				clickCancel();
				finish();
			}
		});

		View tv_no = this.findViewById(R.id.tv_no);

		// "No" on the first prompt goes through clickCancel, which moves to the contact list
		// instead of closing.
		tv_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickCancel();
			}
		});

		View tv_yes = this.findViewById(R.id.tv_yes);

		tv_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ynViewYesClick();
			}
		});

		tv_replymsg = (TextView) this.findViewById(R.id.tv_replymsg);

		View tv_replyno = this.findViewById(R.id.tv_replyno);

		// "No" on the reply prompt stops the other playback, hides the list and reply panel, and
		// replays the whole conversation, because isRelay true routes to startRePlayMSG.
		tv_replyno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				WechatAuthController.getInstance().stopPlay();

				rl_weixincontactlist.setVisibility(View.INVISIBLE);
				showWeiXinReplyView(false, false);

				showWeiXinMsgPlayView(true, false, true);
			}
		});

		View tv_replyyes = this.findViewById(R.id.tv_replyyes);

		// Cancels the reply-stage timer first, so that clickCancel cannot fire while recording
		// opens.
		tv_replyyes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endCloseTime(THREE_DIALOG_TIME);
				showWeiXinRecordActivity();
			}
		});

		initWXContactList();

		Intent intent = getIntent();

		// showContactsListFroIntent already sets stage 3 when the flag is true, so the list is
		// shown before init runs.
		boolean isShowList = showContactsListFroIntent(intent);

		if (isShowList) {
			ll_yn.setVisibility(View.GONE);
			this.showWeiXinContactListView(true, true);
		}

		// isOnNewIntent is false here, so init queues the PLAYMSG announcement only while the
		// stage is still 0. On the list path the stage is 3, so nothing is spoken.
		init(intent, false);

		// The first prompt appears only when NOREAD_MSGNUMBER is above zero. A missing extra
		// defaults to 0 and leaves every panel hidden.
		if (!isShowList) {
			VoiceManagerTools.printLog("showContactsListFroIntent false");
			int noreadmumber = intent.getIntExtra(WechatBaseDialogActivity.NOREAD_MSGNUMBER, 0);
			showFirstDialog(noreadmumber, true);
		}
	}

	/**
	 * Copies the intent extras into msg, newUID, playMsg and newUName. A missing SHOWMSG becomes
	 * "" and leaves tv_msg unchanged. A missing ID or name is only logged and leaves the field
	 * null.
	 */
	private void init(Intent intent, boolean isOnNewIntent) {
		msg = intent.getStringExtra(SHOWMSG);
		if (FoUtil.isEmptyString(msg)) {
			Log.e(TAG, "DialogActivity MSG is null");
			msg = "";
		} else {
			Log.e(TAG, "DialogActivity MSG:" + msg);
		}		

		newUID = intent.getStringExtra(USERID);
		if (FoUtil.isEmptyString(newUID)) {
			Log.e(TAG, "DialogActivity userID is null");
			FoUtil.printLog("*******************************8userID is null");
		} else {
			Log.e(TAG, "DialogActivity userID:" + newUID);
		}
		playMsg = intent.getStringExtra(PLAYMSG);

		if (FoUtil.isEmptyString(playMsg)) {

			Log.e(TAG, "DialogActivity playMsg is null");
		} else {
			Log.e(TAG, "DialogActivity playMsg:" + playMsg);
			// Only the first intent at stage 0 speaks here; onNewIntent passes true and uses
			// playNewMsgHint instead. canPlayFullMsg is called for its side effect of counting
			// this play against the shared quota, and its result is not used.
			if (currentViewIndex == 0 && !isOnNewIntent) {
				canPlayFullMsg();//限制新消息播放次数
				IjiazuWeiXinData data = new IjiazuWeiXinData();
				// The item is queued as WEIXIN_START_ADD, spoken through local TTS, and skipped
				// when the text is empty.
				data.actionType = VoiceConstants.ActioinType.WEIXIN_START_ADD;
				data.describe = playMsg;
				data.isTTS = true;

				data.isLocalTTSPlay = true;
				VoiceManagerTools.printLog("JOKE消息:" + playMsg);
				if (!FoUtil.isEmptyString(data.describe)) {
					VoiceManager.getVoiceManager().pushData(data);
				}

			}
		}

		newUName = intent.getStringExtra(USERNAME);
		if (FoUtil.isEmptyString(newUName)) {
			Log.e(TAG, "DialogActivity username is null");
		} else {
			Log.e(TAG, "DialogActivity username:" + newUName);
		}

		// tv_msg is looked up on every call, and a blank message leaves its previous text in
		// place.
		if (!FoUtil.isEmptyString(msg)) {
			TextView tv_msg = (TextView) this.findViewById(R.id.tv_msg);
			tv_msg.setText(msg);
		}
	}

	/**
	 * Marks stage 3 as a side effect when the flag is set, and returns the flag so that onCreate
	 * can choose the list path.
	 */
	private boolean showContactsListFroIntent(Intent intent) {

		VoiceManagerTools.printLog("showContactsListFroIntent start");
		boolean needShow = intent.getBooleanExtra(SHOW_CONTACTS_LIST, false);

		VoiceManagerTools.printLog("showContactsListFroIntent SHOW_CONTACTS_LIST:"
				+ needShow);
		if (needShow) {
			this.currentViewIndex = 3;
		}
		return needShow;
	}


	/**
	 * 获取当前的选中联系人
	 */
	private WechatContactModel getNowSelect() {
		WechatContactModel nowSelect = null;

		if (contacts != null && contacts.size() > 0) {
			for (int i = 0; i < contacts.size(); i++) {
				WechatContactModel m = contacts.get(i);

				if (m != null && m.isSelected) {

					nowSelect = m;
					break;
				}
			}
		}

		return nowSelect;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		FoUtil.printLog(TAG + "  onNewIntent currentViewIndex:" + currentViewIndex);
		this.refreshList();
		// Diagnostic only: this logs when sending is blocked or audio is playing and does not
		// change the flow.
		if (!WechatMsgController.getInstance().canSendWXMsg() || VoiceManager.getVoiceManager().isPlaying()) {

			FoUtil.printLog("VoiceManager.getVoiceManager().isPlaying():" + VoiceManager.getVoiceManager().isPlaying());
			FoUtil.printLog("currentViewIndex:" + currentViewIndex);
			FoUtil.printLog("Fail********************************");
		}
		// Saved before init overwrites newUID, so the old and new senders can be compared.
		String lastNewID = newUID;

		init(intent, true);

		if (currentViewIndex == 0 || currentViewIndex == 3) {

			// Counts as a new sender when either ID is empty or they differ. For example "a" then
			// "b" speaks the hint, while "a" then "a" only beeps, and stays silent if audio is
			// already playing.
			if (FoUtil.isEmptyString(lastNewID)||FoUtil.isEmptyString(newUID)||!lastNewID.equals(newUID)) {
				playNewMsgHint(intent);
			} else {
				if (!VoiceManager.getVoiceManager().isPlaying()) {
					FoUtil.playKeySound("keysound_phone.wav");//播放提示音
				}
			}

        int noreadmumber = intent.getIntExtra(WechatBaseDialogActivity.NOREAD_MSGNUMBER, 0);
			// showFirstDialog resets the stage to 0 when the count is positive, so a new message
			// arriving at the contact list brings the prompt back without animation.
			showFirstDialog(noreadmumber, false);
		}
	}
	/**
	 * Queues a WEIXIN_START_NEW announcement. It uses PLAYMSG while canPlayFullMsg allows and
	 * PLAYMSG2 otherwise. Nothing is queued when the chosen extra is empty, and any exception is
	 * swallowed.
	 */
	private void playNewMsgHint(Intent intent){
		try {

			IjiazuWeiXinData data = new IjiazuWeiXinData();
			data.actionType = VoiceConstants.ActioinType.WEIXIN_START_NEW;
			if (this.canPlayFullMsg()) {
				data.describe = intent.getStringExtra(PLAYMSG);
				VoiceManagerTools.printLog("JOKE消息:" + PLAYMSG);
			} else {
				data.describe = intent.getStringExtra(PLAYMSG2);
				VoiceManagerTools.printLog("JOKE消息:" + PLAYMSG2);
			}

			if (!FoUtil.isEmptyString(data.describe)) {
				data.isLocalTTSPlay = true;
				VoiceManager.getVoiceManager().pushData(data);
			}		

		} catch (Exception e) {

		}
	}
	/***
	 * 当前新闻是否可以完整播放
	 * @return
	 */
	private boolean canPlayFullMsg() {

		boolean isCanPlay = true;

		long currentTime = System.currentTimeMillis();
		// On the very first call this sets the window start to now. The elapsed time is then 0, so
		// the call falls into the in-window branch below.
		if (WechatUtil.currentFullMSGPlayTime <= 0) {
			WechatUtil.currentFullMSGPlayTime = currentTime;

			FoUtil.printLog("canPlaMyVoiceManagerSoundListener onCompleteyFullMsg A");


		}

		if ((currentTime - WechatUtil.currentFullMSGPlayTime) < WechatUtil.TimeInterval) {

			if (WechatUtil.currentFullMsgTime >= WechatUtil.FullMsgPlayNumber) {

				FoUtil.printLog("canPlayFullMsg B");
				isCanPlay = false;
			} else {

				WechatUtil.currentFullMsgTime++;
				FoUtil.printLog("canPlayFullMsg C");
			}

		} else {

			WechatUtil.currentFullMsgTime = 1;
			WechatUtil.currentFullMSGPlayTime = currentTime;
			FoUtil.printLog("canPlayFullMsg D");
		}

		FoUtil.printLog("canPlayFullMsg currentFullMsgTime:" + WechatUtil.currentFullMsgTime + " isCanPlay:" + isCanPlay);

		return isCanPlay;
	}

	/**
	 * Opens WechatMsgActivity for the current contact unless the recorder is running, then
	 * finishes this dialog. If the key action center is speaking, it returns before finishing and
	 * the dialog stays open.
	 */
	private void gotoWeiXinMsgActivity() {
		if (KeyActionCenter.getInstance().isSpeaking()) {
			Log.e(TAG, "*playWeiXinMsg KeyActionCenter.getInstance().isSpeaking()");
			return;
		}
		if (VoiceRecorder.getInstance().isRecord()) {
			Log.e(TAG, "*playWeiXinMsg VoiceRecorder.getInstance().isRecord()");
		} else {
			Log.e(TAG, "*OK 键按下,播放消息  userID = " + currentUID + ",  username = "
					+ currentUName);

			Intent intent = new Intent(this, WechatMsgActivity.class);
			intent.putExtra("contact_userid", currentUID);
			intent.putExtra("contact_userName", currentUName);
			startActivity(intent);
		}

		dofinish(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isShowing = true;
		onResumeSelf();

		speechActionController = SpeechActionController
				.getSpeechActionController();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShowing = false;
		onPauseSelf();

		// 界面退出时，通知消息服务，可以再次回复微信消息了
		if (currentViewIndex == 1 || currentViewIndex == 2) {
			sendWXUIBroadcast("com.weixin.wxmsg.ui.canretrievemsg",
					currentUID);
		}
	}

	/**
	 * Empty hook that subclasses can override; it runs after isShowing is cleared.
	 */
	protected void onPauseSelf() {

	}

	/**
	 * Hook run on every resume. The default marks this dialog as foreground in KeyActionCenter so
	 * that key events reach it.
	 */
	protected void onResumeSelf() {
			KeyActionCenter.getInstance().setWeiXinDialogForeground();
	}

	@Override
	public void onBackPressed() {
		Log.e(TAG, "DialogActivity onBackPressed");
		clickCancel();
	}

	/**
	 * Time of the last accepted onAllComplete, used to drop repeats within 1000 ms.
	 */
	private long lastTimeForonAllComplete=0;
	/**
	 * The single listener passed to every WechatMsgService play call. Its view updates go through
	 * a main-looper Handler rather than touching views directly.
	 */
	private IVoiceManagerSoundListener myIVoiceManagerSoundListener = new IVoiceManagerSoundListener() {

		@Override
		public void onStart(int priority, String describe) {

			// The unread count is read in the callback and only the text update is posted. The
			// count is captured as a final local so the Runnable can use it.
			final int noReadNumber = WechatServiceFactory.getWechatMsgService()
					.getUnReadMsgCount(currentUID);
			try {
				Handler h = new Handler(WechatBaseDialogActivity.this.getMainLooper());
				h.post(new Runnable() {
					@Override
					public void run() {
						tv_playmsg_noreadmsgcount.setText("" + noReadNumber);
					}
				});
			} catch (Exception e) {

			}
			VoiceManagerTools.printLog("123 onStart 123:" + describe + " noReadNumber:" + noReadNumber);
		}

		@Override
		public void onPause(int priority, String describe) {

		}

		@Override
		public void onComplete(int priority, String describe) {
			VoiceManagerTools.printLog("123 onComplete 123");
		}

		@Override
		public void onError(int priority, String describe) {

		}

		@Override
		public void onCancel(int priority, String describe) {

		}

		@Override
		public void onAllComplete(int priority) {
			SpeechUtils.printLog(TAG,"  getUnReadMsgCount onAllComplete  ");
			if(lastTimeForonAllComplete==0){
				lastTimeForonAllComplete = System.currentTimeMillis();

			}else if((System.currentTimeMillis() - lastTimeForonAllComplete) < 1000){

				return;
			}
			lastTimeForonAllComplete = System.currentTimeMillis();
			// If the lookup throws, the count stays 0, so the flow falls through to the reply
			// prompt instead of playing more.
			int noReadNumber = 0;
			try {
				noReadNumber = WechatServiceFactory.getWechatMsgService()
						.getUnReadMsgCount(currentUID);
			} catch (Exception e) {
				e.printStackTrace();
				if (FoUtil.isNeedPrintLog()) {
					if (FoUtil.isEmptyString(currentUID)) {
						FoUtil.printErrorLog("WechatServiceFactory.getWechatMsgService().getUnReadMsgCount(currentUID); currentUID==null");
					} else {
						FoUtil.printErrorLog("WechatServiceFactory.getWechatMsgService().getUnReadMsgCount(currentUID); == null");
					}
				}  
			}
			// Unread messages remain, so playback continues. startPlayMsg checks the count again
			// before playing.
			if (noReadNumber > 0) {

				WechatBaseDialogActivity.this.startPlayMsg();
			} else {

				// The reply prompt is not shown while either reply mask activity is on screen, so
				// two reply UIs never stack.
				if ((WechatReplyMaskActivity.instance != null&&WechatReplyMaskActivity.instance.isShowing)||(WechatNaviReplyMaskActivity.instance != null&&WechatNaviReplyMaskActivity.instance.isShowing)) {

					return;
				}

				VoiceManagerTools.printLog("播放完毕进入回复界面");

				VoiceManagerTools.printLog("123 onAllComplete 123");


				try {

					Handler h = new Handler(WechatBaseDialogActivity.this.getMainLooper());
					// The reply menu opens 500 ms after playback ends, on the main looper.
					h.postDelayed(new Runnable() {

						@Override
						public void run() {
							showRelayMenu();
						}
					}, 500);


				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};
	/**
	 * Delay in milliseconds before an idle prompt is cancelled through timeHandler.
	 */
	private final int CLOSE_WAIT_TIME = 10000;
	/**
	 * These are used only as Message.what codes in timeHandler and removeMessages; all that
	 * matters is that the two differ.
	 */
	private final int FITST_DIALOG_TIME = 2015101229;
	private final int THREE_DIALOG_TIME = 2015101230;
	/**
	 * Created with the no-argument Handler constructor while the activity is constructed, so it
	 * runs on that thread's looper. Both timer codes call clickCancel for whatever stage is
	 * current when the message fires.
	 */
	Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			FoUtil.printLog(TAG+" timeHandler run");
			if (msg == null) {
				return;
			}

			if (msg.what == FITST_DIALOG_TIME) {
				clickCancel();
			} else if (msg.what == THREE_DIALOG_TIME) {
				clickCancel();
			}
		}
	};

	public void sendWXGetMsg() {
	}

	/**
	 * Returns quietly when the current contact has nothing unread. Otherwise it calls playMsg one
	 * second later with isFirst true. new Handler() needs a Looper on the calling thread.
	 */
	private void startPlayMsg() {
		final WechatMsgService wechatMsgService = WechatServiceFactory
				.getWechatMsgService();

		int noReadCount = wechatMsgService.getUnReadMsgCount(currentUID);

		if (noReadCount <= 0) {

			VoiceManagerTools.printLog("continuPlay currentUID:"
					+ currentUID + " 没有未读消息");

			return;
		}

		Handler hander = new Handler();
		hander.postDelayed(new Runnable() {

			@Override
			public void run() {
				WechatBaseDialogActivity.this.playMsg(currentUID, currentUName, true);
			}
		}, 1000);

	}

	/**
	 * Replays the whole conversation for the current contact after one second. Unlike
	 * startPlayMsg, it does not check the unread count.
	 */
	private void startRePlayMSG() {

FoUtil.printLog(">>>>>>>>>>>>startRePlayMSG");
		Handler hander = new Handler();
		hander.postDelayed(new Runnable() {

			@Override
			public void run() {
				WechatBaseDialogActivity.this.playAllMsg(currentUID, currentUName, true);
			}
		}, 1000);

	}

	/**
	 * Accepts the first prompt. It cancels the prompt timer, hides the list and stops other
	 * playback. One second later it fills the playback panel for the last intent's sender, copies
	 * newUID and newUName into the current fields, and starts playback.
	 */
	private void ynViewYesClick() {
		endCloseTime(FITST_DIALOG_TIME);
		FoUtil.printLog(TAG+" start ynViewYesClick currentViewIndex:"+currentViewIndex);
		if (rl_weixincontactlist.getVisibility() == View.VISIBLE) {
			rl_weixincontactlist.setVisibility(View.INVISIBLE);
		}
		WechatAuthController.getInstance().stopPlay();

		Handler hander = new Handler(this.getMainLooper());
		hander.postDelayed(new Runnable() {

			@Override
			public void run() {
				ll_yn.setVisibility(View.INVISIBLE);

				try {

					WechatContactService wechatContactService = WechatServiceFactory
							.getWechatContactService();
					String imageID = wechatContactService.getUserAvatar(newUID);

					Bitmap bitMap = wechatContactService
							.getUserAvatarBitmap(imageID);

					// A missing or recycled avatar bitmap falls back to the default WeChat image,
					// and lookup failures are only printed.
					if (bitMap != null && !bitMap.isRecycled()) {
						iv_playmsg_user.setImageBitmap(bitMap);
					} else {
						iv_playmsg_user
								.setImageResource(R.drawable.weixin_default);
					}

					tv_playmsg_username.setText(newUName);

					int noReadNumber = WechatServiceFactory
							.getWechatMsgService().getUnReadMsgCount(newUID);

					tv_playmsg_noreadmsgcount.setText("" + noReadNumber);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Must run before showWeiXinMsgPlayView, because startPlayMsg reads currentUID to
				// pick whose messages to play.
				currentUID = newUID;
				currentUName = newUName;

				WechatBaseDialogActivity.this.showWeiXinMsgPlayView(true, true,
						false);
			}
		}, 1000);

		// This runs at once, not inside the delayed Runnable, so it carries currentUID from before
		// the copy above.
		sendWXUIBroadcast("com.weixin.wxmsg.ui.stopgetmsg",
				currentUID);

		WechatUMAnalyze.onEvent("WECHAT_ANALYZE_UNREAD_SHOW_OK");
		FoUtil.printLog(TAG+" start ynViewYesClick currentViewIndex:"+currentViewIndex);
	}
	/**
	 * 取消点击
	 */
	private void clickCancel() {
		FoUtil.printLog("clickCancel start getCurrentViewIndex():" + currentViewIndex);
		
		switch (currentViewIndex) {
		// Stage 0 ends the prompt timer and reports "cancel" for the prompt's sender, then moves
		// to the list.
		case 0:
			endCloseTime(FITST_DIALOG_TIME);
			WechatAuthController.getInstance().stopPlay();
			sendWXUIBroadcast("com.weixin.wxmsg.ui.cancel",
					newUID);

			ll_yn.setVisibility(View.GONE);

			// The list is already visible when onCreate took the SHOW_CONTACTS_LIST path. In that
			// case only the stage and the "canretrievemsg" action change, and the list is not
			// reloaded.
			if (rl_weixincontactlist != null
					&& rl_weixincontactlist.getVisibility() == View.VISIBLE) {
				this.currentViewIndex = 3;
				sendWXUIBroadcast(
						"com.weixin.wxmsg.ui.canretrievemsg",
						currentUID);
			} else {
				this.refreshList();
				this.showWeiXinContactListView(true, true);
			}
			WechatUMAnalyze
					.onEvent("WECHAT_ANALYZE_UNREAD_SHOW_CANCEL");
			break;
		// Stage 1 cancels playback only if audio is still playing, then always shows the list.
		case 1:
			VoiceManager vm = VoiceManager.getVoiceManager();
			if (vm.isPlaying()) {
				VoiceManagerTools.printLog("停止 微信播放 currentViewIndex:" + currentViewIndex);
				WechatUtil.cancelWeiXinPlay();
				sendWXUIBroadcast(
						"com.weixin.wxmsg.ui.cancel", currentUID);
			}
			showWeiXinContactListView(true, true);

			break;
		// Stage 2 goes to the list the same way as stage 0, without the prompt's "cancel" action,
		// and ends the reply timer.
		case 2:
			WechatAuthController.getInstance().stopPlay();

			if (rl_weixincontactlist != null
					&& rl_weixincontactlist.getVisibility() == View.VISIBLE) {
				this.currentViewIndex = 3;
				
				FoUtil.printLog("A4");
				sendWXUIBroadcast(
						"com.weixin.wxmsg.ui.canretrievemsg",
						currentUID);
			} else {
				this.refreshList();
				this.showWeiXinContactListView(true, true);
			}
			endCloseTime(THREE_DIALOG_TIME);

			break;
		// Stage 3 is the last step, so cancelling here finishes the activity.
		case 3:

			sendWXUIBroadcast(
					"com.weixin.wxmsg.ui.canretrievemsg",
					currentUID);
			dofinish(true);
			break;
		}
		FoUtil.printLog("clickCancel end getCurrentViewIndex():" + currentViewIndex);
		
	}
	/**
	 * Reports "canretrievemsg" for the current contact, finishes, clears the static instance, and
	 * sets push_down_out as the exit transition, which overridePendingTransition has to do right
	 * after finish().
	 */
	protected void dofinish(boolean sendUIMsg) {
		needExitAnim = false;
		sendWXUIBroadcast("com.weixin.wxmsg.ui.canretrievemsg",
				currentUID);
		super.finish();

		instance = null;
		overridePendingTransition(R.anim.push_down_out, R.anim.push_down_out);
	}

	/**
	 * Goes to the voice UI while its mask is showing; otherwise it acts as cancel for the current
	 * stage.
	 */
	public void leftPressed() {

		if(!sendToVoiceUI(KEY_LEFT_CLICK)){
			FoUtil.printLog(TAG+" WeChatDialogActivity leftPressed currentViewIndex:"+currentViewIndex);
			clickCancel();
		}

		
	}

	/**
	 * Returns true when the voice UI has taken the key, so the caller must not also act on it. It
	 * returns false for codes outside 0 to 3 or when no mask view is showing. Up and down return
	 * true while the mask shows, so they are consumed without reaching VoiceInvokeAdapter.
	 */
	private boolean sendToVoiceUI(int typeKey) {
		
		if(typeKey<KEY_LEFT_CLICK||typeKey>KEY_DOWN_CLICK){
			return false;
		}
		
		if(speechActionController == null||speechActionController.maskView==null||!speechActionController.maskView.isShowing()){
			return false;
		}
		
		switch (typeKey) {
		case KEY_LEFT_CLICK:
			VoiceInvokeAdapter.getVoiceInvokeAdapter().leftPressed(this);
			break;
		case KEY_RIGHT_CLICK:
			VoiceInvokeAdapter.getVoiceInvokeAdapter().rightPressed(this);
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Confirm key. At stage 0 it accepts the prompt, at 1 it skips to reply, at 2 it opens
	 * recording, and at 3 it opens the selected contact as if that row were clicked.
	 */
	public void rightPressed() {

		if(!sendToVoiceUI(KEY_RIGHT_CLICK)){
			FoUtil.printLog(TAG+" WeChatDialogActivity start rightPressed currentViewIndex:"+currentViewIndex);
			switch (currentViewIndex) {
			case 0:
				ynViewYesClick();
				break;
			case 1:
				playViewClick();
				break;
			case 2:
				if ((System.currentTimeMillis() - firstTime) > 1000) {
					endCloseTime(THREE_DIALOG_TIME);
					FoUtil.printLog("rightPressed() B");
					rl_weixinreply.setVisibility(View.INVISIBLE);
					showWeiXinRecordActivity();
				}

				break;
			case 3:
				// Checks the adapter's selection against the list size before treating it as a
				// click, because onListClick indexes contacts directly.
				int index = wechatContactAdapter.getCurrentSelectContactItem();
				if (contacts != null && index >= 0 && index < contacts.size()) {
					this.onListClick(index);
				}

				break;
			}
			FoUtil.printLog(TAG+" WeChatDialogActivity end rightPressed currentViewIndex:"+currentViewIndex);
		}
		
	}

	/**
	 * Reports "playfinish" to the controller, cancels playback, then opens recording, which also
	 * moves to the contact list.
	 */
	private void playViewClick() {
		if ((System.currentTimeMillis() - firstTime) > 1000) {
			FoUtil.printLog("rightPressed() 1");
			WechatMsgController.getInstance().uiActionCheck(
					"com.weixin.wxmsg.ui.playfinish", currentUID);
			WechatUtil.cancelWeiXinPlay();
			showWeiXinRecordActivity();
		}
	}

	/**
	 * Moves the list selection down, but only at stage 3 and when the voice UI has not taken the
	 * key.
	 */
	public void downPressed() {
		Log.e(TAG, "WeChatDialogActivity downPressed");

		if(!sendToVoiceUI(KEY_DOWN_CLICK)){
			if (currentViewIndex == 3) {
				moveContactIndex(false);
			}
		}
		
	}

	/**
	 * At stage 2 this does the same as the reply prompt's "No" button and replays the
	 * conversation. At stage 3 it moves the selection up.
	 */
	public void upPressed() {
		Log.e(TAG, "WeChatDialogActivity upPressed");
		if(!sendToVoiceUI(KEY_UP_CLICK)){
			if (currentViewIndex == 2) {
				WechatAuthController.getInstance().stopPlay();

				rl_weixincontactlist.setVisibility(View.INVISIBLE);
				showWeiXinReplyView(false, false);

				showWeiXinMsgPlayView(true, false, true);

			} else if (currentViewIndex == 3) {
				moveContactIndex(true);
			}
		}
		
	}

	/**
	 * Cancels playback, then moves the selection one step using the index that
	 * setSelectContactItem returns. -1 is only logged. When the returned index equals the old one,
	 * nothing is announced or scrolled.
	 */
	private void moveContactIndex(boolean isUp) {
		WechatUtil.cancelWeiXinPlay();
		if (currentViewIndex == 3) {
			FoUtil.printLog("moveContactIndex Start");
			int index = wechatContactAdapter.getCurrentSelectContactItem();
			int oldIndex = index;

			FoUtil.printLog("moveContactIndex old index:" + index);

			if (isUp) {
				index--;
			} else {
				index++;
			}
			index = wechatContactAdapter.setSelectContactItem(index);

			FoUtil.printLog("moveContactIndex new index:" + index);

			if (index == -1) {
				FoUtil.printLog("wechatContactAdapter.setContactItem ERROR 1");
			} else {
				if(index!=oldIndex){
					WechatContactModel contact = (WechatContactModel) wechatContactAdapter
							.getItem(index);

					if (contact != null) {
						currentUID = contact.userId;
						currentUName = contact.nickName;
						FoUtil.printLog("moveContactIndex 新用户ID和名称:"
								+ currentUID + " " + currentUName);

						// Speaks the newly selected contact's nickname as a WEIXIN_START_NEW item
						// through local TTS.
						IjiazuWeiXinData data = new IjiazuWeiXinData();

						data.isTTS = true;
						data.isLocalTTSPlay = true;
						data.actionType = VoiceConstants.ActioinType.WEIXIN_START_NEW;
						data.describe = currentUName;
						VoiceManager.getVoiceManager().pushData(data);
					}

					lv_weixincontactlist.setSelection(index);
				}
			}
		}
	}

	/**
	 * runOnUiThread runs the work immediately when called on the UI thread, so from onCreate or
	 * onNewIntent the new adapter exists when this returns.
	 */
	private void initListData() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initListDataOnUI();
			}
		});

	}
	/**
	 * Rebuilds contacts and a new adapter on every call, turning a null result into an empty list.
	 * It then selects currentUID's row, or row 0 when that contact is not found or currentUID is
	 * null.
	 */
	private void initListDataOnUI() {
		WechatContactService wechatContactService = WechatServiceFactory
				.getWechatContactService();
		contacts = wechatContactService.getWechatContacts(null);

		if (contacts == null) {
			contacts = new ArrayList<WechatContactModel>();
		}

		wechatContactAdapter = new WechatContactAdapter(this,
				contacts, wechatContactService);
		lv_weixincontactlist.setAdapter(wechatContactAdapter);

		int index = wechatContactAdapter.getContactIndex(currentUID);
		if (index == -1) {
			FoUtil.printLog("initListData() index== -1 userID:" + currentUID);
			index = 0;
		}

		wechatContactAdapter.setSelectContactItem(index);

		lv_weixincontactlist.setSelection(index);
	}
	/**
	 * The first click proceeds, and another within 2000 ms of the last accepted click is dropped.
	 * position must be a valid index into contacts; the ListView and rightPressed supply one.
	 */
	private void onListClick(int position){
		
		FoUtil.printLog(" Start lv_weixincontactlist.setOnItemClickListener()");
		if(wXContactListClickTime==0){
			wXContactListClickTime = System.currentTimeMillis();
		}else if((System.currentTimeMillis() - wXContactListClickTime) < 2000){
			return;
		}
		wXContactListClickTime = System.currentTimeMillis();
		
		FoUtil.printLog(" Start lv_weixincontactlist.setOnItemClickListener() 1");
		wechatContactAdapter.setSelectContactItem(position);
		currentUID = contacts.get(position).userId;
		currentUName = contacts.get(position).nickName;

		FoUtil.printLog("initWXContactList selectContact >> userID,username:"
				+ currentUID + "," + currentUName);
		WechatUtil.cancelWeiXinPlay();
		// Cancels playback before recording so the reply starts without audio playing.
		showWeiXinRecordActivity();//选择完联系人回复消息
		FoUtil.printLog(" Start lv_weixincontactlist.setOnItemClickListener() 2");
		
	}
	/**
	 * Loads the list data synchronously when called on the UI thread, then routes row clicks
	 * through the same debounced onListClick that the confirm key uses.
	 */
	private void initWXContactList() {

		initListData();

		lv_weixincontactlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FoUtil.printLog(" Start lv_weixincontactlist.setOnItemClickListener()");
				onListClick(position);
				
			}
		});



	}

	/**
	 * 显示回复菜单
	 */
	private void showRelayMenu() {
		String temp=IjiazuApp.getContext().getString(R.string.weixin_msg_replay);
		if(Depot.bleSuccess){
			temp=IjiazuApp.getContext().getString(R.string.weixin_msg_replay_ble);
		}
		WechatReciverController.getReciverController().playStateCentence(temp, true);//播放回复提示语
		VoiceManagerTools.printLog("showRelayMenu()");
		FoUtil.printLog("showRelayMenu()");

		String msg = getResources().getString(R.string.wechat_replay_msg1)
				+ currentUName;

		tv_replymsg.setText(msg);

		showWeiXinReplyView(true, true);
		FoUtil.printLog("showRelayMenu End:");
	}

	/**
	 * 显示对话框
	 * 
	 * @param noreadmumber
	 *            新消息数
	 */
	private void showFirstDialog(int noreadmumber, boolean needAnim) {

		if (noreadmumber > 0) {
			currentViewIndex = 0;

			try {
				WechatContactService wechatContactService = WechatServiceFactory
						.getWechatContactService();
				String imageID = wechatContactService.getUserAvatar(newUID);

				Bitmap bitMap = wechatContactService
						.getUserAvatarBitmap(imageID);

				if (bitMap != null && !bitMap.isRecycled()) {
					tv_user.setImageBitmap(bitMap);
				} else {
					tv_user.setImageResource(R.drawable.weixin_default);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			tv_noreadmsgcount.setText("" + noreadmumber);
			startCloseTime(FITST_DIALOG_TIME);

			ll_yn.setVisibility(View.VISIBLE);

			if (needAnim) {
				ll_yn.setAnimation(AnimationUtils.loadAnimation(
						WechatBaseDialogActivity.this, R.anim.popmenu_show_anim));
			}
		}
	}

	/**
	 * 显示播放微信消息的View
	 */
	private void showWeiXinMsgPlayView(boolean show, boolean needAnim,
			boolean isRelay) {
		FoUtil.printLog("showWeiXinReplyView:" + show);

		if (show) {

			ll_playmsg.setVisibility(View.VISIBLE);

			if (needAnim) {
				ll_playmsg.setAnimation(AnimationUtils.loadAnimation(
						WechatBaseDialogActivity.this, R.anim.popmenu_show_anim));
			}

			if (isRelay) {
				this.startRePlayMSG();
			} else {
				this.startPlayMsg();

			}
			currentViewIndex = 1;

			WechatMsgController.getInstance().uiActionCheck(
					"com.weixin.wxmsg.ui.stopgetmsg", currentUID);
		} else {
			ll_playmsg.setVisibility(View.INVISIBLE);

		}

		rl_root.invalidate();
	}

	/**
	 * 显示回复/播放的对话框
	 */
	private void showWeiXinReplyView(boolean show, boolean needAnim) {
		FoUtil.printLog("showWeiXinReplyView:" + show);

		if (show) {
			rl_weixinreply.setVisibility(View.VISIBLE);

			if (needAnim) {
				rl_weixinreply.setAnimation(AnimationUtils.loadAnimation(
						WechatBaseDialogActivity.this, R.anim.popmenu_show_anim));
			}
			currentViewIndex = 2;

			sendWXUIBroadcast("com.weixin.wxmsg.ui.stopgetmsg",
					currentUID);

			this.startCloseTime(THREE_DIALOG_TIME);

		} else {
			rl_weixinreply.setVisibility(View.INVISIBLE);
			this.endCloseTime(THREE_DIALOG_TIME);

		}

		rl_root.invalidate();
	}

	/**
	 * Showing sets stage 3, reports "canretrievemsg", and selects currentUID's row, or row 0 when
	 * the ID is empty or unknown. Either branch then hides the reply panel, which also cancels the
	 * reply timer.
	 */
	private void showWeiXinContactListView(boolean show, boolean needAnim) {
		FoUtil.printLog("showWeiXinContactListView:" + show);
		if (show) {
			currentViewIndex = 3;

			sendWXUIBroadcast(
					"com.weixin.wxmsg.ui.canretrievemsg",
					currentUID);
			// The fade-in animation is applied only when the list was not already visible, so
			// repeated calls do not replay it.
			if (rl_weixincontactlist.getVisibility() != View.VISIBLE) {

				rl_weixincontactlist.setVisibility(View.VISIBLE);

				if (needAnim) {
					rl_weixincontactlist
							.setAnimation(AnimationUtils
									.loadAnimation(
											WechatBaseDialogActivity.this,
											R.anim.popmenu_show_anim));
				}

			}

			int index = 0;
			if (!FoUtil.isEmptyString(currentUID)) {
				index = wechatContactAdapter.getContactIndex(currentUID);
			} else {
				FoUtil.printLog("showWeiXinContactListView() index ERROR userID:" + currentUID);
			}
			if (index == -1) {
				FoUtil.printLog("showWeiXinContactListView() index== -1 userID:" + currentUID);
				index = 0;
			}

			wechatContactAdapter.setSelectContactItem(index);

			lv_weixincontactlist.setSelection(index);


		} else {
			rl_weixincontactlist.setVisibility(View.INVISIBLE);
		}

		showWeiXinReplyView(false, false);

		rl_weixincontactlist.requestLayout();
		rl_root.invalidate();
	}

	/**
	 * Clears every selection flag, marks the chosen row, makes it the current contact and plays
	 * its messages on the UI thread. An out-of-range position throws into the catch block and is
	 * only printed.
	 */
	private void selectContact(int position) {
		VoiceManagerTools.printLog("selectContact()");
		FoUtil.printLog("selectContact()");
		try {
			clearAllSelect();

			contacts.get(position).isSelected = true;

			lv_weixincontactlist.setSelection(position);
			wechatContactAdapter.setSelectContactItem(position);

			currentUID = contacts.get(position).userId;
			currentUName = contacts.get(position).nickName;

			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					playMsg(currentUID, currentUName, true);
				}
			});
			VoiceManagerTools.printLog("A playMsg selectContact()");
			FoUtil.printLog("selectContact >> userID,username:" + currentUID
					+ "," + currentUName);
			this.refreshList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除所有被选中联系人
	 */
	private void clearAllSelect() {
		if (contacts == null || contacts.size() == 0) {
			return;
		}

		for (int i = 0; i < contacts.size(); i++) {
			contacts.get(i).isSelected = false;
		}
	}

	/**
	 * Passes the whole conversation to playWechatAllMsg with the shared listener, so that
	 * listener's onAllComplete decides what follows. Exceptions are only printed.
	 */
	private void playAllMsg(String userID, String username, boolean isFirst){
		FoUtil.printLog(">>>>>>>>>>>>playAllMsg");
		if (FoUtil.isEmptyString(username)) {
			username = "";
		}
		try {
			VoiceManagerTools.printLog("playMsg userID:" + userID
					+ " username:" + username);

			WechatMsgService wechatMsgService = WechatServiceFactory
					.getWechatMsgService();
			wechatMsgService.playWechatAllMsg(userID,myIVoiceManagerSoundListener,isFirst);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Uses the contact service's overall unread count, not this contact's. When it is positive,
	 * unread messages for userID are played; otherwise that contact's last message is replayed.
	 */
	private void playMsg(String userID, String username, boolean isFirst) {
		if (FoUtil.isEmptyString(username)) {
			username = "";
		}
		try {
			VoiceManagerTools.printLog("playMsg userID:" + userID
					+ " username:" + username);

			WechatMsgService wechatMsgService = WechatServiceFactory
					.getWechatMsgService();

			WechatContactService wechatContactService = WechatServiceFactory.getWechatContactService();
			int noReadMsgNumber = wechatContactService.getUnReadMsg();
			if (noReadMsgNumber > 0) {
				VoiceManagerTools.printLog("playMsg noReadMsgNumber > 0");
				wechatMsgService.playWechatMsg(userID, username, isFirst,myIVoiceManagerSoundListener);
			}else{
				VoiceManagerTools.printLog("playMsg noReadMsgNumber = 0");
				wechatMsgService.playWechatLastMsg(userID, myIVoiceManagerSoundListener);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * 显示微信录音界面
	 */
	private void showWeiXinRecordActivity() {
		if (!WechatUtil.checkNetWork(R.string.no_internet)) {
			return;
		}
		WechatUMAnalyze.onEvent("WECHAT_ANALYZE_REPLY_ACTIVITY");
		
		if (!TextUtils.isEmpty(currentUID)) {
			FoUtil.printLog("showWeiXinRecordActivity >> userID,username:"
					+ currentUID + "," + currentUName);
			WechatMsgController.getInstance().wxRecotdActionCheck(
					"com.weixin.wxmsg.voicerecord.recording");
			WechatReplyController c = WechatReplyController
					.getWechatReplyController();
			c.replyMsgController(WechatConst.WECHAT_REPLY_MSG_START, currentUID);
		} else {
			FoUtil.printLog("showWeiXinRecordActivity >> userID is null");
		}
		this.showWeiXinContactListView(true, false);

	}

	private void refreshList() {
		// 刷新联系列表数据
		this.initListData();
	}

	/**
	 * Notifies WechatMsgController directly and also sends a global broadcast with the uid under
	 * the extra key "UERID", spelled exactly so; receivers must read that key. An empty uid is
	 * logged but still sent.
	 */
	protected void sendWXUIBroadcast(String action, String uid) {
		FoUtil.printLog("sendBroadcast action:" + action);

		if (FoUtil.isEmptyString(uid)) {
			FoUtil.printLog(TAG + " sendBroadcast uid is null");
		}
		WechatMsgController.getInstance().uiActionCheck(action, uid);
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("UERID", uid); // 新的用户ID加到广播里
		WechatBaseDialogActivity.this.sendBroadcast(intent);
		FoUtil.printLog("sendBroadcast action:" + action + " Finish");
	}

	/**
	 * Removes any pending message with the same code first, so calling this again restarts the
	 * ten-second countdown instead of adding a second one.
	 */
	private void startCloseTime(int handlerKey) {
		this.endCloseTime(handlerKey);

		timeHandler.sendEmptyMessageDelayed(handlerKey, CLOSE_WAIT_TIME);
	}

	private void endCloseTime(int handlerKey) {
		timeHandler.removeMessages(handlerKey);
	}

	/**
	 * Notifies the controller of "cancel" and "canretrievemsg" for the prompt's sender without
	 * sending broadcasts.
	 */
	private void closeFirstDialog() {
		ll_yn.setVisibility(View.INVISIBLE);

		WechatMsgController.getInstance().uiActionCheck(
				"com.weixin.wxmsg.ui.cancel", newUID);
		WechatMsgController.getInstance().uiActionCheck(
				"com.weixin.wxmsg.ui.canretrievemsg", newUID);
	}

	/**
	 * Plain finish(): unlike dofinish, it sends nothing and does not clear the static instance.
	 */
	public void onFinish() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}

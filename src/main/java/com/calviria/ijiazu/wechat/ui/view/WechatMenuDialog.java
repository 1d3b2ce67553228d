/*
 * Runs a WeChat message dialog that is driven by voice playback and hardware keys. It switches
 * between four panels, tracked by currentViewIndex: 0 is the unread-message yes/no prompt, 1 the
 * playback panel, 2 the reply prompt and 3 the contact list. An incoming Intent, given to show or
 * onNewIntent, fills newUID/newUName and decides whether the prompt or the list appears; accepting
 * the prompt or picking a contact moves a sender into currentUID/currentUName, which playback and
 * reply then use. The sound listener keeps replaying while unread messages remain, then opens the
 * reply prompt. timeHandler cancels the prompt or the reply panel after ten seconds, and panel
 * changes are reported to WechatMsgController and sent out as broadcasts.
 */
package com.calviria.ijiazu.wechat.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.ui.dialog.BaseDialog;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.voice.recorder.VoiceRecorder;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuWeiXinData;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;
import com.calviria.ijiazu.wechat.auth.WechatAuthController;
import com.calviria.ijiazu.wechat.controller.WechatMsgController;
import com.calviria.ijiazu.wechat.controller.WechatReplyController;
import com.calviria.ijiazu.wechat.data.WechatConst;
import com.calviria.ijiazu.wechat.data.WechatContactModel;
import com.calviria.ijiazu.wechat.service.WechatContactService;
import com.calviria.ijiazu.wechat.service.WechatMsgService;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;
import com.calviria.ijiazu.wechat.ui.WechatMsgActivity;
import com.calviria.ijiazu.wechat.ui.WechatNaviReplyMaskActivity;
import com.calviria.ijiazu.wechat.ui.WechatReplyMaskActivity;
import com.calviria.ijiazu.wechat.util.WechatContactAdapter;
import com.calviria.ijiazu.wechat.util.WechatUMAnalyze;
import com.calviria.ijiazu.wechat.util.WechatUtil;

import java.util.ArrayList;

/**
 * Each constructor keeps the Context in mContext, because the listener, the handlers and the
 * resource lookups need its main looper and resources outside onCreate.
 */
public class WechatMenuDialog extends BaseDialog {
    private static String TAG = "WechatDialogActivity";
    /**
     * Extra keys read from the Intent passed to show and onNewIntent; PLAYMSG2 is the text spoken
     * instead of PLAYMSG once canPlayFullMsg refuses a full play.
     */
    public static final String USERID = "USERID";
    public static final String SHOWMSG = "SHOWMSG";
    public static final String USERNAME = "USERNAME";
    public static final String NOREAD_MSGNUMBER = "NOREAD_MSGNUMBER";
    public static final String PLAYMSG = "PLAYMSG";
    public static final String PLAYMSG2 = "PLAYMSG2";
    /**
     * Boolean extra; when true, show opens the contact list directly and skips the yes/no prompt.
     */
    public static final String SHOW_CONTACTS_LIST = "SHOW_CONTACTS_LIST";
    /**
     * Panel state read by every key method and by clickCancel: 0 prompt, 1 playback, 2 reply, 3
     * contact list; the show* methods and clickCancel set it.
     */
    public int currentViewIndex = 0;

    /**
     * Playback panel; ynViewYesClick fills it with the accepted sender's avatar, name and unread
     * count.
     */
    private View ll_playmsg;
    private ImageView iv_playmsg_user;
    private TextView tv_playmsg_username;
    private TextView tv_playmsg_noreadmsgcount;

    /**
     * Yes/no prompt panel offering to play a new sender's unread messages.
     */
    private View ll_yn;
    private ImageView tv_user;
    private TextView tv_noreadmsgcount;
    private TextView tv_msg;
    /**
     * Text from the SHOWMSG extra, replaced by an empty string when absent.
     */
    private String msg;

    /**
     * Reply prompt panel, shown after playback ends; the list view below it is the contact list
     * that panel 3 drives.
     */
    private View rl_weixinreply;
    private TextView tv_replymsg;
    private View rl_weixincontactlist;
    private ListView lv_weixincontactlist;

    /**
     * Invalidated after each panel switch so the changed visibilities are redrawn.
     */
    private View rl_root;

    /**
     * Sender from the latest Intent; it only becomes currentUID once the prompt is accepted.
     */
    private String newUID;
    private String newUName;
    /**
     * Full message text from the PLAYMSG extra, spoken by initViewData on the first show.
     */
    private String playMsg;

    /**
     * Contact that playback, reply and most broadcasts act on; set by ynViewYesClick,
     * moveContactIndex and onListClick.
     */
    private String currentUID;
    private String currentUName;
    /**
     * Reference time for the 1000 ms guards in rightPressed and playViewClick; with the initial
     * -1, the elapsed time is over 1000 and the action runs.
     */
    private long firstTime = -1;

    /**
     * Built by initListDataOnUI; it stays null until the posted load has run, which
     * showWeiXinContactListView checks.
     */
    private WechatContactAdapter wechatContactAdapter;

    /**
     * Contact rows shared with the adapter; initListDataOnUI replaces a null result with an empty
     * list, so the list is non-null after any load.
     */
    private ArrayList<WechatContactModel> contacts;

    /**
     * Context given to the constructor, used for loopers, resources, activity starts and
     * broadcasts.
     */
    private Context mContext;

    /**
    * 机器人停止播放的监听器
    **/
    private IVoiceManagerSoundListener myIVoiceManagerSoundListener = new IVoiceManagerSoundListener() {

        // The count is read on the calling thread, but the TextView update is posted to the main
        // looper, so the view is touched only on the UI thread whatever thread calls the listener.
        @Override
        public void onStart(int type, final String txt) {
            int noReadNumber = WechatServiceFactory.getWechatMsgService()
                    .getUnReadMsgCount(currentUID);

            // Any failure while posting is ignored, which leaves the shown count unchanged.
            try {
                Handler mHandler = new Handler(mContext.getMainLooper());
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        tv_playmsg_noreadmsgcount.setText("" + noReadNumber);
                    }
                });

            } catch (Exception e) {
            }
            VoiceManagerTools.printLog("123 onStart 123:" + txt + " noReadNumber:" + noReadNumber);
        }

        @Override
        public void onError(int type, String txt) {
        }

        @Override
        public void onCancel(int type, String txt) {
        }

        @Override
        public void onComplete(int type, String txt) {
            VoiceManagerTools.printLog("123 onComplete 123");
        }

        @Override
        public void onPause(int type, String txt) {
        }

        // Debounced: a call within 1000 ms of the last accepted one returns without updating the
        // stamp. Calls at t=0, 900 and 1800 ms: 0 runs, 900 is dropped (900 < 1000), and 1800 runs
        // because it is 1800 ms after 0.
        @Override
        public void onAllComplete(int type) {

            if (lastTimeForonAllComplete == 0) {
                lastTimeForonAllComplete = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - lastTimeForonAllComplete < 1000) {
                return;
            }
            lastTimeForonAllComplete = System.currentTimeMillis();

            // Stays 0 if the lookup throws, so a failed count falls through to the reply prompt
            // instead of replaying.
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
            // Unread messages remain, so another round plays; startPlayMsg checks the count again
            // and plays after 1 s, and this loop continues until the count reaches zero.
            if (noReadNumber > 0) {
                startPlayMsg();
                return;
            }

            // The reply prompt is skipped while either reply mask activity reports that it is
            // showing.
            if ((WechatReplyMaskActivity.instance != null && WechatReplyMaskActivity.instance.isShowing)
                    || (WechatNaviReplyMaskActivity.instance != null && WechatNaviReplyMaskActivity.instance.isShowing)) {
                return;
            }
            VoiceManagerTools.printLog("\u64ad\u653e\u5b8c\u6bd5\u8fdb\u5165\u56de\u590d\u754c\u9762");

            VoiceManagerTools.printLog("123 onAllComplete 123");

            // Delayed by 500 ms on the main looper, because showRelayMenu changes views.
            try {
                Handler mHandler = new Handler(mContext.getMainLooper());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRelayMenu();
                    }
                }, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    /**
    * 展示回复的对话框
    **/
    private void showRelayMenu() {
        // Picks weixin_msg_replay_ble instead of weixin_msg_replay when Depot.bleSuccess is set,
        // then queues it for local TTS with the same action type as the first full message.
        String text = IjiazuApp.getContext().getString(R.string.weixin_msg_replay);
        if (Depot.bleSuccess) {
            text = IjiazuApp.getContext().getString(R.string.weixin_msg_replay_ble);
        }

        IjiazuWeiXinData ijiazuWeiXinDataUserHint = new IjiazuWeiXinData();
        ijiazuWeiXinDataUserHint.isTTS = true;
        ijiazuWeiXinDataUserHint.isLocalTTSPlay = true;

        ijiazuWeiXinDataUserHint.actionType = VoiceConstants.ActioinType.WEIXIN_START_ADD;
        ijiazuWeiXinDataUserHint.describe = text;

        VoiceManager.getVoiceManager().pushData(ijiazuWeiXinDataUserHint);

        VoiceManagerTools.printLog("showRelayMenu()");
        FoUtil.printLog("showRelayMenu()");
        // Prompt line is wechat_replay_msg1 followed directly by currentUName.
        String msg = mContext.getResources().getString(R.string.wechat_replay_msg1) + currentUName;
        tv_replymsg.setText(msg);
        // Switches to panel 2 and starts its ten-second auto-cancel timer.
        showWeiXinReplyView(true, true);
        FoUtil.printLog("showRelayMenu End:");
    }

    /**
     * Time of the last accepted onAllComplete; 0 means none has been seen yet.
     */
    private long lastTimeForonAllComplete = 0;

    public WechatMenuDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public WechatMenuDialog(Context context) {
        super(context);
        mContext = context;
    }

    private WechatMenuDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * Read once in onCreate; an override must provide a layout that holds every view id looked up
     * there.
     */
    protected int getLayoutID() {
        return R.layout.activity_yn_dialog;
    }

    /**
     * Views must be bound here before show(Intent), onNewIntent or the key methods run, since
     * those dereference the fields without null checks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        ll_playmsg = findViewById(R.id.ll_playmsg);
        ll_playmsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playViewClick();
            }

        });

        iv_playmsg_user = (ImageView) findViewById(R.id.iv_playmsg_user);
        tv_playmsg_username = (TextView) findViewById(R.id.tv_playmsg_username);
        tv_playmsg_noreadmsgcount = (TextView) findViewById(R.id.tv_playmsg_noreadmsgcount);

        ll_yn = findViewById(R.id.ll_yn);
        tv_user = (ImageView) findViewById(R.id.tv_user);
        tv_noreadmsgcount = (TextView) findViewById(R.id.tv_noreadmsgcount);

        rl_weixinreply = findViewById(R.id.rl_weixinreply);

        rl_weixincontactlist = findViewById(R.id.rl_weixincontactlist);
        lv_weixincontactlist = (ListView) findViewById(R.id.lv_weixincontactlist);

        rl_root = findViewById(R.id.rl_root);

        View rl_cancel = findViewById(R.id.rl_cancel);
        // Stops any voice playback, runs the cancel step for the current panel and then dismisses
        // whatever that step did.
        rl_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VoiceManager voiceManager = VoiceManager.getVoiceManager();
                if (voiceManager.isPlaying()) {
                    WechatUtil.cancelWeiXinPlay();
                }
                clickCancel();
                dismiss();
            }

        });

        tv_msg = (TextView) findViewById(R.id.tv_msg);
        View tv_no = findViewById(R.id.tv_no);
        // Same as the left key: steps back from the current panel.
        tv_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickCancel();
            }

        });
        View tv_yes = findViewById(R.id.tv_yes);
        tv_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ynViewYesClick();
            }

        });
        tv_replymsg = (TextView) findViewById(R.id.tv_replymsg);
        View tv_replyno = findViewById(R.id.tv_replyno);
        // Goes from the reply prompt back to the playback panel with isRelay true, so all messages
        // of currentUID are replayed; upPressed on panel 2 does the same.
        tv_replyno.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WechatAuthController.getInstance().stopPlay();
                rl_weixincontactlist.setVisibility(View.INVISIBLE);
                showWeiXinReplyView(false,false);
                showWeiXinMsgPlayView(true, false,true);
            }

        });
        View tv_replyyes = findViewById(R.id.tv_replyyes);
        // Starts voice recording for a reply to currentUID, then shows the contact list.
        tv_replyyes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showWeiXinRecordActivity();
            }

        });

        // Loads the list through a post to the main looper, so the adapter exists only after this
        // message runs.
        initWXContactList();
    }

    /**
    * 展示会话框，先重置带被设置的信息
    **/
    public void show(Intent intent) {

        // A list request sets currentViewIndex to 3 before initViewData runs, which stops
        // initViewData from speaking PLAYMSG; without the request the prompt is shown with the
        // NOREAD_MSGNUMBER count.
        boolean isShowList =showContactsListFroIntent(intent);
        if(isShowList){
            ll_yn.setVisibility(View.GONE);
            showWeiXinContactListView(true, true);
        }
       
        initViewData(intent,false);
        if(!isShowList){
            VoiceManagerTools.printLog("showContactsListFroIntent false");
            // showFirstDialog does nothing for a count of 0 or a missing extra, leaving the panels
            // as they are.
            int noreadmumber = intent.getIntExtra(NOREAD_MSGNUMBER, 0);
            showFirstDialog(noreadmumber,true);
        }
        

        StateAction.currentService = 5;
    }

    /**
     * Reloads the list and reads the new extras without speaking them, then announces only on
     * panel 0 or 3. For example, previous sender "a" and new "b" gives the spoken hint; "a" then
     * "a" gives only a key sound, and only when nothing is playing.
     */
    public void onNewIntent(Intent intent) {
        FoUtil.printLog(TAG + "  onNewIntent currentViewIndex:" + currentViewIndex);

        refreshList();

        // Only logs; the update below still runs.
        if (!WechatMsgController.getInstance().canSendWXMsg()
                || VoiceManager.getVoiceManager().isPlaying()) {
            FoUtil.printLog("VoiceManager.getVoiceManager().isPlaying():"
                    + VoiceManager.getVoiceManager().isPlaying());
            FoUtil.printLog("currentViewIndex:" + currentViewIndex);
            FoUtil.printLog("Fail********************************");
        }

        // Saved before initViewData overwrites newUID, so the old and new senders can be compared.
        String lastNewID = newUID;
        initViewData(intent,true);

        if (currentViewIndex == 0 || currentViewIndex == 3) {

            if (FoUtil.isEmptyString(lastNewID)) {
                playNewMsgHint(intent);
            } else if (FoUtil.isEmptyString(newUID)) {
                playNewMsgHint(intent);
            } else if (!lastNewID.equals(newUID)) {
                playNewMsgHint(intent);
            } else {
                // 直接在当前会话窗口进行切换，如果TTS正在播放，可以屏蔽TTS
                if (!VoiceManager.getVoiceManager().isPlaying()) {
                    FoUtil.playKeySound("keysound_phone.wav");
                }
            }
            // On panel 3 a positive count brings the prompt back and sets the index to 0, without
            // the show animation.
            int noreadmumber = intent.getIntExtra(NOREAD_MSGNUMBER, 0);
            showFirstDialog(noreadmumber, false);
        }
    }

    /**
     * isOnNewIntent keeps onNewIntent from speaking PLAYMSG here, because onNewIntent announces
     * through playNewMsgHint instead.
     */
    public void initViewData(Intent intent,boolean isOnNewIntent) {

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
            if (currentViewIndex == 0 && !isOnNewIntent) {
                // 播放完整的消息
                canPlayFullMsg();
                // canPlayFullMsg is called above only to count this play toward the full-message
                // quota; its result does not stop this text.
                IjiazuWeiXinData data = new IjiazuWeiXinData();
                data.actionType = VoiceConstants.ActioinType.WEIXIN_START_ADD;
                data.describe = playMsg;
                data.isTTS = true;
                data.isLocalTTSPlay = true;
                VoiceManagerTools.printLog("JOKE\u6d88\u606f:" + playMsg);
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

        // When SHOWMSG is missing, tv_msg keeps its previous text.
        if (!FoUtil.isEmptyString(msg)) {
            tv_msg.setText(msg);
        }

    }

    /**
     * Besides returning the SHOW_CONTACTS_LIST flag, it sets currentViewIndex to 3 when the flag
     * is true.
     */
    private boolean showContactsListFroIntent(Intent intent){
        VoiceManagerTools.printLog("showContactsListFroIntent start");
      boolean needShow= intent.getBooleanExtra(SHOW_CONTACTS_LIST, false);
      VoiceManagerTools.printLog("showContactsListFroIntent SHOW_CONTACTS_LIST:"+needShow);

      if(needShow){
          currentViewIndex=3;
      }
      return needShow;
        
    }
    private WechatContactModel getNowSelect() {
        WechatContactModel now = null;

        if (contacts != null && contacts.size() > 0) {
            for (int i = 0; i < contacts.size(); i++) {
                WechatContactModel model = contacts.get(i);
                if (model != null && model.isSelected) {
                    now = model;
                    break;
                }
            }
        }
        return now;
    }

    /**
     * Speaks PLAYMSG while the quota allows and PLAYMSG2 otherwise; nothing is queued when the
     * chosen extra is empty, and exceptions are ignored.
     */
    private void playNewMsgHint(Intent intent) {

        try {
            IjiazuWeiXinData data = new IjiazuWeiXinData();
            data.actionType = VoiceConstants.ActioinType.WEIXIN_START_NEW;
            if (canPlayFullMsg()) {
                data.describe = intent.getStringExtra(PLAYMSG);
                VoiceManagerTools.printLog("JOKE\u6d88\u606f:PLAYMSG");
            } else {
                data.describe = intent.getStringExtra(PLAYMSG2);
                VoiceManagerTools.printLog("JOKE\u6d88\u606f:PLAYMSG2");
            }
            if (!FoUtil.isEmptyString(data.describe)) {
                data.isLocalTTSPlay = true;
                VoiceManager.getVoiceManager().pushData(data);
            }
        } catch (Exception e) {

        }
    }

    /**
    * 确认消息播放，是否要播放全部的消息摘要
    **/
    private boolean canPlayFullMsg() {
        // Quota kept in static WechatUtil fields, so it is shared by all dialogs. When
        // TimeInterval has passed since the window start, the window resets with a count of 1 and
        // the method returns true; inside the window the count rises until it reaches
        // FullMsgPlayNumber. Taking a limit of 2 for illustration: a reset call, then two more
        // calls in the same window, return true, true, false.
        boolean isCanPlay = true;
        long currentTime = System.currentTimeMillis();
        // Before any play the start time is 0 or less, so the window starts now.
        if (WechatUtil.currentFullMSGPlayTime <= 0) {
            WechatUtil.currentFullMSGPlayTime = currentTime;
            FoUtil.printLog("canPlaMyVoiceManagerSoundListener onCompleteyFullMsg A");
        }

        if (currentTime - WechatUtil.currentFullMSGPlayTime < WechatUtil.TimeInterval) {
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
        FoUtil.printLog("canPlayFullMsg currentFullMsgTime:" + WechatUtil.currentFullMsgTime
                + " isCanPlay:" + isCanPlay);
        return isCanPlay;
    }

    private void gotoWeiXinMsgActivity() {
        if (KeyActionCenter.getInstance().isSpeaking()) {
            Log.e(TAG, "*playWeiXinMsg KeyActionCenter.getInstance().isSpeaking()");
        } else {
            if (VoiceRecorder.getInstance().isRecord()) {
                Log.e(TAG, "*playWeiXinMsg VoiceRecorder.getInstance().isRecord()");
            } else {
                Log.e(TAG, "*OK \u952e\u6309\u4e0b,\u64ad\u653e\u6d88\u606f  userID = " + currentUID + ",  username = "
                        + currentUName);

                Intent intent = new Intent(mContext, WechatMsgActivity.class);
                intent.putExtra("contact_userid", currentUID);
                intent.putExtra("contact_userName", currentUName);
                mContext.startActivity(intent);
            }
            dofinish(true);
        }
    }

    /**
     * Plays only when currentUID has unread messages. The no-argument Handler binds to the calling
     * thread's looper, and the play starts after 1 s with isFirst true.
     */
    private void startPlayMsg() {
        WechatMsgService wechatMsgService = WechatServiceFactory.getWechatMsgService();
        int noReadCount = wechatMsgService.getUnReadMsgCount(currentUID);
        if (noReadCount <= 0) {
            VoiceManagerTools.printLog("continuPlay currentUID:" + currentUID + " \u6ca1\u6709\u672a\u8bfb\u6d88\u606f");
            return;
        }

        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playMsg(currentUID, currentUName, true);
            }
        }, 1000);
    }

    /**
     * Unlike startPlayMsg, there is no unread check: all messages of currentUID are replayed after
     * 1 s.
     */
    private void startRePlayMSG() {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playAllMsg(currentUID, currentUName, true);
            }
        }, 1000);
    }

    /**
     * Does not call super, so Back steps back one panel like the left key; only on panel 3 does it
     * close the dialog.
     */
    @Override
    public void onBackPressed() {
        Log.e(TAG, "DialogActivity onBackPressed");
        clickCancel();
    }

    // 点击了 YES
    private void ynViewYesClick() {
        // Stops the prompt timer and hides the list at once. After 1 s it fills the playback panel
        // for newUID, makes newUID the current contact and starts playback.
        endCloseTime(FITST_DIALOG_TIME);
        FoUtil.printLog(TAG + " start ynViewYesClick currentViewIndex:" + currentViewIndex);
        if (rl_weixincontactlist.getVisibility() == View.VISIBLE) {
            rl_weixincontactlist.setVisibility(View.INVISIBLE);
        }
        WechatAuthController.getInstance().stopPlay();
        new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_yn.setVisibility(View.INVISIBLE);

                try {
                    WechatContactService wechatContactService = WechatServiceFactory
                            .getWechatContactService();
                    String userAvatar = wechatContactService.getUserAvatar(newUID);
                    Bitmap avatarBitmap = wechatContactService.getUserAvatarBitmap(userAvatar);
                    // Falls back to weixin_default when no bitmap is found or it has been
                    // recycled.
                    if (avatarBitmap == null || avatarBitmap.isRecycled()) {
                        iv_playmsg_user.setImageResource(R.drawable.weixin_default);
                    } else {
                        iv_playmsg_user.setImageBitmap(avatarBitmap);
                    } // 設置圖像

                    tv_playmsg_username.setText(newUName);// 設置微信名字

                    int noReadNumber = WechatServiceFactory.getWechatMsgService()
                            .getUnReadMsgCount(newUID);
                    tv_playmsg_noreadmsgcount.setText("" + noReadNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Copied after the panel is filled, so later playback and broadcasts use the
                // accepted sender.
                currentUID = newUID;
                currentUName = newUName;
                showWeiXinMsgPlayView(true, true, false);
            }
        }, 1000);

        sendWXUIBroadcast("com.weixin.wxmsg.ui.stopgetmsg", currentUID);
        WechatUMAnalyze.onEvent("WECHAT_ANALYZE_UNREAD_SHOW_OK");

        FoUtil.printLog(TAG + " start ynViewYesClick currentViewIndex:" + currentViewIndex);
    }

    /**
     * The step depends on the panel. Panels 0 and 2 stop voice playback and fall back to the
     * contact list, just marking index 3 if the list is already visible. Panel 1 cancels any
     * playing message and shows the list. Panel 3 closes the dialog.
     */
    private void clickCancel() {
        FoUtil.printLog("clickCancel start getCurrentViewIndex():" + currentViewIndex);
        switch (currentViewIndex) {
            case 0:
                endCloseTime(FITST_DIALOG_TIME);
                WechatAuthController.getInstance().stopPlay();
                // Uses newUID because the prompt's sender has not been accepted into currentUID.
                sendWXUIBroadcast("com.weixin.wxmsg.ui.cancel", newUID);
                ll_yn.setVisibility(View.GONE);
                if (rl_weixincontactlist != null
                        && rl_weixincontactlist.getVisibility() == View.VISIBLE) {
                    currentViewIndex = 3;
                    sendWXUIBroadcast("com.weixin.wxmsg.ui.canretrievemsg", currentUID);
                } else {
                    refreshList();
                    showWeiXinContactListView(true, true);
                }
                WechatUMAnalyze.onEvent("WECHAT_ANALYZE_UNREAD_SHOW_CANCEL");
                break;
            case 1:
                VoiceManager voiceManager = VoiceManager.getVoiceManager();
                if (voiceManager.isPlaying()) {
                    VoiceManagerTools.printLog("\u505c\u6b62 \u5fae\u4fe1\u64ad\u653e currentViewIndex:" + currentViewIndex);
                    WechatUtil.cancelWeiXinPlay();
                    sendWXUIBroadcast("com.weixin.wxmsg.ui.cancel", currentUID);
                }
                showWeiXinContactListView(true, true);
                break;

            case 2:
                WechatAuthController.getInstance().stopPlay();
                if (rl_weixincontactlist != null
                        && rl_weixincontactlist.getVisibility() == View.VISIBLE) {
                    currentViewIndex = 3;
                    FoUtil.printLog("A4");
                    sendWXUIBroadcast("com.weixin.wxmsg.ui.canretrievemsg", currentUID);
                } else {
                    refreshList();
                    showWeiXinContactListView(true, true);

                }
                // Stops the reply timer in both branches, including when the list was already
                // visible.
                endCloseTime(THREE_DIALOG_TIME);
                break;
            case 3:
                sendWXUIBroadcast("com.weixin.wxmsg.ui.canretrievemsg", currentUID);
                dofinish(true);
                break;
            default:
                break;
        }

        FoUtil.printLog("clickCancel end getCurrentViewIndex():" + currentViewIndex);
    }

    /**
     * Sends canretrievemsg before dismissing; dismiss sends it again only on panels 1 and 2.
     */
    protected void dofinish(boolean sendUIMsg) {
        sendWXUIBroadcast("com.weixin.wxmsg.ui.canretrievemsg", currentUID);
        dismiss();
    }

    public void leftPressed() {
        FoUtil.printLog(TAG + " WeChatDialogActivity leftPressed currentViewIndex:"
                + currentViewIndex);
        clickCancel();
    }

    /**
     * Right key confirms the current panel: it accepts the prompt, starts a reply from playback or
     * the reply prompt, or opens the highlighted contact.
     */
    public void rightPressed() {
        FoUtil.printLog(TAG + " WeChatDialogActivity start rightPressed currentViewIndex:"
                + currentViewIndex);
        switch (currentViewIndex) {
            case 0:
                ynViewYesClick();
                break;
            case 1:
                playViewClick();
                break;

            case 2:
                // 短时间之内，重复查看某一个联系人的消息了。
                if (System.currentTimeMillis() - firstTime > 1000) {
                    // Restarts nothing; removing the reply timer keeps it from cancelling while
                    // recording starts.
                    endCloseTime(THREE_DIALOG_TIME);
                    FoUtil.printLog("rightPressed() B");
                    rl_weixinreply.setVisibility(View.INVISIBLE);
                    showWeiXinRecordActivity();
                }
                break;
            case 3:
                // onListClick does its own range check, so a -1 from the adapter returns there.
                int index = wechatContactAdapter.getCurrentSelectContactItem();
                onListClick(index);
                break;
            default:
                break;
        }
        FoUtil.printLog(TAG + " WeChatDialogActivity end rightPressed currentViewIndex:"
                + currentViewIndex);

    }

    /**
     * Tells the controller playback finished, stops the voice and goes straight to recording a
     * reply for currentUID.
     */
    private void playViewClick() {
        if (System.currentTimeMillis() - firstTime > 1000) {
            FoUtil.printLog("rightPressed() 1");
            WechatMsgController.getInstance().uiActionCheck("com.weixin.wxmsg.ui.playfinish",
                    currentUID);
            WechatUtil.cancelWeiXinPlay();
            showWeiXinRecordActivity();
        }
    }

    /**
     * Only the contact list reacts to the down key.
     */
    public void downPressed() {
        Log.e(TAG, "WeChatDialogActivity downPressed");
        if (currentViewIndex == 3) {

            moveContactIndex(false);
        }
    }

    /**
     * On the reply prompt, up replays all messages like the reply "no" button; on the list it
     * moves the selection up.
     */
    public void upPressed() {
        Log.e(TAG, "WeChatDialogActivity upPressed");
        if (currentViewIndex == 2) {
            WechatAuthController.getInstance().stopPlay();
            rl_weixincontactlist.setVisibility(View.INVISIBLE);
            showWeiXinReplyView(false,false);
            showWeiXinMsgPlayView(true, false,true);

        } else if (currentViewIndex == 3) {
            moveContactIndex(true);
        }
    }

    /**
     * Cancels playback on every call. The adapter's result decides the rest: -1 is logged, a
     * result equal to oldIndex changes nothing, and any other index becomes currentUID and has its
     * nickname spoken.
     */
    private void moveContactIndex(boolean isUp) {
        WechatUtil.cancelWeiXinPlay();
        if (currentViewIndex == 3) {
            FoUtil.printLog("moveContactIndex Start");
            int oldIndex = wechatContactAdapter.getCurrentSelectContactItem();
            FoUtil.printLog("moveContactIndex old index:" + oldIndex);
            int index;
            if (isUp) {
                index = oldIndex - 1;
            } else {
                index = oldIndex + 1;
            }

            int newIndex = wechatContactAdapter.setSelectContactItem(index);
            FoUtil.printLog("moveContactIndex new index:" + newIndex);
            if (newIndex == -1) {
                FoUtil.printLog("wechatContactAdapter.setContactItem ERROR 1");
            } else if (newIndex == oldIndex) {
            } else {
                WechatContactModel model = (WechatContactModel) wechatContactAdapter
                        .getItem(newIndex);
                if (model != null) {
                    currentUID = model.userId;
                    currentUName = model.nickName;
                    FoUtil.printLog("moveContactIndex \u65b0\u7528\u6237ID\u548c\u540d\u79f0:" + currentUID + " "
                            + currentUName);

                    IjiazuWeiXinData ijiazuWeiXinDataUserHint = new IjiazuWeiXinData();
                    ijiazuWeiXinDataUserHint.isTTS = true;
                    ijiazuWeiXinDataUserHint.isLocalTTSPlay = true;
                    ijiazuWeiXinDataUserHint.actionType = VoiceConstants.ActioinType.WEIXIN_START_NEW;
                    ijiazuWeiXinDataUserHint.describe = currentUName;
                    VoiceManager.getVoiceManager().pushData(ijiazuWeiXinDataUserHint);
                }

                lv_weixincontactlist.setSelection(newIndex);
            }

        }
    }

    /**
     * Posts to the main looper, so it can be called from any thread; each run replaces the adapter
     * and the contact list.
     */
    private void initListData() {
        Handler mHandler = new Handler(mContext.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initListDataOnUI();
            }
        });
    }

    /**
     * Selects the row of currentUID, or row 0 when the adapter does not find it (-1).
     */
    private void initListDataOnUI() {
        WechatContactService wechatContactService = WechatServiceFactory.getWechatContactService();
        contacts = wechatContactService.getWechatContacts(null);
        if (contacts == null) {
            contacts = new ArrayList<WechatContactModel>();
        }
        wechatContactAdapter = new WechatContactAdapter(mContext, contacts, wechatContactService);
        lv_weixincontactlist.setAdapter(wechatContactAdapter);

        // 1.初始化选中为当前的联系人,如果当前联系人为空，选择第一个
        int index = wechatContactAdapter.getContactIndex(currentUID);
        if (index == -1) {
            FoUtil.printLog("initListData() index== -1 userID:" + currentUID);
            index = 0;
        }
        // 设置新的选中的联系人
        wechatContactAdapter.setSelectContactItem(index);

        lv_weixincontactlist.setSelection(index);
    }

    /**
     * Time of the last accepted list click; 0 means none has been accepted yet.
     */
    long wXContactListClickTime = 0;

    /**
     * Debounced for 2000 ms before the range check. The first click at 10000 ms is stored; one at
     * 11500 ms returns (1500 < 2000); one at 12100 ms is accepted and becomes the new stamp.
     * Ignored clicks do not move the stamp.
     */
    private void onListClick(int position) {
        FoUtil.printLog(" Start lv_weixincontactlist.setOnItemClickListener()");

        if (wXContactListClickTime == 0) {
            wXContactListClickTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - wXContactListClickTime < 2000) {
            return;
        } else {
            wXContactListClickTime = System.currentTimeMillis();
        }

        FoUtil.printLog(" Start lv_weixincontactlist.setOnItemClickListener() 1");
        // Rejects a null list and positions outside 0..size-1, which includes the adapter's -1.
        if (contacts == null || position < 0 || position >= contacts.size()) {
            return;
        }
        wechatContactAdapter.setSelectContactItem(position);
        currentUID = contacts.get(position).userId;
        currentUName = contacts.get(position).nickName;

        FoUtil.printLog("initWXContactList selectContact >> userID,username:" + currentUID + ","
                + currentUName);
        WechatUtil.cancelWeiXinPlay();
        showWeiXinRecordActivity();
        FoUtil.printLog(" Start lv_weixincontactlist.setOnItemClickListener() 2");
    }

    private void initWXContactList() {

        // 2.重新初始化数据
        initListData();

        // Touch clicks share onListClick with the right key, so both pass through the same 2 s
        // guard.
        lv_weixincontactlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FoUtil.printLog(" Start lv_weixincontactlist.setOnItemClickListener()");
                onListClick(position);
            }
        });
    }

    /**
     * Acts only for a count above 0. It sets panel 0, shows newUID's avatar and the count, and
     * starts the ten-second timer that calls clickCancel if nothing is pressed.
     */
    private void showFirstDialog(int noreadmumber,boolean needAnim) {
        if (noreadmumber > 0) {
            currentViewIndex = 0;
            try {
                WechatContactService wechatContactService = WechatServiceFactory
                        .getWechatContactService();
                String userAvatar = wechatContactService.getUserAvatar(newUID);
                Bitmap avatarBitmap = wechatContactService.getUserAvatarBitmap(userAvatar);
                if (avatarBitmap == null || avatarBitmap.isRecycled()) {
                    tv_user.setImageResource(R.drawable.weixin_default);
                } else {
                    tv_user.setImageBitmap(avatarBitmap);
                } // 設置圖像
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_noreadmsgcount.setText("" + noreadmumber);

            startCloseTime(FITST_DIALOG_TIME);
            ll_yn.setVisibility(View.VISIBLE);
            if(needAnim){
            ll_yn.setAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.popmenu_show_anim));
            }
        }
    }

    // 显示播放信息的窗口
    private void showWeiXinMsgPlayView(boolean show, boolean needAnim,boolean isRelay) {
        // isRelay chooses startRePlayMSG (all messages, no unread check) over startPlayMsg (only
        // when unread). Here the controller is told directly instead of through a broadcast.
        FoUtil.printLog("showWeiXinReplyView:" + show);
        if (show) {
            ll_playmsg.setVisibility(View.VISIBLE);
            if(needAnim){
            ll_playmsg.setAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.popmenu_show_anim));
            }
            
            if(isRelay){
                startRePlayMSG();
            }else{
                startPlayMsg();
            }
            currentViewIndex = 1;
            WechatMsgController.getInstance().uiActionCheck("com.weixin.wxmsg.ui.stopgetmsg",
                    currentUID);
        } else {
            ll_playmsg.setVisibility(View.INVISIBLE);
        }
        rl_root.invalidate();
    }

    /**
     * Showing sets panel 2, broadcasts stopgetmsg and starts the reply timer; hiding removes that
     * timer.
     */
    private void showWeiXinReplyView(boolean show, boolean needAnim) {
        FoUtil.printLog("showWeiXinReplyView:" + show);
        if (show) {

            rl_weixinreply.setVisibility(View.VISIBLE);
            if(needAnim){
            rl_weixinreply.setAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.popmenu_show_anim));
            }
            currentViewIndex = 2;
            sendWXUIBroadcast("com.weixin.wxmsg.ui.stopgetmsg", currentUID);
            startCloseTime(THREE_DIALOG_TIME);
        } else {
            rl_weixinreply.setVisibility(View.INVISIBLE);
            endCloseTime(THREE_DIALOG_TIME);
        }
        rl_root.invalidate();
    }

    // 显示选择联系人的界面
    private void showWeiXinContactListView(boolean show, boolean needAnim) {

        FoUtil.printLog("showWeiXinContactListView:" + show);
        if (show) {
            currentViewIndex = 3;
            sendWXUIBroadcast("com.weixin.wxmsg.ui.canretrievemsg", currentUID);
            if (rl_weixincontactlist.getVisibility() != View.VISIBLE) {
                rl_weixincontactlist.setVisibility(View.VISIBLE);
                if(needAnim){
                rl_weixincontactlist.setAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.popmenu_show_anim));
                }
            }

            if (wechatContactAdapter == null) {
                initListDataOnUI();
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

            // 設置新的選中的聯繫人
            wechatContactAdapter.setSelectContactItem(index);

            lv_weixincontactlist.setSelection(index);
        } else {
            rl_weixincontactlist.setVisibility(View.INVISIBLE);
        }

        // 关闭回复的界面
        showWeiXinReplyView(false,false);

        rl_weixincontactlist.requestLayout();
        rl_root.invalidate();
    }

    private void selectContact(int position) {
        VoiceManagerTools.printLog("selectContact()");
        FoUtil.printLog("selectContact()");
        try {
            clearAllSelect();
            contacts.get(position).isSelected = true;
            lv_weixincontactlist.setSelection(position);
            // 设置新的选中的联系人
            wechatContactAdapter.setSelectContactItem(position);

            currentUID = contacts.get(position).userId;
            currentUName = contacts.get(position).nickName;
            Handler mHandler = new Handler(mContext.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    playMsg(currentUID, currentUName, true);
                }
            });

            VoiceManagerTools.printLog("A playMsg selectContact()");
            FoUtil.printLog("selectContact >> userID,username:" + currentUID + "," + currentUName);

            refreshList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearAllSelect() {
        if (contacts == null || contacts.size() == 0)
            return;
        for (int i = 0; i < contacts.size(); i++) {
            contacts.get(i).isSelected = false;
        }
    }

    /**
    * 显示全部的消息，有些消息已经报告过了。
    **/
    private void playAllMsg(String userID, String username, boolean isFirst) {
        if (FoUtil.isEmptyString(username)) {
            username = "";
        }
        try {
            VoiceManagerTools.printLog("playMsg userID:" + userID + " username:" + username);
            WechatMsgService wechatMsgService = WechatServiceFactory.getWechatMsgService();
            wechatMsgService.playWechatAllMsg(userID, myIVoiceManagerSoundListener, isFirst);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * getUnReadMsg takes no user id. A positive result plays the unread messages of userID;
     * otherwise the last message of userID is played.
     */
    private void playMsg(String userID, String username, boolean isFirst) {
        if (FoUtil.isEmptyString(username)) {
            username = "";
        }
        try {
            VoiceManagerTools.printLog("playMsg userID:" + userID + " username:" + username);
            WechatMsgService wechatMsgService = WechatServiceFactory.getWechatMsgService();
            WechatContactService wechatContactService = WechatServiceFactory
                    .getWechatContactService();
            int noReadMsgNumber = wechatContactService.getUnReadMsg();
            if (noReadMsgNumber > 0) {
                VoiceManagerTools.printLog("playMsg noReadMsgNumber > 0");
                wechatMsgService.playWechatMsg(userID, username, isFirst, myIVoiceManagerSoundListener);
            } else {
                VoiceManagerTools.printLog("playMsg noReadMsgNumber = 0");
                wechatMsgService.playWechatLastMsg(userID, myIVoiceManagerSoundListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 确认要回复消息，弹出窗口录取用户的声音
    private void showWeiXinRecordActivity() {
        // Returns before any change when checkNetWork fails, so the panel stays as it was.
        boolean isSuccess = WechatUtil.checkNetWork(R.string.no_internet);
        if (!isSuccess) {
            return;
        }
       
        WechatUMAnalyze.onEvent("WECHAT_ANALYZE_REPLY_ACTIVITY");

        if (!TextUtils.isEmpty(currentUID)) {
            // 走IJIAZU内部的流程
            FoUtil.printLog("showWeiXinRecordActivity >> userID,username:" + currentUID + ","
                    + currentUName);
            // Reply flow runs only for a non-empty currentUID; with an empty id it only logs.
            WechatMsgController.getInstance().wxRecotdActionCheck(
                    "com.weixin.wxmsg.voicerecord.recording");

            WechatReplyController wechatReplyController = WechatReplyController
                    .getWechatReplyController();
            wechatReplyController.replyMsgController(WechatConst.WECHAT_REPLY_MSG_START,
                     currentUID);

        } else {
            FoUtil.printLog("showWeiXinRecordActivity >> userID is null");
        }
        // 显示选择界面
        showWeiXinContactListView(true, false);

    }

    // 刷新联系人列表
    private void refreshList() {
        // Asynchronous: the new adapter exists only once the posted load runs.
        initListData();
    }

    /**
     * Notifies WechatMsgController synchronously, then broadcasts the action with the uid under
     * the extra key "UERID"; receivers must read that key. An empty uid is only logged and still
     * sent.
     */
    protected void sendWXUIBroadcast(String action, String uid) {
        FoUtil.printLog("sendBroadcast action:" + action);
        if (FoUtil.isEmptyString(uid)) {
            FoUtil.printLog(TAG + " sendBroadcast uid is null");
        }
        WechatMsgController.getInstance().uiActionCheck(action, uid);

        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("UERID", uid);
        mContext.sendBroadcast(intent);
        FoUtil.printLog("sendBroadcast action:" + action + " Finish");
    }

    /**
     * Delay in milliseconds, 10 s, before an unanswered prompt or reply panel cancels itself.
     */
    private final int CLOSE_WAIT_TIME = 10000;

    /**
     * Two distinct message codes, so the prompt timer and the reply timer can be removed
     * independently.
     */
    private final int FITST_DIALOG_TIME = 2015101229;
    private final int THREE_DIALOG_TIME = 2015101230;

    /**
     * Removes any pending message with the same code first, so a restart moves the deadline
     * instead of stacking: started at 0 s and again at 4 s, it fires once at 14 s.
     */
    private void startCloseTime(int handlerKey) {
        endCloseTime(handlerKey);
        timeHandler.sendEmptyMessageDelayed(handlerKey, CLOSE_WAIT_TIME);
    }

    private void endCloseTime(int handlerKey) {
        timeHandler.removeMessages(handlerKey);
    }

    /**
     * Built with the no-argument Handler, so it runs on the looper of the thread that constructed
     * the dialog. Both codes call clickCancel, which acts on the current panel, not on which timer
     * fired.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            FoUtil.printLog(TAG + " timeHandler run");
            if (msg != null) {
                if (msg.what == FITST_DIALOG_TIME) {
                    clickCancel();
                } else if (msg.what == THREE_DIALOG_TIME) {
                    clickCancel();
                }

            }
        }
    };

    private void closeFirstDialog() {
        ll_yn.setVisibility(View.INVISIBLE);
        WechatMsgController.getInstance().uiActionCheck("com.weixin.wxmsg.ui.cancel", newUID);
        WechatMsgController.getInstance().uiActionCheck("com.weixin.wxmsg.ui.canretrievemsg",
                newUID);
    }

    @Override
    public void dismiss() {
        // Panels 1 and 2 are the ones that told the controller to stop fetching, so closing from
        // them sends canretrievemsg before the dialog goes away.
        if (currentViewIndex == 1 || currentViewIndex == 2) {
            sendWXUIBroadcast("com.weixin.wxmsg.ui.canretrievemsg", currentUID);
        }

        super.dismiss();
    }

    /**
     * Closes without any broadcast or controller notice.
     */
    public void dismissNoSendActioin() {
        super.dismiss();
    }
}

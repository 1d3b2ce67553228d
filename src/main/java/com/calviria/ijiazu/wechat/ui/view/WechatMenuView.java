/*
 * Drives a four-state popup for incoming WeChat messages, with currentViewIndex selecting the
 * active panel: 0 is the unread prompt, 1 is message playback, 2 is the reply prompt and 3 is the
 * contact list. The host passes intents to show() and onNewIntent() and forwards key presses to
 * leftPressed(), rightPressed(), upPressed(), downPressed() and onBackPressed(); clickCancel() and
 * rightPressed() branch on the current state to step back or forward. Accepting the prompt copies
 * newUID/newUName, taken from the latest intent, into currentUID/currentUName, which later
 * playback, reply and broadcast steps read; list navigation also rewrites them. Playback is handed
 * to the message service together with myIVoiceManagerSoundListener, whose onAllComplete either
 * plays the next unread message or opens the reply prompt. State changes are reported through
 * sendWXUIBroadcast, which informs WechatMsgController and sends a system broadcast.
 */
package com.calviria.ijiazu.wechat.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.TCAgentUtil;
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
 * Popup menu view for WeChat messages, driven by key presses and voice playback.
 * */
public class WechatMenuView extends RelativeLayout {

    /**
     * Intent extra keys: SHOWMSG is the dialog text, USERID and USERNAME identify the sender,
     * PLAYMSG and PLAYMSG2 are the two spoken texts chosen between by canPlayFullMsg,
     * NOREAD_MSGNUMBER is the unread count for the first prompt, and SHOW_CONTACTS_LIST opens the
     * list instead of the prompt.
     */
    public static final String PLAYMSG = "PLAYMSG";
    public static final String PLAYMSG2 = "PLAYMSG2";
    public static final String USERID = "USERID";
    public static final String USERNAME = "USERNAME";
    public static final String SHOWMSG = "SHOWMSG";
    public static final String NOREAD_MSGNUMBER = "NOREAD_MSGNUMBER";
    public static final String SHOW_CONTACTS_LIST = "SHOW_CONTACTS_LIST";
    private static String TAG = "WechatMenuView";

    private Context mContext;

    private View view;

    /**
     * Active panel index, set by showFirstDialog, showWeiXinMsgPlayView, showWeiXinReplyView,
     * showWeiXinContactListView, showContactsListFroIntent and clickCancel; the key handlers
     * switch on it, so a new panel needs its own value plus a case in clickCancel and
     * rightPressed.
     */
    public int currentViewIndex = 0;
    private long firstTime = -1;
    private View rl_root;
    private View ll_yn;

    // 超时消息的 what 值
    private int FIVE_TIME = 2015101229;

    private ImageView tv_user;
    private TextView tv_msg;
    private TextView tv_noreadmsgcount;
    // 消息播放界面
    private View ll_playmsg;
    private ImageView iv_playmsg_user;
    private TextView tv_playmsg_username;
    private TextView tv_playmsg_noreadmsgcount;

    private View rl_weixinreply;
    private View rl_weixincontactlist;

    private TextView tv_replymsg;
    /**
     * Contact that playback, reply and list selection act on; set from newUID when the prompt is
     * accepted, and from the list by moveContactIndex, onListClick and selectContact.
     */
    private String currentUID;
    private String currentUName;
    /**
     * Sender from the most recent intent, overwritten on every initViewData call; the unread
     * prompt and its cancel broadcast use it until it is copied into currentUID.
     */
    private String newUID;
    private String newUName;
    private String msg;
    private ListView lv_weixincontactlist;
    /**
     * Contact list loaded by initListDataOnUI and handed to the adapter; each reload replaces it,
     * and a null result from the service becomes an empty list.
     */
    private ArrayList<WechatContactModel> contacts;
    private WechatContactAdapter wechatContactAdapter;

    /**
     * Spoken text from PLAYMSG; it is queued only on the first show while the prompt state is
     * active.
     */
    private String playMsg;

    public WechatMenuView(Context context) {
        super(context);
        initData(context);
    }

    public WechatMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WechatMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    protected int getLayoutID() {
        return R.layout.activity_yn_dialog;
    }

    /**
     * Inflates the dialog layout into this view, binds the panels and wires the click handlers:
     * the playback panel and both yes buttons move forward, every no or cancel button goes to
     * clickCancel. The contact list load at the end is posted to the main looper, so the adapter
     * does not exist yet when the constructor returns.
     */
    public void initData(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.activity_yn_dialog, null);
        this.addView(view);
        ll_playmsg = view.findViewById(R.id.ll_playmsg);
        ll_playmsg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                playViewClick();
            }
        });
        iv_playmsg_user = (ImageView) view.findViewById(R.id.iv_playmsg_user);
        tv_playmsg_username = (TextView) view
                .findViewById(R.id.tv_playmsg_username);
        tv_playmsg_noreadmsgcount = (TextView) view
                .findViewById(R.id.tv_playmsg_noreadmsgcount);

        ll_yn = view.findViewById(R.id.ll_yn);
        tv_user = (ImageView) view.findViewById(R.id.tv_user);
        tv_noreadmsgcount = (TextView) view.findViewById(R.id.tv_noreadmsgcount);
        rl_weixinreply = view.findViewById(R.id.rl_weixinreply);
        rl_weixincontactlist = view.findViewById(R.id.rl_weixincontactlist);
        lv_weixincontactlist = (ListView) view
                .findViewById(R.id.lv_weixincontactlist);
        rl_root = view.findViewById(R.id.rl_root);
        View rl_cancel = view.findViewById(R.id.rl_cancel);
        rl_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Unlike the other cancel buttons, this one stops any voice playback before
                // stepping back, whatever the state.
                VoiceManager voiceManager = null;
                voiceManager = VoiceManager.getVoiceManager();
                if (voiceManager.isPlaying()) {
                    WechatUtil.cancelWeiXinPlay();
                }
                clickCancel();
            }
        });

        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        View tv_no = view.findViewById(R.id.tv_no);
        tv_no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickCancel();
            }
        });
        View tv_yes = view.findViewById(R.id.tv_yes);
        tv_yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ynViewYesClick();
            }
        });

        tv_replymsg = (TextView) view.findViewById(R.id.tv_replymsg);
        View tv_replyno = view.findViewById(R.id.tv_replyno);
        tv_replyno.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickCancel();
            }
        });
        View tv_replyyes = view.findViewById(R.id.tv_replyyes);
        tv_replyyes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeiXinRecordActivity();
            }
        });
        initWXContactList();
    }

    /**
     * With SHOW_CONTACTS_LIST the state becomes 3 and the list appears instead of the prompt;
     * initViewData then runs with the state already 3, so the PLAYMSG text is not spoken.
     * Otherwise the prompt is shown for NOREAD_MSGNUMBER; with a count of 0 or a missing extra
     * nothing becomes visible and the state stays as it was.
     */
    public void show(Intent intent) {
        boolean isShowList = showContactsListFroIntent(intent);
        if (isShowList) {
            ll_yn.setVisibility(View.GONE);
            showWeiXinContactListView(true, true);
        }
        initViewData(intent, false);
        if (!isShowList) {
            VoiceManagerTools.printLog("showContactsListFroIntent false");
            int noreadmumber = intent
                    .getIntExtra(NOREAD_MSGNUMBER, 0);
            showFirstDialog(noreadmumber, true);
        }
    }

    //在启动的界面中 如果再收到一条消息 收到新的消息时触发
    public void onNewIntent(Intent intent) {
        FoUtil.printLog(TAG + "  onNewIntent currentViewIndex:" + currentViewIndex);
        // Reloads the list first so a new sender or count is reflected even when the view stays on
        // playback or the reply prompt.
        refreshList();
        if (!WechatMsgController.getInstance().canSendWXMsg()
                || VoiceManager.getVoiceManager().isPlaying()) {
            FoUtil.printLog("VoiceManager.getVoiceManager().isPlaying():"
                    + VoiceManager.getVoiceManager().isPlaying());
            FoUtil.printLog("currentViewIndex:" + currentViewIndex);
            FoUtil.printLog("Fail********************************");

        }
        // Keeps the previous sender so the check below can tell a new sender from another message
        // by the same one.
        String lastNewID = newUID;
        initViewData(intent,true);
        // Only the prompt and list states react here; during playback (1) or the reply prompt (2)
        // the new intent just refreshes the stored sender and text, so playback is not
        // interrupted.
        if (currentViewIndex == 0 || currentViewIndex == 3) {
            // An empty or changed sender id counts as new and gets the spoken hint. For example,
            // previous id A and new id B speaks the hint, while A followed by A plays only the key
            // sound, and that sound is skipped while something is already playing.
            if (FoUtil.isEmptyString(lastNewID)
                    || FoUtil.isEmptyString(newUID)
                    || !(lastNewID.equals(newUID))) {
                playNewMsgHint(intent);
            } else {
                if (!VoiceManager.getVoiceManager().isPlaying()) {
                    FoUtil.playKeySound("keysound_phone.wav");
                }
            }
            // Shows the prompt again without animation; from the list state this switches back to
            // state 0 when the count is positive and restarts the 18 s timeout.
            int noreadmumber = intent.getIntExtra(NOREAD_MSGNUMBER, 0);
            showFirstDialog(noreadmumber, false);
         }
    }

    /**
     * Copies the intent extras into msg, newUID, playMsg and newUName; missing text becomes empty,
     * while missing ids and names stay null. isOnNewIntent is false only when called from show(),
     * the one path that queues the PLAYMSG speech, and even then only in state 0.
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
            if (currentViewIndex == 0) {
               if(!isOnNewIntent) {
                   // 只更新完整消息的播放计数，首次显示总是播放
                   canPlayFullMsg();
                   IjiazuWeiXinData data = new IjiazuWeiXinData();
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
        }
        newUName = intent.getStringExtra(USERNAME);
        if (FoUtil.isEmptyString(newUName)) {
            Log.e(TAG, "DialogActivity username is null");
        } else {
            Log.e(TAG, "DialogActivity username:" + newUName);
        }
        // Empty text leaves whatever the TextView already shows.
        if (!FoUtil.isEmptyString(msg)) {
            tv_msg.setText(msg);
        }

    }
    /**
     * Reads SHOW_CONTACTS_LIST, defaulting to false, and when it is true sets state 3 before any
     * panel is shown, which also keeps initViewData from speaking PLAYMSG.
     */
    private boolean showContactsListFroIntent(Intent intent){
        VoiceManagerTools.printLog("showContactsListFroIntent start");
        boolean needShow = intent.getBooleanExtra(SHOW_CONTACTS_LIST,false);
        VoiceManagerTools.printLog("showContactsListFroIntent SHOW_CONTACTS_LIST:"+needShow);
        if(needShow){
            currentViewIndex = 3;
        }
        return needShow;
    }

    /**
     * Returns the first contact flagged isSelected, skipping null entries; returns null when the
     * list is missing, empty or has no flag set.
     */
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
     * Callback for the message service's playback: onStart refreshes the unread badge and
     * onAllComplete decides what follows; onPause, onError, onComplete and onCancel do nothing
     * here.
     */
    private IVoiceManagerSoundListener myIVoiceManagerSoundListener = new IVoiceManagerSoundListener() {

        @Override
        public void onStart(int Type, String reslutId) {
            // The count is taken on the calling thread, but the TextView is written through a
            // main-looper Handler so the view is touched only on the UI thread; any failure while
            // posting is swallowed.
            final int noReadNumber = WechatServiceFactory
                    .getWechatMsgService().getUnReadMsgCount(currentUID);
            try {
                new Handler(mContext.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        tv_playmsg_noreadmsgcount
                                .setText("" + noReadNumber);
                    }
                });
            } catch (Exception e) {

            }
            VoiceManagerTools.printLog("123 onStart 123:" + reslutId
                    + " noReadNumber:" + noReadNumber);
        }

        @Override
        public void onPause(int Type, String reslutId) {

        }

        @Override
        public void onError(int Type, String reslutId) {
        }

        @Override
        public void onComplete(int Type, String reslutId) {
            VoiceManagerTools.printLog("123 onComplete 123");
        }

        @Override
        public void onCancel(int Type, String reslutId) {

        }

        // Timestamp of the last onAllComplete that was acted on, used to drop repeated calls.
        private long lastTimeForonAllComplete = 0;

        @Override
        public void onAllComplete(int Type) {
            // Debounce: the first call records the time and proceeds; later calls within 1000 ms
            // of the last accepted one return early without updating it. For example, calls at 0,
            // 400 and 1200 ms act at 0 and 1200 and drop the one at 400.
            if (lastTimeForonAllComplete == 0) {
                lastTimeForonAllComplete = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - lastTimeForonAllComplete < 1000) {
                return;
            }
            lastTimeForonAllComplete = System.currentTimeMillis();
            // Defaults to 0 so a failing count lookup is treated as no unread messages and falls
            // through to the reply prompt.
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
            // More unread messages for currentUID schedule the next one via startPlayMsg.
            // Otherwise the reply prompt opens after 500 ms, but only when neither reply mask
            // activity is showing, so a reply already under way is not covered.
            if (noReadNumber > 0) {
                // 播放下一个
                startPlayMsg();
            } else if ((WechatReplyMaskActivity.instance == null || !WechatReplyMaskActivity.instance.isShowing)
                    && (WechatNaviReplyMaskActivity.instance == null || !WechatNaviReplyMaskActivity.instance.isShowing)) {
                VoiceManagerTools.printLog("播放完毕进入回复界面");
                VoiceManagerTools.printLog("123 onAllComplete 123");
                try {
                    new Handler(mContext.getMainLooper()).postDelayed(
                            new Runnable() {

                                @Override
                                public void run() {
                                    showRelayMenu();
                                }
                            }, 500);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 进入回复界面
            }
        }

    };

    /**
     * Speaks the new-message hint: the PLAYMSG text while canPlayFullMsg allows it, else PLAYMSG2,
     * so every call passes through the quota counter. Nothing is queued when the chosen text is
     * empty, and any exception is swallowed.
     */
    private void playNewMsgHint(Intent intent) {
        try {
            IjiazuWeiXinData data = new IjiazuWeiXinData();
            data.actionType = VoiceConstants.ActioinType.WEIXIN_START_NEW;
            if(canPlayFullMsg()){
                data.describe = intent.getStringExtra(PLAYMSG);
                VoiceManagerTools.printLog("JOKE消息:"+"PLAYMSG");
            }else{
                data.describe = intent.getStringExtra(PLAYMSG2);
                VoiceManagerTools.printLog("JOKE消息:"+"PLAYMSG2");
            }
            if (!FoUtil.isEmptyString(data.describe)) {
                data.isLocalTTSPlay = true;
                VoiceManager.getVoiceManager().pushData(data);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Rate limit on full-message playback, kept in static fields of WechatUtil: at most
     * FullMsgPlayNumber allowed calls per TimeInterval window, measured from the window's first
     * call. Say the limit is 2 and the count starts at 0: the first two calls in a window raise
     * the count to 1 and 2 and return true, a third call in the same window returns false without
     * counting, and the first call after the window ends resets the count to 1, restarts the
     * window and returns true.
     */
    private boolean canPlayFullMsg() {
        boolean isCanPlay = true;
        long currentTime = System.currentTimeMillis();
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
            // 新的时间
            WechatUtil.currentFullMsgTime = 1;
            WechatUtil.currentFullMSGPlayTime = currentTime;
            FoUtil.printLog("canPlayFullMsg D");
        }
        FoUtil.printLog("canPlayFullMsg currentFullMsgTime:"
                + WechatUtil.currentFullMsgTime + " isCanPlay:" + isCanPlay);
        return isCanPlay;
    }

    /**
     * Opens WechatMsgActivity for currentUID unless speech is in progress, in which case nothing
     * happens at all. While recording, the activity is skipped but dofinish still reports that
     * messages can be retrieved.
     */
    private void gotoWeiXinMsgActivity() {
        if (KeyActionCenter.getInstance().isSpeaking()) {
            Log.e(TAG, "*playWeiXinMsg KeyActionCenter.getInstance().isSpeaking()");
        } else {
            if (VoiceRecorder.getInstance().isRecord()) {
                Log.e(TAG, "*playWeiXinMsg VoiceRecorder.getInstance().isRecord()");
            } else {
                Log.e(TAG, "*OK 键按下,播放消息  userID = " + currentUID
                        + ",  username = " + currentUName);
                Intent i = new Intent(mContext, WechatMsgActivity.class);
                i.putExtra("contact_userid", currentUID);
                i.putExtra("contact_userName", currentUName);
                mContext.startActivity(i);
            }
            dofinish(true);
        }
    }

    /**
     * Checks the unread count for currentUID and, when it is positive, plays the next message
     * after 1 s with isFirst true; a zero count only logs. The Handler is bound to the calling
     * thread's looper, and currentUID is read when the delayed task runs, not when it is
     * scheduled.
     */
    private void startPlayMsg() {
        WechatMsgService wechatMsgService = WechatServiceFactory
                .getWechatMsgService();
        int noReadCount = wechatMsgService.getUnReadMsgCount(currentUID);
        if (noReadCount <= 0) {
            VoiceManagerTools.printLog("continuPlay currentUID:" + currentUID
                    + " 没有未读消息");
        } else {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    playMsg(currentUID, currentUName, true);
                }
            }, 1000);

        }
    }

    /**
     * Replays every message of currentUID after 1 s; reached when the up key leaves the reply
     * prompt.
     */
    private void startRePlayMSG() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                playAllMsg(currentUID, currentUName, true);
            }
        }, 1000);
    }

    public void onBackPressed() {
        Log.e(TAG, "DialogActivity onBackPressed");
        clickCancel();
    }

    /**
     * Accepting the unread prompt cancels the timeout, hides the list and stops
     * WechatAuthController playback, then after 1 s fills the playback panel from newUID, makes
     * that contact current and starts playback in state 1. The broadcast and analytics event below
     * run immediately, before the delayed block, so the broadcast carries the currentUID in place
     * before the switch.
     */
    private void ynViewYesClick() {
        endFiveTime();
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
                    WechatContactService wechatContactService = WechatServiceFactory.getWechatContactService();
                    // A null or recycled avatar falls back to the default image; an exception
                    // skips the rest of the panel filling, but the contact switch below still
                    // happens.
                    String userAvatar = wechatContactService.getUserAvatar(newUID);
                    Bitmap avatarBitmap = wechatContactService.getUserAvatarBitmap(userAvatar);
                    if (avatarBitmap == null || avatarBitmap.isRecycled()) {
                        iv_playmsg_user
                                .setImageResource(R.drawable.weixin_default);
                    } else {
                        iv_playmsg_user.setImageBitmap(avatarBitmap);
                    }
                    tv_playmsg_username.setText(newUName);
                    int noReadNumber = WechatServiceFactory.getWechatMsgService().getUnReadMsgCount(newUID);
                    tv_playmsg_noreadmsgcount.setText("" + noReadNumber);

                } catch (Exception e) {
                    e.printStackTrace();
                }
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
     * Steps back one panel based on currentViewIndex. State 0 drops the prompt, reports a cancel
     * for newUID and returns to the list; state 1 stops playback if it is running and then opens
     * the list; state 2 stops WechatAuthController playback and returns to the list as in state 0;
     * state 3 reports that retrieval is allowed and calls dofinish. Any other value does nothing.
     */
    private void clickCancel() {
        FoUtil.printLog("clickCancel start getCurrentViewIndex():"
                + currentViewIndex);
        switch (currentViewIndex) {
            case 0:
                endFiveTime();
                WechatAuthController.getInstance().stopPlay();
                sendWXUIBroadcast("com.weixin.wxmsg.ui.cancel", newUID);
                ll_yn.setVisibility(View.GONE);
                // When the list is already visible behind the prompt, only the state is switched
                // to 3 and retrieval is rebroadcast; otherwise the list is reloaded and shown,
                // which sets state 3 itself.
                if (rl_weixincontactlist != null
                        && rl_weixincontactlist.getVisibility() == View.VISIBLE) {
                    currentViewIndex = 3;
                    sendWXUIBroadcast("com.weixin.wxmsg.ui.canretrievemsg",
                            currentUID);
                } else {
                    refreshList();
                    showWeiXinContactListView(true, true);
                }
                WechatUMAnalyze.onEvent("WECHAT_ANALYZE_UNREAD_SHOW_CANCEL");
                break;
            case 1:
                VoiceManager voiceManager = null;
                voiceManager = VoiceManager.getVoiceManager();
                if (voiceManager.isPlaying()) {
                    VoiceManagerTools.printLog("停止 微信播放 currentViewIndex:"
                            + currentViewIndex);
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
                    sendWXUIBroadcast("com.weixin.wxmsg.ui.canretrievemsg",
                            currentUID);
                } else {
                    refreshList();
                    showWeiXinContactListView(true, true);
                }
                break;
            case 3:
                sendWXUIBroadcast("com.weixin.wxmsg.ui.canretrievemsg", currentUID);
                dofinish(true);
                break;
        }
        FoUtil.printLog("clickCancel end getCurrentViewIndex():"
                + currentViewIndex);
    }

    /**
     * Reports through sendWXUIBroadcast that messages can be retrieved again for currentUID.
     */
    protected void dofinish(boolean sendUIMsg) {
        sendWXUIBroadcast("com.weixin.wxmsg.ui.canretrievemsg", currentUID);
    }

    public void leftPressed() {
        FoUtil.printLog(TAG + " WeChatDialogActivity leftPressed currentViewIndex:" + currentViewIndex);
        clickCancel();
    }

    /**
     * Forward action per state: 0 accepts the prompt, 1 stops playback and starts a reply, 2 hides
     * the reply prompt and starts the reply, 3 replies to the highlighted contact through
     * onListClick, which drops presses within 2 s of the last accepted one.
     */
    public void rightPressed() {
        FoUtil.printLog(TAG + " WeChatDialogActivity start rightPressed currentViewIndex:" + currentViewIndex);
        switch (currentViewIndex) {
            case 0:
                ynViewYesClick();
                break;
            case 1:
                playViewClick();
                break;
            case 2:
                if (System.currentTimeMillis() - firstTime > 1000) {
                    FoUtil.printLog("rightPressed() B");
                    rl_weixinreply.setVisibility(View.INVISIBLE);
                    showWeiXinRecordActivity();
                }
                break;
            case 3:
                int index2 = wechatContactAdapter.getCurrentSelectContactItem();
                onListClick(index2);
                break;
        }
        FoUtil.printLog(TAG + " WeChatDialogActivity end rightPressed currentViewIndex:" + currentViewIndex);
    }

    /**
     * Reports playback as finished to the controller, cancels playback and starts a reply to
     * currentUID.
     */
    private void playViewClick() {
        if (System.currentTimeMillis() - firstTime > 1000) {
            FoUtil.printLog("rightPressed() 1");
            WechatMsgController.getInstance().uiActionCheck(
                    "com.weixin.wxmsg.ui.playfinish", currentUID);
            WechatUtil.cancelWeiXinPlay();
            showWeiXinRecordActivity();
        }
    }

    public void downPressed() {
        Log.e(TAG, "WeChatDialogActivity downPressed");
        moveContactIndex(false);
    }

    /**
     * In the reply prompt the up key hides the list and reply panels and reopens playback without
     * animation as a full replay through startRePlayMSG; in every other state it moves the list
     * selection up.
     */
    public void upPressed() {
        Log.e(TAG, "WeChatDialogActivity upPressed");
        if (currentViewIndex == 2) {
            WechatAuthController.getInstance().stopPlay();
            rl_weixincontactlist.setVisibility(View.INVISIBLE);
            showWeiXinReplyView(false, false);
            showWeiXinMsgPlayView(true, false, true);
        } else {
            moveContactIndex(true);
        }
    }

    /**
     * Cancels WeChat playback in every state but moves the selection only in state 3. The adapter
     * is asked for the neighbouring index; -1 means the move failed, and an unchanged index means
     * nothing further happens. For example, old index 2 with up requests 1; if the adapter returns
     * 1, that contact becomes current, its nickname is spoken as local TTS and the list scrolls to
     * it.
     */
    private void moveContactIndex(boolean isUp) {
        WechatUtil.cancelWeiXinPlay();
        if (currentViewIndex == 3) {
            FoUtil.printLog("moveContactIndex Start");
            int oldIndex = wechatContactAdapter.getCurrentSelectContactItem();
            FoUtil.printLog("moveContactIndex old index:" + oldIndex);
            int index = -1;
            if (isUp) {
                index = oldIndex - 1;
            } else {
                index = oldIndex + 1;
            }
            int newIndex = wechatContactAdapter.setSelectContactItem(index);
            FoUtil.printLog("moveContactIndex new index:" + newIndex);
            if (newIndex == -1) {
                FoUtil.printLog("wechatContactAdapter.setContactItem ERROR 1");
            } else if (newIndex != oldIndex) {
                WechatContactModel model = (WechatContactModel) wechatContactAdapter
                        .getItem(newIndex);
                if (model != null) {
                    currentUID = model.userId;
                    currentUName = model.nickName;
                    FoUtil.printLog("moveContactIndex 新用户ID和名称:"
                            + currentUID + " " + currentUName);
                    IjiazuWeiXinData ijiazuWeiXinDataUserHint = new IjiazuWeiXinData();
                    ijiazuWeiXinDataUserHint.isTTS = true;
                    ijiazuWeiXinDataUserHint.isLocalTTSPlay = true;
                    ijiazuWeiXinDataUserHint.actionType = VoiceConstants.ActioinType.WEIXIN_START_NEW;
                    ijiazuWeiXinDataUserHint.describe = currentUName;
                    VoiceManager.getVoiceManager().pushData(
                            ijiazuWeiXinDataUserHint);
                }
                lv_weixincontactlist.setSelection(newIndex);
            }

        }
    }

    /**
     * Posts the reload to the main looper, so the adapter is replaced on the UI thread whichever
     * thread triggers it; the new data is not present yet when this returns.
     */
    private void initListData() {
        new Handler(mContext.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                initListDataOnUI();
            }
        });
    }

    /**
     * Loads the contacts by passing null to getWechatContacts, replaces the adapter and highlights
     * currentUID; a null list becomes empty, and an id not found in the list falls back to row 0.
     * It touches views directly, so it has to run on the UI thread.
     */
    private void initListDataOnUI() {
        WechatContactService wechatContactService = WechatServiceFactory
                .getWechatContactService();
        contacts = wechatContactService.getWechatContacts(null);
        if (contacts == null) {
            contacts = new ArrayList<WechatContactModel>();
        }
        wechatContactAdapter = new WechatContactAdapter(mContext, contacts,
                wechatContactService);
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
     * Time of the last accepted list click; 0 until the first click.
     */
    long wXContactListClickTime = 0;

    /**
     * Replies to the contact at position. The first call proceeds, and later calls within 2000 ms
     * of the last accepted one are dropped. The timestamp is updated before the bounds check, so
     * an out-of-range position still starts a new 2 s window.
     */
    private void onListClick(int position) {
        FoUtil.printLog(" Start lv_weixincontactlist.setOnItemClickListener()");
        // 短时间内两次无效
        if (wXContactListClickTime == 0) {
            wXContactListClickTime = System.currentTimeMillis();

        } else if (System.currentTimeMillis() - wXContactListClickTime < 2000) {
            return;
        }
        wXContactListClickTime = System.currentTimeMillis();
        FoUtil.printLog(" Start lv_weixincontactlist.setOnItemClickListener() 1");
        if (contacts == null || position < 0 || position >= contacts.size()) {
            return;
        }
        wechatContactAdapter.setSelectContactItem(position);
        currentUID = contacts.get(position).userId;
        currentUName = contacts.get(position).nickName;
        FoUtil.printLog("initWXContactList selectContact >> userID,username:"
                + currentUID + "," + currentUName);
        WechatUtil.cancelWeiXinPlay();
        showWeiXinRecordActivity();

        FoUtil.printLog(" Start lv_weixincontactlist.setOnItemClickListener() 2");
    }

    /**
     * Starts the list load and routes taps to onListClick, so taps share the 2 s guard with the OK
     * key in state 3.
     */
    private void initWXContactList() {
        initListData();
        lv_weixincontactlist
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        FoUtil.printLog(" Start lv_weixincontactlist.setOnItemClickListener()");
                        onListClick(position);
                    }
                });
    }

    /**
     * Opens the reply prompt after playback: it queues a spoken hint, sets the title from
     * wechat_replay_msg1 followed by currentUName and shows the panel, which sets state 2.
     */
    private void showRelayMenu() {
        IjiazuWeiXinData ijiazuWeiXinDataUserHint = new IjiazuWeiXinData();
        ijiazuWeiXinDataUserHint.isTTS = true;
        ijiazuWeiXinDataUserHint.isLocalTTSPlay = true;
        ijiazuWeiXinDataUserHint.actionType = VoiceConstants.ActioinType.WEIXIN_START_ADD;
        ijiazuWeiXinDataUserHint.describe = "按OK健回复按上键键重听";
        VoiceManager.getVoiceManager().pushData(ijiazuWeiXinDataUserHint);
        VoiceManagerTools.printLog("showRelayMenu()");
        FoUtil.printLog("showRelayMenu()");
        // 弹出回复界面
        String msg = mContext.getResources().getString(
                R.string.wechat_replay_msg1) + currentUName;
        tv_replymsg.setText(msg);
        showWeiXinReplyView(true, true);
        FoUtil.printLog("showRelayMenu End:");
    }

    /**
     * Shows the unread prompt for newUID only when the count is positive, setting state 0 and
     * restarting the 18 s timeout that calls clickCancel; a count of 0 or less changes nothing,
     * including the state.
     */
    private void showFirstDialog(int noreadmumber,
                                 boolean needAnim) {
        if (noreadmumber > 0) {
            currentViewIndex = 0;
            try {
                WechatContactService wechatContactService = WechatServiceFactory
                        .getWechatContactService();
                String userAvatar = wechatContactService
                        .getUserAvatar(newUID);
                Bitmap avatarBitmap = wechatContactService
                        .getUserAvatarBitmap(userAvatar);
                if (avatarBitmap == null || avatarBitmap.isRecycled()) {
                    tv_user.setImageResource(R.drawable.weixin_default);
                } else {
                    tv_user.setImageBitmap(avatarBitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_noreadmsgcount.setText("" + noreadmumber);
            startFiveTime();
            ll_yn.setVisibility(View.VISIBLE);
            if (needAnim) {
                ll_yn.setAnimation(AnimationUtils.loadAnimation(
                        mContext, R.anim.popmenu_show_anim));
            }
        }
    }

    /**
     * Showing the panel starts playback after 1 s (a full replay when isRelay is true, else the
     * next unread message), sets state 1 and tells the controller to stop fetching messages for
     * currentUID without sending a system broadcast. Hiding only changes visibility.
     */
    private void showWeiXinMsgPlayView(boolean show, boolean needAnim,
                                       boolean isRelay) {
        FoUtil.printLog("showWeiXinReplyView:" + show);
        if (show) {
            ll_playmsg.setVisibility(View.VISIBLE);
            if (needAnim) {
                ll_playmsg.setAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.popmenu_show_anim));
            }
            if (isRelay) {
                startRePlayMSG();
            } else {
                startPlayMsg();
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
     * Showing sets state 2 and broadcasts stopgetmsg for currentUID; hiding only changes
     * visibility and leaves the state alone.
     */
    private void showWeiXinReplyView(boolean show, boolean needAnim) {
        FoUtil.printLog("showWeiXinReplyView:" + show);
        if (show) {
            rl_weixinreply.setVisibility(View.VISIBLE);
            if (needAnim) {
                rl_weixinreply.setAnimation(AnimationUtils.loadAnimation(
                        mContext, R.anim.popmenu_show_anim));
            }
            currentViewIndex = 2;
            sendWXUIBroadcast("com.weixin.wxmsg.ui.stopgetmsg", currentUID);
        } else {
            rl_weixinreply.setVisibility(View.INVISIBLE);
        }
        rl_root.invalidate();
    }

    /**
     * 显示列表
     */
    private void showWeiXinContactListView(boolean show, boolean needAnim) {
        // Showing sets state 3, broadcasts canretrievemsg and animates only if the list was
        // hidden. The adapter is built synchronously when it is still null, because initListData
        // only posts its load and this can run straight after construction from show(). Hiding
        // leaves the state unchanged; both paths hide the reply prompt.
        FoUtil.printLog("showWeiXinContactListView:" + show);
        if (show) {
            currentViewIndex = 3;
            sendWXUIBroadcast("com.weixin.wxmsg.ui.canretrievemsg", currentUID);
            if (rl_weixincontactlist.getVisibility() != View.VISIBLE) {
                rl_weixincontactlist.setVisibility(View.VISIBLE);
                if (needAnim) {
                    rl_weixincontactlist.setAnimation(AnimationUtils
                            .loadAnimation(mContext, R.anim.popmenu_show_anim));
                }
            }
            if (wechatContactAdapter == null) {
                initListDataOnUI();
            }
            int index = 0;
            // An empty currentUID, or an id not found in the list, selects row 0.
            if (!FoUtil.isEmptyString(currentUID)) {
                index = wechatContactAdapter.getContactIndex(currentUID);
            } else {
                FoUtil.printLog("showWeiXinContactListView() index ERROR userID:"
                        + currentUID);
            }
            if (index == -1) {
                FoUtil.printLog("showWeiXinContactListView() index== -1 userID:"
                        + currentUID);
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
     * 选择联系人
     */
    private void selectContact(final int position) {
        // Marks position as the only selected contact, makes it current, posts playback of its
        // messages and reloads the list. An out-of-range position or a missing list throws inside
        // the try and is only printed, leaving any flags already cleared.
        VoiceManagerTools.printLog("selectContact()");
        FoUtil.printLog("selectContact()");
        try {
            clearAllSelect();
            contacts.get(position).isSelected = true;
            lv_weixincontactlist.setSelection(position);
            wechatContactAdapter.setSelectContactItem(position);
            currentUID = contacts.get(position).userId;
            currentUName = contacts.get(position).nickName;
            new Handler(mContext.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    playMsg(currentUID, currentUName, true);
                }
            });

            VoiceManagerTools.printLog("A playMsg selectContact()");
            FoUtil.printLog("selectContact >> userID,username:" + currentUID
                    + "," + currentUName);

            refreshList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears isSelected on every contact; does nothing for a null or empty list.
     */
    private void clearAllSelect() {
        if (contacts != null && contacts.size() != 0) {
            for (int i = 0; i < contacts.size(); i++) {
                contacts.get(i).isSelected = false;
            }
        }
    }

    /**
     * Replays every message of userID through the service with the shared listener; the username
     * only appears in the log line, and exceptions are printed.
     */
    private void playAllMsg(String userID, String username, boolean isFirst) {
        if (FoUtil.isEmptyString(username)) {
            username = "";
        }
        try {
            VoiceManagerTools.printLog("playMsg userID:" + userID
                    + " username:" + username);
            WechatMsgService wechatMsgService = WechatServiceFactory
                    .getWechatMsgService();
            wechatMsgService.playWechatAllMsg(userID, myIVoiceManagerSoundListener, isFirst);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Plays the next unread message of userID when the contact service reports unread messages (a
     * count taken without a user id), otherwise the last message; both calls pass the shared
     * listener, whose onAllComplete chains the next step.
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

    /**
     * Starts a voice reply to currentUID when the network check passes, then returns to the list
     * without animation. With an empty currentUID no reply starts but the list is still shown; a
     * failed network check does neither.
     */
    private void showWeiXinRecordActivity() {
        if (WechatUtil.checkNetWork(R.string.no_internet)) {
            WechatUMAnalyze.onEvent("WECHAT_ANALYZE_REPLY_ACTIVITY");
            if (!TextUtils.isEmpty(currentUID)) {
                FoUtil.printLog("showWeiXinRecordActivity >> userID,username:"
                        + currentUID + "," + currentUName);
                TCAgentUtil.onEvent("38发送回复", "OK按钮");
                WechatMsgController.getInstance().wxRecotdActionCheck(
                        "com.weixin.wxmsg.voicerecord.recording");
                WechatReplyController wechatReplyController = WechatReplyController
                        .getWechatReplyController();
                wechatReplyController.replyMsgController(
                        WechatConst.WECHAT_REPLY_MSG_START,
                        currentUID);
            } else {
                FoUtil.printLog("showWeiXinRecordActivity >> userID is null");
            }
            showWeiXinContactListView(true, false);
        }

    }

    /**
     * Same as initListData: the reload is posted, not immediate.
     */
    private void refreshList() {
        initListData();
    }

    // 广播UI状态
    protected void sendWXUIBroadcast(String action, String uid) {
        // Informs WechatMsgController first, then sends a system broadcast with the action and the
        // id under the extra key UERID. An empty uid is only logged, and the action is still sent.
        FoUtil.printLog("sendBroadcast action:" + action);
        // 如果uid为空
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
     * 启动超时计时
     */
    private void startFiveTime() {
        // Removing first keeps a single timeout pending; 18 s after the prompt appears,
        // timeHandler calls clickCancel, which from state 0 returns to the list.
        endFiveTime();
        timeHandler.sendEmptyMessageDelayed(FIVE_TIME, 18 * 1000);
    }

    /**
     * Called when the prompt is accepted or cancelled so that the timeout cannot fire afterwards.
     */
    private void endFiveTime() {
        timeHandler.removeMessages(FIVE_TIME);
    }

    /**
     * Created with the looper of the thread that constructs the view, so the timeout runs
     * clickCancel on that thread; messages with any other what value are ignored.
     */
    Handler timeHandler = new Handler() {
        public void handleMessage(Message msg) {
            FoUtil.printLog(TAG + " timeHandler run");
            if (msg != null && msg.what == FIVE_TIME) {
                // 超时后取消对话框
                clickCancel();
            }
        }
    };

    /**
     * Hides the prompt and tells the controller about the cancel and about renewed retrieval for
     * newUID, without sending system broadcasts or changing the state.
     */
    private void closeFirstDialog() {
        ll_yn.setVisibility(View.INVISIBLE);
        WechatMsgController.getInstance().uiActionCheck(
                "com.weixin.wxmsg.ui.cancel", newUID);
        WechatMsgController.getInstance().uiActionCheck(
                "com.weixin.wxmsg.ui.canretrievemsg", newUID);
    }

}

/*
 * Shows a dialog for an incoming WeChat message that announces the sender by speech, plays their
 * messages on request and then asks for a spoken reply. The caller passes in an Intent through
 * show() and later ones through onNewIntent(). The first click moves the dialog from the
 * new-message panel to the reply panel, and a second click there speaks a prompt and starts voice
 * recording. Playback runs through WechatMsgService with a shared sound listener: its
 * onAllComplete keeps playing while unread messages remain, then speaks a reply hint. A single
 * CLOSE_SELF message on timeHandler acts as an auto-close timer that many actions restart, and
 * dismiss() deletes read messages, stops playback, broadcasts and resets StateAction.
 */
package com.calviria.ijiazu.wechat.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.ui.RoundImageView;
import com.calviria.ijiazu.ui.dialog.BaseDialog;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.TCAgentUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.data.IjiazuWeiXinData;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;
import com.calviria.ijiazu.wechat.controller.WechatMsgController;
import com.calviria.ijiazu.wechat.controller.WechatReciverController;
import com.calviria.ijiazu.wechat.controller.WechatReplyController;
import com.calviria.ijiazu.wechat.data.WechatConst;
import com.calviria.ijiazu.wechat.service.WechatContactService;
import com.calviria.ijiazu.wechat.service.WechatMsgService;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;
import com.calviria.ijiazu.wechat.ui.WechatNaviReplyMaskActivity;
import com.calviria.ijiazu.wechat.ui.WechatNewMsgActivity;
import com.calviria.ijiazu.wechat.ui.WechatReplyMaskActivity;
import com.calviria.ijiazu.wechat.util.WechatUtil;

/**
 * The new-message, reply and record panels all live in one content view and are switched only by
 * changing their visibility.
 */
public class WechatNewMsgDialog extends BaseDialog {
    private final String TAG = "WechatNewMsgDialog";

    /**
     * Intent extra keys read by the getters near the end of the class: SHOWMSG holds the message
     * text and USERID and USERNAME identify the sender.
     */
    public static final String SHOWMSG = "SHOWMSG";

    /**
     * PLAYMSG is the full text spoken when canPlayFullMsg allows it, and PLAYMSG2 is the text
     * spoken once that quota is used up.
     */
    public static final String PLAYMSG = "PLAYMSG";
    public static final String PLAYMSG2 = "PLAYMSG2";
    public static final String NOREAD_MSGNUMBER = "NOREAD_MSGNUMBER";

    public static final String USERID = "USERID";
    public static final String USERNAME = "USERNAME";

    public static final String ISNAVI = "ISNAVI";

    /**
     * Status texts for tv_replay_msg: WX_PLAYEND means played and WX_PLAYING means playing, and
     * the playback listener callbacks switch between them.
     */
    public static final String WX_PLAYEND = "已播放";
    public static final String WX_PLAYING = "播放中...";

    private RoundImageView iv_self_photo;

    /**
     * Decides what a click on the new-message panel plays: false plays only unread messages
     * through startPlayMsg, and true replays everything through startRePlayMSG. While the
     * new-message panel shows, it also suppresses the cancel broadcast on close. leftPressed and
     * backing out of the reply panel set it to true, and onNewIntent sets it back to false when a
     * message from a different sender arrives.
     */
    private boolean canPlayAllMsg = false;

    public static WechatNewMsgActivity instance = null;

    public Context context;

    private Context mContext;

    private RelativeLayout rl_newmsg;
    private TextView tv_newmsg_title;
    private TextView tv_newmsg_msg;
    private TextView tv_action_play;

    private RelativeLayout rl_replay;
    private TextView tv_replay_title;
    private TextView tv_replay_msg;
    private TextView tv_action_replay;

    private RelativeLayout rl_record;
    private TextView tv_record_username;
    private TextView tv_record_msg;
    private TextView tv_action_sendrecord;
    private TextView tv_action_cancel_record;
    private TextView tv_action;

    /**
     * Distinct ids for the two panels; currentViewIndex holds one of them and drives the switches
     * in clickAction, cancelAction, onNewIntent, sendWXUIBroadcast and the close timer.
     */
    private final int NEWMSG_VIEW = 2015112401;
    private final int REPLAYMSG_VIEW = 2015112402;
    private int currentViewIndex = NEWMSG_VIEW;

    private int buttonIndex = -1;

    private String currentUserID;
    private String currentUserName;

    private final int PLAY_MSG = 2015112301;
    public boolean isShowing = false;

    private long firstTime = -1;
    private SpeechActionController speechActionController;
    /**
     * isTtsRevokeCalled lets the reply prompt's onComplete and the 2-second fallback in
     * clickAction agree on which of them starts recording; the two counters are only logged.
     */
    private boolean isTtsRevokeCalled = false;
    private int iTtsCalledCount = 0;
    private int iTtsRevokedCalledCount = 0;

    /**
     * Each constructor stores the passed context in mContext, which later sends the broadcasts and
     * is handed to SpeechActionController.
     */
    public WechatNewMsgDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    private WechatNewMsgDialog(Context context, boolean cancelable,
                               DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public WechatNewMsgDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById call there reads from
        // it.
        setContentView(R.layout.wechat_newmsg_dialog);

        initView();
        // Starts on the new-message panel; gotoNewMsgView already arms the close timer and
        // startCloseTime rearms it, so the dialog closes 20 seconds after creation unless another
        // action restarts the timer.
        gotoNewMsgView();
        startCloseTime();
    }

    /**
     * Looks up every view and wires the click listeners; the buttons lead into clickAction, whose
     * effect depends on the current panel, while rl_cancel closes the dialog outright.
     */
    public void initView() {
        iv_self_photo = (RoundImageView) findViewById(R.id.iv_self_photo);

        rl_newmsg = (RelativeLayout) findViewById(R.id.rl_newmsg);
        tv_newmsg_title = (TextView) findViewById(R.id.tv_newmsg_title);
        tv_newmsg_msg = (TextView) findViewById(R.id.tv_newmsg_msg);
        tv_action_play = (TextView) findViewById(R.id.tv_action_play);
        tv_action_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgentUtil.onEvent(context, "收微信", "播放按钮");
                // Calls the speech controller with codes 103 and 300 before the shared click
                // handling; onBackPressed and startRePlayMSG make the same call.
                SpeechActionController.getSpeechActionController().Controller(
                        mContext,
                        103,
                        300, null, true);
                clickAction();
            }
        });

        rl_replay = (RelativeLayout) findViewById(R.id.rl_replay);
        tv_replay_title = (TextView) findViewById(R.id.tv_replay_title);
        tv_replay_msg = (TextView) findViewById(R.id.tv_replay_msg);
        tv_action_replay = (TextView) findViewById(R.id.tv_action_replay);
        tv_action_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgentUtil.onEvent(context, "收微信", "回复按钮");
                clickAction();
            }
        });

        rl_record = (RelativeLayout) findViewById(R.id.rl_record);
        tv_record_username = (TextView) findViewById(R.id.tv_record_username);
        tv_record_msg = (TextView) findViewById(R.id.tv_record_msg);
        tv_action_sendrecord = (TextView) findViewById(R.id.tv_action_sendrecord);
        tv_action_sendrecord.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buttonIndex = 1;
                clickAction();
            }
        });

        tv_action_cancel_record = (TextView) findViewById(R.id.tv_action_sendrecord);
        tv_action_cancel_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonIndex = 0;
                clickAction();
            }
        });

        View rl_cancel = findViewById(R.id.rl_cancel);
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops any message still playing, then reports the cancel for the current user
                // before closing.
                VoiceManager voiceManager = VoiceManager
                        .getVoiceManager();
                if (voiceManager.isPlaying()) {
                    WechatUtil.cancelWeiXinPlay();
                }

                sendWXUIBroadcast("com.weixin.wxmsg.ui.cancel", currentUserID);
                dofinish(true);
            }
        });
    }

    /**
     * Shows only the new-message panel plus the avatar and restarts the close timer.
     */
    private void gotoNewMsgView() {
        currentViewIndex = NEWMSG_VIEW;

        rl_record.setVisibility(View.GONE);
        rl_replay.setVisibility(View.GONE);
        rl_newmsg.setVisibility(View.VISIBLE);
        iv_self_photo.setVisibility(View.VISIBLE);

        startCloseTime();
    }

    /**
     * Switches to the reply panel, titles it with the sender's name and blanks the status text,
     * which the playback listener later fills with WX_PLAYING or WX_PLAYEND. Unlike gotoNewMsgView
     * it leaves the close timer alone; clickAction restarted it just before, and the play methods
     * it triggers stop it.
     */
    private void gotoReplayView() {
        currentViewIndex = REPLAYMSG_VIEW;

        rl_newmsg.setVisibility(View.GONE);
        rl_record.setVisibility(View.GONE);

        tv_replay_title.setText(currentUserName);

        // The view is looked up again if the field is null, the same guard used everywhere
        // tv_replay_msg is written.
        if (tv_replay_msg == null) {
            tv_replay_msg = (TextView) findViewById(R.id.tv_replay_msg);
        }
        if (tv_replay_msg != null) {
            tv_replay_msg.setText("");
        }

        rl_replay.setVisibility(View.VISIBLE);
        iv_self_photo.setVisibility(View.VISIBLE);
    }

    /**
     * Entry point for the first message: reads the sender id and name from the intent, fills in
     * the avatar and name, speaks the hint and sets StateAction.currentService to 5, which dismiss
     * later resets to 0. It writes to views created in initView, so onCreate must already have
     * run.
     */
    public void show(Intent intent) {
        currentUserID = getNewUserID(intent);
        currentUserName = getUsername(intent);

        showUserPicAndName(currentUserID, currentUserName);
        playNewMsgHint(intent);
        intent.getIntExtra(NOREAD_MSGNUMBER, 0);
        StateAction.currentService = 5;
    }


    public void onNewIntent(Intent intent) {
        FoUtil.printLog("onNewIntent >> currentViewIndex:" + currentViewIndex);

        // Later intents are handled only while the new-message panel is up; once the reply panel
        // shows, they change nothing here.
        if (NEWMSG_VIEW == currentViewIndex) {
            String newUID = getNewUserID(intent);

            // An intent without a user id is ignored.
            if (FoUtil.isEmptyString(newUID)) {
                return;
            }

            // Same sender again: a key sound replaces the spoken hint unless audio is already
            // playing, and the close timer restarts, so each repeated message keeps the dialog
            // open for another 20 seconds.
            if (newUID.equals(currentUserID)) {
                if (!VoiceManager.getVoiceManager()
                        .isPlaying()) {
                    FoUtil.playKeySound("keysound_phone.wav");
                }
                startCloseTime();

            } else {
                // Different sender: the hint for the new message is queued before the state
                // switches. canPlayAllMsg returns to false, so the next click plays the new
                // sender's unread messages rather than a full replay. The running close timer is
                // not restarted on this branch.
                playNewMsgHint(intent);

                currentUserID = newUID;
                canPlayAllMsg = false;
                showUserPicAndName(currentUserID,
                        getUsername(intent));
            }
            intent.getIntExtra(
                    WechatNewMsgDialog.NOREAD_MSGNUMBER, 0);
        }
    }

    @Override
    public void onBackPressed() {
        FoUtil.printLog("WechatNewMsgDialog DialogActivity onBackPressed + currentViewIndex:"
                + currentViewIndex);
        // Back acts as cancel for the current panel: it closes the dialog from the new-message
        // panel but only stops playback in the reply panel. super.onBackPressed is not called, so
        // BaseDialog's default back handling does not run.
        cancelAction(currentViewIndex);

        // If the speech controller is still listening, it gets the same 103/300 call that the play
        // button makes.
        if (SpeechActionController.getSpeechActionController().isVoiceHearing) {
            SpeechActionController.getSpeechActionController().Controller(
                    IjiazuApp.getContext(),
                    103,
                    300, null, true);
        }
    }

    /**
     * Sends the canretrievemsg broadcast for the current user and then dismisses; dismiss sends
     * that broadcast again as part of its own cleanup.
     */
    protected void dofinish(boolean sendUIMsg) {
        sendWXUIBroadcast("com.weixin.wxmsg.ui.canretrievemsg",
                currentUserID);
        dismiss();
    }

    /**
     * Closes the dialog. Playback is cancelled and a cancel is reported, with any exception from
     * either call caught and printed so that dismiss still runs.
     */
    public void leftPressed() {
        canPlayAllMsg = true;
        try {
            WechatUtil.cancelWeiXinPlay();
            sendWXUIBroadcast("com.weixin.wxmsg.ui.cancel", currentUserID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SpeechUtils.printLog(TAG, ">>>>>>>>>>>>leftPressed CLOSE_SELF");

        dismiss();
    }

    /**
     * The right key acts like a click on the current panel's button.
     */
    public void rightPressed() {
        FoUtil.printLog("WechatNewMsgDialog rightPressed");
        clickAction();
    }

    public void downPressed() {

    }

    /**
     * In the reply panel the up key replays every message from the current sender; on the
     * new-message panel it does nothing.
     */
    public void upPressed() {
        FoUtil.printLog("WechatNewMsgDialog upPressed");
        if (currentViewIndex == REPLAYMSG_VIEW) {
            FoUtil.printLog("WechatNewMsgDialog upPressed startRePlayMSG:"
                    + currentUserName);

            startRePlayMSG(currentUserID, currentUserName);
        }
    }

    /**
     * Cleanup shared by every close path in this class except dismissNoSendActioin. The close
     * timer is removed first so that a pending CLOSE_SELF cannot call dismiss again. Then read
     * messages for the sender are deleted, playback stops and the canretrievemsg broadcast goes
     * out. StateAction.currentService is reset to 0 and currentStep to 10 before the real dismiss.
     */
    @Override
    public void dismiss() {
        endCloseTime();
        WechatServiceFactory.getWechatMsgService()
                .deleteReadedWechatMsg(currentUserID);
        WechatUtil.cancelWeiXinPlay();
        sendWXUIBroadcast("com.weixin.wxmsg.ui.canretrievemsg",
                currentUserID);

        SpeechUtils.printLog(TAG, " dismiss StateAction.currentService = " + StateAction.currentService);
        StateAction.currentService = 0;
        StateAction.currentStep = 10;

        super.dismiss();
    }

    /**
     * The panel id arrives as a parameter that shadows the field; onBackPressed passes the field
     * itself.
     */
    private void cancelAction(int currentViewIndex) {
        SpeechUtils.printLog(TAG, " currentViewIndex : " + currentViewIndex + ", canPlayAllMsg : " + canPlayAllMsg);
        startCloseTime();
        switch (currentViewIndex) {
            case NEWMSG_VIEW:
                // From the new-message panel a cancel is reported only when no full replay was
                // requested, and then the dialog closes.
                if (!canPlayAllMsg) {
                    sendWXUIBroadcast("com.weixin.wxmsg.ui.cancel", currentUserID);
                }
                dismiss();
                break;

            // From the reply panel the dialog stays open: any playback is cut, the close timer is
            // rearmed and canPlayAllMsg is set.
            case REPLAYMSG_VIEW:
                VoiceManager voiceManager = VoiceManager
                        .getVoiceManager();
                if (voiceManager.isPlaying()) {
                    WechatUtil.cancelWeiXinPlay();
                }
                startCloseTime();
                canPlayAllMsg = true;
                break;

        }
    }

    /**
     * Shared action for the panel buttons and the right key; the timer restart at the top is
     * undone by the play methods, which stop the timer while audio runs.
     */
    private void clickAction() {
        startCloseTime();

        FoUtil.printLog("WechatNewMsgDialog downPressed currentViewIndex:"
                + currentViewIndex);
        switch (currentViewIndex) {
            case NEWMSG_VIEW:
                FoUtil.printLog("WechatNewMsgDialog downPressed NEWMSG_VIEW canPlayAllMsg:"
                        + canPlayAllMsg);
                VoiceManager voiceManager = VoiceManager
                        .getVoiceManager();
                // Audio still playing, such as the spoken hint, is cut before message playback
                // begins.
                if (voiceManager.isPlaying()) {
                    FoUtil.printLog("999999999999999999 recordWX");
                    WechatUtil.cancelWeiXinPlay();
                }
                // False plays only unread messages after one second; true replays the whole
                // conversation after the 103/300 speech call. Either way the panel then switches
                // to reply.
                if (canPlayAllMsg) {
                    startRePlayMSG(currentUserID,
                            currentUserName);
                } else {
                    startPlayMsg(currentUserID, currentUserName);
                }
                gotoReplayView();

                break;

            case REPLAYMSG_VIEW:
                FoUtil.printLog("WechatNewMsgDialog downPressed REPLAYMSG_VIEW");

                if (tv_replay_msg == null) {
                    tv_replay_msg = (TextView) findViewById(R.id.tv_replay_msg);
                }
                // Reply panel: the status is set to WX_PLAYEND, a local TTS prompt asks for the
                // reply content, and recording starts once that prompt completes.
                tv_replay_msg.setText(WX_PLAYEND);

                String text = "请说内容:";
                IjiazuJokeTTSData data = new IjiazuJokeTTSData();
                data.actionType = VoiceConstants.ActioinType.TTS_START_ADD;
                data.describe = text;
                data.isLocalTTSPlay = true;
                data.voiceManagerSoundListener = replyListener;
                VoiceManager.getVoiceManager()
                        .pushData(data);
                iTtsCalledCount++;

                // Fallback in case the prompt's onComplete has not fired within 2 seconds:
                // recording starts from here instead. If onComplete already ran, it set
                // isTtsRevokeCalled, so this run only clears the flag for the next reply. For a
                // click, new Handler() binds to the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isTtsRevokeCalled) {
                            FoUtil.playKeySound("speech_start.mp3");
                            recordWX();
                        } else {
                            isTtsRevokeCalled = false;
                        }
                        SpeechUtils.printLog(TAG, "iTtsCalledCount=" + iTtsCalledCount + ", iTtsRevokedCalledCount="
                                + iTtsRevokedCalledCount);
                    }
                }, 2000);

                break;

        }
    }

    /**
     * Checks the sender's unread count first: with none it only logs, otherwise playMsg runs one
     * second later. The close timer is stopped in both cases; when playback runs, onAllComplete
     * rearms it once no unread messages remain for this sender.
     */
    private void startPlayMsg(final String currentUID, final String username) {
        endCloseTime();
        WechatMsgService wechatMsgService = WechatServiceFactory
                .getWechatMsgService();

        int noReadCount = wechatMsgService.getUnReadMsgCount(currentUID);
        SpeechUtils.printLog(TAG, "startPlayMsg noReadCount : " + noReadCount);
        if (noReadCount <= 0) {
            VoiceManagerTools.printLog("continuPlay currentUID:" + currentUID
                    + " 没有未读消息");
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playMsg(currentUID, username, true);
                }
            }, 1000);
        }
    }

    /**
     * Chooses between playing the sender's unread messages and replaying only their last one,
     * based on the contact service's unread count, which is fetched without a user id. A null or
     * empty name becomes an empty string before it is passed on, and any exception is printed and
     * swallowed.
     */
    private void playMsg(final String userID, String username,
                         final boolean isFirst) {
        if (FoUtil.isEmptyString(username)) {
            username = "";
        }
        try {
            VoiceManagerTools.printLog("playMsg userID:" + userID + " username:"
                    + username);
            final WechatMsgService wechatMsgService = WechatServiceFactory
                    .getWechatMsgService();
            WechatContactService wechatContactService = WechatServiceFactory
                    .getWechatContactService();
            int noReadMsgNumber = wechatContactService.getUnReadMsg();

            if (tv_replay_msg == null) {
                tv_replay_msg = (TextView) findViewById(R.id.tv_replay_msg);
            }

            if (tv_replay_msg != null) {
                tv_replay_msg.setText(WX_PLAYING);
            }

            if (noReadMsgNumber > 0) {
                VoiceManagerTools.printLog("playMsg noReadMsgNumber > 0");
                wechatMsgService.playWechatMsg(userID, username, isFirst,
                        myIVoiceManagerSoundListener);
            } else {
                VoiceManagerTools.printLog("playMsg noReadMsgNumber = 0");
                wechatMsgService.playWechatLastMsg(userID,
                        myIVoiceManagerSoundListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The avatar lookup takes two steps: the contact service maps the user id to a key, then loads
     * the bitmap for that key. A null or recycled bitmap falls back to the default drawable, and a
     * lookup exception leaves the previous image. An empty id skips everything, including the
     * name.
     */
    public void showUserPicAndName(String newUID, String username) {
        if (FoUtil.isEmptyString(newUID)) {
            return;
        }

        // 用户头像
        try {
            WechatContactService wechatContactService = WechatServiceFactory
                    .getWechatContactService();
            String username2 = wechatContactService.getUserAvatar(newUID);

            Bitmap avatarBitmap = wechatContactService.getUserAvatarBitmap(username2);

            if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
                iv_self_photo.setImageBitmap(avatarBitmap);
            } else {
                iv_self_photo.setImageResource(R.drawable.weixin_default);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 用户名
        if (!FoUtil.isEmptyString(username)) {
            tv_newmsg_msg.setText(username);
            currentUserName = username;
        } else {
            currentUserName = "";
        }
    }

    /**
     * Listener for the full-text hint: only onComplete acts, calling the speech controller with
     * 101/301 and restarting the close timer at CLOSE_WAIT_TIME_TEN, which is 20 seconds. The
     * PLAYMSG2 hint carries no listener, so it never rearms the timer.
     */
    IVoiceManagerSoundListener mListener = new IVoiceManagerSoundListener() {
        @Override
        public void onError(int type, String txt) {
        }

        @Override
        public void onComplete(int type, String txt) {
            SpeechUtils.printLog(TAG, "mListener onComplete...txt " + txt);

            SpeechActionController.getSpeechActionController().Controller(
                    mContext,
                    101,
                    301, null, true);

            startCloseTime(CLOSE_WAIT_TIME_TEN);

        }

        @Override
        public void onCancel(int type, String txt) {
        }

        @Override
        public void onAllComplete(int type) {
        }

        @Override
        public void onPause(int type, String txt) {
        }

        @Override
        public void onStart(int type, String txt) {
        }
    };

    // 投放新消息语音播报
    private void playNewMsgHint(Intent intent) {
        // Queues the spoken hint for a new message as local TTS. canPlayFullMsg is called once per
        // hint, and the call counts against the full-text quota even when
        // Depot.receiveWechatMsgBackground is set and that branch assigns no text.
        try {
            IjiazuWeiXinData data = new IjiazuWeiXinData();
            data.actionType = VoiceConstants.ActioinType.WEIXIN_START_NEW;

            if (canPlayFullMsg()) {
                if (!Depot.receiveWechatMsgBackground) {
                    data.describe = intent.getStringExtra(PLAYMSG);
                    SpeechUtils.printLog(TAG, "data.describe = " + data.describe);
                    data.voiceManagerSoundListener = mListener;
                }

                VoiceManagerTools.printLog("JOKE消息:" + PLAYMSG);
            } else {
                // Over the quota, the PLAYMSG2 text is spoken instead and no listener is attached.
                data.describe = intent.getStringExtra(PLAYMSG2);
                VoiceManagerTools.printLog("JOKE消息:" + PLAYMSG2);
            }

            // Nothing is pushed when the chosen text is empty; exceptions anywhere in this method
            // are swallowed.
            if (!FoUtil.isEmptyString(data.describe)) {
                data.isLocalTTSPlay = true;
                VoiceManager.getVoiceManager()
                        .pushData(data);
            }
        } catch (Exception e) {

        }
    }

    // 判断是否可以播报全文信息
    private boolean canPlayFullMsg() {
        // Rate limit kept in static fields of WechatUtil, so every dialog instance shares it: a
        // counter, currentFullMsgTime, against FullMsgPlayNumber inside a window of TimeInterval
        // milliseconds that starts at currentFullMSGPlayTime. A first call with no window yet
        // opens one at the current time.
        boolean isCanPlay = true;
        long currentTime = System.currentTimeMillis();

        if (WechatUtil.currentFullMSGPlayTime <= 0) {
            WechatUtil.currentFullMSGPlayTime = currentTime;
            FoUtil.printLog("canPlaMyVoiceManagerSoundListener onCompleteyFullMsg A");
        }

        // Example with a limit of 3: the call that opens a window sets the count to 1 and plays.
        // The next two calls inside the window raise the count to 2 and 3 and play. A fourth call
        // sees 3 >= 3 and gets false until a call after the interval opens a new window.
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

        FoUtil.printLog("canPlayFullMsg currentFullMsgTime:"
                + WechatUtil.currentFullMsgTime + " isCanPlay:" + isCanPlay);

        return isCanPlay;
    }

    /**
     * Thin readers of the intent extras; as Intent.getStringExtra does, each returns null when its
     * extra is absent.
     */
    private String getNewMSG(Intent intent) {
        return intent.getStringExtra(SHOWMSG);
    }

    private String getNewUserID(Intent intent) {
        return intent.getStringExtra(USERID);
    }

    private String getNewPlayMSG(Intent intent) {
        return intent.getStringExtra(PLAYMSG);
    }

    private String getUsername(Intent intent) {
        return intent.getStringExtra(USERNAME);
    }

    /**
     * Reports a UI action in two ways: directly to WechatMsgController.uiActionCheck, using the
     * three-argument form with false in the reply-panel cancel case, and as a system broadcast
     * carrying the id under the extra key UERID. An empty id is only logged and the action still
     * goes out; any exception is swallowed.
     */
    protected void sendWXUIBroadcast(String action, String uid) {
        try {
            FoUtil.printLog("sendBroadcast action:" + action);
            if (FoUtil.isEmptyString(uid)) {
                FoUtil.printLog("WechatNewMsgDialog sendBroadcast uid is null");
            }

            if (currentViewIndex == REPLAYMSG_VIEW
                    && action == "com.weixin.wxmsg.ui.cancel") {
                WechatMsgController.getInstance().uiActionCheck(action, uid,
                        false);
            } else {
                WechatMsgController.getInstance().uiActionCheck(action, uid);
            }

            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("UERID", uid);

            mContext.sendBroadcast(intent);
            FoUtil.printLog("sendBroadcast action:" + action + " Finish");
        } catch (Exception e) {
        }
    }

    /**
     * Close delays of 20 s and 15 s, used by startCloseTime and startCloseTimeFive; mListener also
     * uses the 20 s value.
     */
    private final int CLOSE_WAIT_TIME_TEN = 20 * 1000;
    private final int CLOSE_WAIT_TIME_FIVE = 15 * 1000;
    /**
     * What-code of the only message timeHandler handles; at most one is pending, because every
     * start method removes it before sending.
     */
    private final int CLOSE_SELF = 2015112599;

    /**
     * Created in a field initializer, so the Handler binds to the looper of the thread that
     * constructs the dialog, and CLOSE_SELF runs there.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            FoUtil.printLog(TAG + " timeHandler run");
            if (msg != null) {
                switch (msg.what) {
                    case CLOSE_SELF:
                        try {
                            // An auto-close from the new-message panel counts as a cancel unless a
                            // full replay was requested; from the reply panel it simply dismisses.
                            if (NEWMSG_VIEW == currentViewIndex) {
                                if (!canPlayAllMsg) {
                                    sendWXUIBroadcast(
                                            "com.weixin.wxmsg.ui.cancel",
                                            currentUserID);
                                }
                            }

                            FoUtil.printLog(">>>>>>>>>>>>timeHandler CLOSE_SELF");
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };

    /**
     * Restarts the 20-second auto-close; calling it again before it fires pushes the deadline out.
     */
    public void startCloseTime() {
        FoUtil.printLog("WechatNewMsgDialog startCloseTime() 10");

        endCloseTime();
        timeHandler.sendEmptyMessageDelayed(CLOSE_SELF, CLOSE_WAIT_TIME_TEN);
    }

    public void startCloseTimeFive() {
        FoUtil.printLog("WechatNewMsgDialog startCloseTime() 5");

        endCloseTime();
        timeHandler.sendEmptyMessageDelayed(CLOSE_SELF, CLOSE_WAIT_TIME_FIVE);
    }

    /**
     * Same, with a delay chosen by the caller in milliseconds: 20 s after the full hint and 18 s
     * after playback finishes.
     */
    public void startCloseTime(long waitTime) {

        endCloseTime();
        timeHandler.sendEmptyMessageDelayed(CLOSE_SELF, waitTime);
    }

    private void endCloseTime() {
        timeHandler.removeMessages(CLOSE_SELF);
    }

    /**
     * Lets other classes stop the auto-close without dismissing the dialog.
     */
    public void endAllCloseTime() {
        SpeechUtils.printLog(TAG, "endAllCloseTime... ");
        endCloseTime();
    }

    /**
     * Listener for the reply prompt. onComplete starts recording and sets isTtsRevokeCalled, so
     * the 2-second fallback in clickAction, if it has not yet run, does not start recording again.
     * onError closes the current view through StateAction's state manager.
     */
    IVoiceManagerSoundListener replyListener = new IVoiceManagerSoundListener() {
        @Override
        public void onError(int type, String txt) {
            SpeechUtils.printLog(TAG, " onError ");
            StateAction.getStateManager().closeView(true);
        }

        @Override
        public void onComplete(int type, String txt) {
            isTtsRevokeCalled = true;
            iTtsRevokedCalledCount++;
            FoUtil.playKeySound("speech_start.mp3");
            recordWX();
            SpeechUtils.printLog(TAG, " #####replyListener revoke WechatContactsItemView##### ");
            SpeechUtils.printLog(TAG, "iTtsCalledCount=" + iTtsCalledCount + ", iTtsRevokedCalledCount=" + iTtsRevokedCalledCount);
        }

        @Override
        public void onCancel(int type, String txt) {
            SpeechUtils.printLog(TAG, " onCancel ");
        }

        @Override
        public void onAllComplete(int type) {
            SpeechUtils.printLog(TAG, " onAllComplete ");
        }

        @Override
        public void onPause(int type, String txt) {
            SpeechUtils.printLog(TAG, " onPause ");
        }

        @Override
        public void onStart(int type, String txt) {
            SpeechUtils.printLog(TAG, " onStart ");
        }
    };

    /**
     * Starts or finishes a voice reply for the current sender. The timer is stopped so that no
     * auto-close is pending, and Depot.isGetWeiXin is set before the controllers are called. If
     * either reply mask activity is already showing, the call counts as the end of a recording
     * (recordfinish, WECHAT_REPLY_MSG_FINISH); otherwise recording begins (recording,
     * WECHAT_REPLY_MSG_START).
     */
    private void recordWX() {
        endCloseTime();

        VoiceManager voiceManager = VoiceManager
                .getVoiceManager();
        if (voiceManager.isPlaying()) {
            WechatUtil.cancelWeiXinPlay();
        }
        Depot.isGetWeiXin = true;

        if ((WechatReplyMaskActivity.instance != null && WechatReplyMaskActivity.instance.isShowing)
                || (WechatNaviReplyMaskActivity.instance != null && WechatNaviReplyMaskActivity.instance.isShowing)) {
            WechatMsgController.getInstance().wxRecotdActionCheck(
                    "com.weixin.wxmsg.voicerecord.recordfinish");

            WechatReplyController.getWechatReplyController()
                    .replyMsgController(
                            WechatConst.WECHAT_REPLY_MSG_FINISH,
                            currentUserID);
        } else {
            WechatMsgController.getInstance().wxRecotdActionCheck(
                    "com.weixin.wxmsg.voicerecord.recording");
            WechatReplyController.getWechatReplyController()
                    .replyMsgController(
                            WechatConst.WECHAT_REPLY_MSG_START,
                            currentUserID);
        }
    }


    /**
     * Time of the last onAllComplete that was acted on, used for the one-second debounce; 0 means
     * none yet.
     */
    private long lastTimeForonAllComplete = 0;
    // 播放消息时更新界面状态，全部播完后提示回复并开始关闭计时
    private IVoiceManagerSoundListener myIVoiceManagerSoundListener = new IVoiceManagerSoundListener() {
        @Override
        public void onError(int type, final String txt) {
        }

        // Shared by playMsg and playAllMsg. Each finished clip sets the status to WX_PLAYEND
        // through new Handler().post. The Handler binds to the callback thread's looper, and if
        // that thread has none, the constructor throws and the outer catch drops the update.
        @Override
        public void onComplete(int type, String txt) {
            try {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (tv_replay_msg == null) {
                                tv_replay_msg = (TextView) findViewById(R.id.tv_replay_msg);
                            }
                            tv_replay_msg.setText(WX_PLAYEND);
                        } catch (Exception e) {
                            VoiceManagerTools.printErrorLog("WechatNewMsgDialog tv_replay_msg is null");
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
            }
        }

        @Override
        public void onCancel(int type, String txt) {
        }

        @Override
        public void onAllComplete(int type) {
            // 1秒内重复回调直接忽略
            if (lastTimeForonAllComplete == 0) {
                lastTimeForonAllComplete = System.currentTimeMillis();
            } else {
                // Example: with callbacks at 5000 ms and 5400 ms, the second returns early because
                // 400 < 1000. A callback at 6200 ms passes and becomes the new reference; ignored
                // calls never move the reference.
                if ((System.currentTimeMillis() - lastTimeForonAllComplete) < 1000) {
                    return;
                }
            }
            lastTimeForonAllComplete = System.currentTimeMillis();

            int noReadNumber = 0;

            try {
                // A failed lookup leaves noReadNumber at 0, which falls through to the reply hint.
                noReadNumber = WechatServiceFactory
                        .getWechatMsgService().getUnReadMsgCount(
                                currentUserID);
            } catch (Exception e) {
                e.printStackTrace();
                if (FoUtil.isNeedPrintLog()) {
                    if(FoUtil.isEmptyString(currentUserID)){
                        FoUtil.printErrorLog("WechatServiceFactory.getWechatMsgService().getUnReadMsgCount(currentUID); currentUID==null");
                    }else{
                        FoUtil.printErrorLog("WechatServiceFactory.getWechatMsgService().getUnReadMsgCount(currentUID); == null");
                    }
                }
            }

            // Unread messages left for this sender start another round through startPlayMsg, so
            // each completion with messages remaining plays the next batch.
            if (noReadNumber > 0) {

                startPlayMsg(currentUserID, currentUserName);
            } else {
                // Otherwise a reply hint is spoken, using the _ble string when Depot.bleSuccess is
                // set. The dialog then closes 18 seconds later unless the user acts.
                String audio = IjiazuApp
                        .getContext().getString(
                                R.string.weixin_msg_replay);
                if (Depot.bleSuccess) {
                    audio = IjiazuApp.getContext().getString(
                            R.string.weixin_msg_replay_ble);
                }
                WechatReciverController.getReciverController().playStateCentence(audio, true);
                startCloseTime(18 * 1000);

                try {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (tv_replay_msg == null) {
                                    tv_replay_msg = (TextView) findViewById(R.id.tv_replay_msg);
                                }

                                if (tv_replay_msg != null) {
                                    tv_replay_msg.setText(WX_PLAYEND);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onPause(int type, String txt) {
        }

        @Override
        public void onStart(int type, String txt) {
            // Each clip start switches the status back to WX_PLAYING, again posted through a
            // Handler bound to the callback thread.
            VoiceManagerTools.printLog("*** myIVoiceManagerSoundListener onStart:"
                    + txt);
            try {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (tv_replay_msg == null) {
                                tv_replay_msg = (TextView) findViewById(R.id.tv_replay_msg);
                            }
                            tv_replay_msg.setText(WX_PLAYING);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    };

    /**
     * Full replay: stops the close timer, makes the 103/300 speech call and after one second plays
     * the whole conversation through playAllMsg.
     */
    private void startRePlayMSG(final String userID, final String username) {
        FoUtil.printLog(">>>>>>>>>>>>startRePlayMSG");
        endCloseTime();

        SpeechActionController.getSpeechActionController().Controller(
                IjiazuApp.getContext(),
                103,
                300, null, true);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playAllMsg(userID, username, true);
            }
        }, 1000);
    }

    /**
     * Uses the same listener as playMsg, so the status text, debounce and reply hint on completion
     * behave the same way; isFirst is passed to the service unchanged.
     */
    private void playAllMsg(final String userID, String username,
                            final boolean isFirst) {
        FoUtil.printLog(">>>>>>>>>>>>playAllMsg");
        if (FoUtil.isEmptyString(username)) {
            username = "";
        }
        try {
            VoiceManagerTools.printLog("playMsg userID:" + userID + " username:"
                    + username);

            if (tv_replay_msg == null) {
                tv_replay_msg = (TextView) findViewById(R.id.tv_replay_msg);
            }

            if (tv_replay_msg != null) {
                tv_replay_msg.setText(WX_PLAYING);
            }

            WechatMsgService wechatMsgService = WechatServiceFactory
                    .getWechatMsgService();
            wechatMsgService.playWechatAllMsg(userID, myIVoiceManagerSoundListener, isFirst);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes through BaseDialog directly and skips this class's dismiss: no timer removal, message
     * deletion, playback stop, broadcast or StateAction reset.
     */
    public void dismissNoSendActioin() {
        super.dismiss();
    }

}

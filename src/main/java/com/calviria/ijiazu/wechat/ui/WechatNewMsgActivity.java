/*
 * Shows a dialog-style screen for incoming WeChat messages from one sender, speaks a hint, then
 * lets the user hear the messages and record a voice reply. The screen has two states: a
 * new-message view and a reply view. clickAction moves between them on the play/OK button, the
 * right key, or a resume after a background receive. Playback runs through WechatMsgService with
 * sound listeners, and those callbacks drive what happens next: replay more unread messages, speak
 * the reply prompt, or start recording. A single CLOSE_SELF message on timeHandler is rescheduled
 * at each step and closes the dialog through dofinish when it fires.
 */
package com.calviria.ijiazu.wechat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.ui.RoundImageView;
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
import com.calviria.ijiazu.wechat.util.WechatUtil;

public class WechatNewMsgActivity extends WechatBaseActivity {

    private final String TAG = "[wechat_debug]WechatNewMsgActivity";

    /**
     * Intent extra keys read by getNewUserID, getUsername, playNewMsgHint and onNewIntent.
     */
    public static final String USERID = "USERID";
    public static final String SHOWMSG = "SHOWMSG";
    public static final String USERNAME = "USERNAME";
    public static final String NOREAD_MSGNUMBER = "NOREAD_MSGNUMBER";
    public static final String PLAYMSG = "PLAYMSG";
    public static final String PLAYMSG2 = "PLAYMSG2";
    public static final String ISNAVI = "ISNAVI";

    /**
     * Status texts written into tv_replay_msg while messages play and after they have played.
     */
    public static final String WX_PLAYING = "播放中...";
    public static final String WX_PLAYEND = "已播放";

    /**
     * Set in onCreate and cleared in dofinish, so a non-null value means a dialog was created and
     * has not yet been finished through dofinish.
     */
    public static WechatNewMsgActivity instance = null;

    /**
     * Chooses startRePlayMSG (all messages) over startPlayMsg (unread only) in clickAction.
     * onNewIntent resets it to false when the sender changes.
     */
    private boolean canPlayAllMsg = false;

    /**
     * Distinct ids for the two screen states, used only for comparison against currentViewIndex.
     */
    private final int NEWMSG_VIEW = 2015112401;
    private final int REPLAYMSG_VIEW = 2015112402;
    /**
     * Becomes true once a playback run reports onAllComplete. While it is true, sendWXUIBroadcast
     * calls uiActionCheck with its extra false argument. Switching views and dofinish clear it.
     */
    private boolean isAllPlay = false;

    /**
     * Instance method that returns the static field, so it gives the latest created dialog, not
     * necessarily this one.
     */
    public WechatNewMsgActivity getInstance() {
        return instance;
    }

    /**
     * Starts in the new-message state. onNewIntent reacts only while it stays there.
     */
    private int currentViewIndex = NEWMSG_VIEW;
    private int buttonIndex = -1;
    private final int PLAY_MSG = 2015112301;

    /**
     * False between onPause and the next onResume. onResume uses this to tell a return from the
     * background from the first resume.
     */
    public boolean isShowing = false;
    PowerManager.WakeLock mWakeLock = null;

    /**
     * Time of the last onAllComplete that was handled. It is used to drop duplicate callbacks.
     */
    private long lastTimeForonAllComplete = 0;

    /**
     * Shows only the new-message panel and the avatar, and restarts the 20-second auto-close.
     */
    private void gotoNewMsgView() {
        currentViewIndex = NEWMSG_VIEW;
        isAllPlay = false;
        rl_record.setVisibility(View.GONE);
        rl_replay.setVisibility(View.GONE);
        rl_newmsg.setVisibility(View.VISIBLE);
        iv_self_photo.setVisibility(View.VISIBLE);
        startCloseTime();
    }

    /**
     * Shows only the reply panel titled with the sender's name and clears the status line. It does
     * not touch the close timer, because the playback started just before manages it.
     */
    private void gotoReplayView() {
        currentViewIndex = REPLAYMSG_VIEW;
        isAllPlay = false;
        rl_newmsg.setVisibility(View.GONE);
        rl_record.setVisibility(View.GONE);
        tv_replay_title.setText(currentUserName);
        try {
            if (tv_replay_msg == null)
                tv_replay_msg = (TextView) findViewById(R.id.tv_replay_msg);
            tv_replay_msg.setText("");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        rl_replay.setVisibility(View.VISIBLE);
        iv_self_photo.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the dialog, keeps the screen on, publishes the static instance, reads the sender from
     * the launching intent, shows the sender, and speaks the new-message hint. isShowing is set
     * last, so the first onResume sees it as true and does not start the 15-second close.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.wechat_newmsg_dialog);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        instance = this;
        init();

        Intent intent = getIntent();
        // The user id and name read here are the state that every later play, reply and broadcast
        // uses.
        currentUserID = getNewUserID(intent);
        currentUserName = getUsername(intent);

        gotoNewMsgView();
        showUserPicAndName(currentUserID, currentUserName);
        playNewMsgHint(intent);

        isShowing = true;
    }

    /**
     * Looks up all panels and wires the buttons. The play and reply buttons both go through
     * clickAction, which acts according to the current view.
     */
    public void init() {
        iv_self_photo = (RoundImageView) findViewById(R.id.iv_self_photo);
        rl_newmsg = (RelativeLayout) findViewById(R.id.rl_newmsg);
        tv_newmsg_title = (TextView) findViewById(R.id.tv_newmsg_title);
        tv_newmsg_msg = (TextView) findViewById(R.id.tv_newmsg_msg);
        tv_action_play = (TextView) findViewById(R.id.tv_action_play);
        tv_action_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgentUtil.onEvent("38播放", "OK键");
                TCAgentUtil.onEvent(context, "收微信", "播放按钮");
                // Hands control to the speech controller with the same arguments used in
                // cancelAction and startRePlayMSG, before playback starts.
                SpeechActionController.getSpeechActionController()
                        .Controller(WechatNewMsgActivity.this,
                                103, 300, null, true);
                clickAction();
            }
        });
        rl_replay = (RelativeLayout) findViewById(R.id.rl_replay);
        tv_replay_title = (TextView) findViewById(R.id.tv_replay_title);
        tv_replay_msg = (TextView) findViewById(R.id.tv_replay_msg);
        tv_action_replay = (TextView) findViewById(R.id.tv_action_replay);
        tv_action_replay.setOnClickListener(new OnClickListener() {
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
        tv_action_sendrecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonIndex = 1;
                clickAction();
            }
        });
        tv_action_cancel_record = (TextView) findViewById(R.id.tv_action_sendrecord);
        tv_action_cancel_record.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonIndex = 0;
                clickAction();
            }
        });
        // The cancel area stops any voice playback first, then broadcasts the cancel action and
        // finishes, without going through cancelAction.
        View rl_cancel = findViewById(R.id.rl_cancel);
        rl_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (VoiceManager.getVoiceManager().isPlaying()) {
                    FoUtil.printLog("999999999999999999 rl_cancel");
                    WechatUtil.cancelWeiXinPlay();
                }
                needExitAnim = false;
                sendWXUIBroadcast("com.weixin.wxmsg.ui.cancel", currentUserID);
                dofinish();
            }
        });

    }

    /**
     * Re-registers this dialog as the foreground target for keys, unlocks the screen, and marks
     * the voice state service as 5. onDestroy resets it to 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SpeechUtils
                .printLog(
                        TAG,
                        " playNewMsgHint onResume Depot.receiveWechatMsgBackground="
                                + Depot.receiveWechatMsgBackground);
        // When a message arrived in the background, playNewMsgHint spoke nothing. Here the flag is
        // consumed and playback starts directly, as if OK had been pressed.
        if (Depot.receiveWechatMsgBackground) {
            Depot.receiveWechatMsgBackground = false;
            clickAction();
        }
        // Coming back after a pause gives the dialog 15 seconds before it closes itself.
        if (!isShowing)
            startCloseTime(CLOSE_WAIT_TIME_FIVE);
        isShowing = true;
        onResumeSelf();

        speechActionController = SpeechActionController
                .getSpeechActionController();
        SpeechUtils.unLockScreen(WechatNewMsgActivity.this);
        StateAction.currentService = 5;
    }

    protected void onResumeSelf() {
        KeyActionCenter.getInstance().setWeiXinDialogForeground();
    }

    /**
     * Stops taking key events and releases the wake lock if one is held.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isShowing = false;
        KeyActionCenter.getInstance().removeWeiXinDialogForeground();
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                try {
                    mWakeLock.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles further messages while the dialog is open. It ignores them once the reply view is
     * showing or when the intent has no user id.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FoUtil.printLog("onNewIntent >> currentViewIndex:" + currentViewIndex);
        if (NEWMSG_VIEW != currentViewIndex) {
            return;
        }
        String newUID = getNewUserID(intent);
        if (FoUtil.isEmptyString(newUID)) {
            return;
        }
        // Same sender: play a short key sound, unless a voice is already playing, and extend the
        // auto-close. The dialog stays on the current messages.
        if (newUID.equals(currentUserID)) {
            if (!VoiceManager.getVoiceManager().isPlaying())
                FoUtil.playKeySound("keysound_phone.wav");
            else
                FoUtil.printLog("VoiceManager.getVoiceManager().isPlaying()");
            startCloseTime();
        } else {
            // Different sender: the hint comes from the new intent before the user id switches.
            // The dialog then shows the new sender, and the next click plays only that sender's
            // unread messages.
            playNewMsgHint(intent);
            currentUserID = newUID;
            canPlayAllMsg = false;
            showUserPicAndName(currentUserID, getUsername(intent));
        }
        intent.getIntExtra(NOREAD_MSGNUMBER, 0);
    }

    /**
     * Loads the sender's avatar through the contact service and falls back to the default drawable
     * when the bitmap is missing or recycled. It also stores the display name.
     */
    public void showUserPicAndName(String currentUID, String currentUsername) {
        // An empty id returns before the avatar and the name are touched, so currentUserName keeps
        // its previous value.
        if (FoUtil.isEmptyString(currentUID))
            return;
        try {
            WechatContactService wechatContactService = WechatServiceFactory
                    .getWechatContactService();
            String path = wechatContactService.getUserAvatar(currentUID);
            Bitmap bmp = wechatContactService.getUserAvatarBitmap(path);
            if (bmp != null && !bmp.isRecycled()) {
                iv_self_photo.setImageBitmap(bmp);
            } else {
                iv_self_photo
                        .setImageResource(R.drawable.weixin_default);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // An empty name clears currentUserName to "". playMsg and playAllMsg pass "" the same way.
        if (!FoUtil.isEmptyString(currentUsername)) {
            tv_newmsg_msg.setText(currentUsername);
            currentUserName = currentUsername;
        } else
            currentUserName = "";
    }

    /**
     * Queues a local TTS announcement of the new message. Which text is spoken depends on the rate
     * limit in canPlayFullMsg and on the background-receive flag.
     */
    private void playNewMsgHint(Intent intent) {
        try {
            IjiazuWeiXinData data = new IjiazuWeiXinData();
            data.actionType = VoiceConstants.ActioinType.WEIXIN_START_NEW;
            // Within the limit, the full PLAYMSG text is spoken, and mListener hands over to the
            // speech controller when it completes. If the message was received in the background,
            // no text is assigned, so nothing is queued and onResume starts playback instead.
            if (canPlayFullMsg()) {
                SpeechUtils
                        .printLog(
                                TAG,
                                "playNewMsgHint Depot.receiveWechatMsgBackground = "
                                        + Depot.receiveWechatMsgBackground);
                if (!Depot.receiveWechatMsgBackground) {
                    data.describe = intent.getStringExtra(PLAYMSG);
                    data.voiceManagerSoundListener = mListener;
                }
            } else {
                // Over the limit, the short PLAYMSG2 text is spoken with no listener, so no
                // speech-controller handoff follows.
                data.describe = intent.getStringExtra(PLAYMSG2);
            }
            VoiceManagerTools.printLog("JOKE消息:" + data.describe);
            // Nothing is pushed when the chosen text is empty. Only a queued announcement sets the
            // voice step to 14.
            if (FoUtil.isEmptyString(data.describe))
                VoiceManagerTools.printLog("data.describe is null");
            else {
                data.isLocalTTSPlay = true;
                VoiceManager.getVoiceManager().pushData(data);
                StateAction.currentStep = 14;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rate limit on full announcements, kept in WechatUtil static fields so it holds across
     * dialogs. Within a window of TimeInterval ms from the window start, each allowed call
     * increments currentFullMsgTime until it reaches FullMsgPlayNumber. After that, calls return
     * false without incrementing. A call after the window has passed opens a new window with the
     * count at 1.
     */
    private boolean canPlayFullMsg() {
        long currentTime = System.currentTimeMillis();
        boolean isCanPlay = true;
        // A start time of zero or less means no window has been opened yet, so the window starts
        // at this call.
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
            // Window expired: this call counts as the first full play of the new window and is
            // allowed.
            WechatUtil.currentFullMsgTime = 1;
            WechatUtil.currentFullMSGPlayTime = currentTime;
            FoUtil.printLog("canPlayFullMsg D");
        }
        FoUtil.printLog("canPlayFullMsg currentFullMsgTime:"
                + WechatUtil.currentFullMsgTime + " isCanPlay:" + isCanPlay);
        return isCanPlay;
    }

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
     * Cancels the auto-close and, if this sender still has unread messages, plays them after one
     * second on the main thread. With no unread messages nothing plays, and the close timer stays
     * cancelled.
     */
    private void startPlayMsg(String uID, String uName) {
        endCloseTime();
        WechatMsgService mWechatMsgService = WechatServiceFactory
                .getWechatMsgService();
        int noReadCount = mWechatMsgService.getUnReadMsgCount(uID);
        if (noReadCount <= 0) {
            VoiceManagerTools.printLog("continuPlay currentUID:" + uID
                    + " 没有未读消息");
        } else {
            final String uid = uID;
            final String uname = uName;
            // The one-second delay comes after the cancel of earlier playback in clickAction,
            // before new playback is queued.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    playMsg(uid, uname, true);
                }
            }, 1000);
        }
    }

    /**
     * Marks the status as playing, then plays through myIVoiceManagerSoundListener so completion
     * can chain further playback or the reply prompt.
     */
    private void playMsg(String userID, String username, boolean isRead) {
        boolean isEmpty = FoUtil.isEmptyString(username);
        try {
            if (isEmpty)
                username = "";
            VoiceManagerTools.printLog(TAG + " playMsg userID:" + userID
                    + " username:" + username);
            WechatMsgService mWechatMsgService = WechatServiceFactory
                    .getWechatMsgService();
            WechatContactService mWechatContactService = WechatServiceFactory
                    .getWechatContactService();
            // This count comes from the contact service with no user id, unlike the per-sender
            // count used in startPlayMsg and onAllComplete.
            int noReadMsgNumber = mWechatContactService.getUnReadMsg();

            try {
                if (tv_replay_msg == null)
                    tv_replay_msg = (TextView) findViewById(R.id.tv_replay_msg);
                tv_replay_msg.setText(WX_PLAYING);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // With unread messages, those for userID are played and marked as read. Otherwise only
            // the sender's last message is replayed.
            if (noReadMsgNumber > 0) {
                VoiceManagerTools.printLog("playMsg noReadMsgNumber > 0");
                mWechatMsgService.playWechatMsg(userID, username, isRead,
                        myIVoiceManagerSoundListener);
            } else {
                VoiceManagerTools.printLog("playMsg noReadMsgNumber = 0");
                mWechatMsgService.playWechatLastMsg(userID,
                        myIVoiceManagerSoundListener);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Listener for message playback. It updates the status line on the UI thread, because
     * callbacks may come from the voice engine's thread. onAllComplete decides whether to keep
     * playing or to move on to the reply prompt.
     */
    private IVoiceManagerSoundListener myIVoiceManagerSoundListener = new IVoiceManagerSoundListener() {
        @Override
        public void onStart(int playIndex, String txt) {
            VoiceManagerTools
                    .printLog(TAG
                            + " myIVoiceManagerSoundListener onStart");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (tv_replay_msg == null)
                            tv_replay_msg = (TextView) findViewById(R.id.tv_replay_msg);
                        tv_replay_msg.setText(WX_PLAYING);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onPause(int playIndex, String txt) {
        }

        @Override
        public void onError(int playIndex, String txt) {
        }

        @Override
        public void onCancel(int playIndex, String txt) {
        }

        // Fires per played item. The status changes to the played label on the UI thread.
        @Override
        public void onComplete(int index, String txt) {
            VoiceManagerTools
                    .printLog(TAG + " myIVoiceManagerSoundListener onComplete");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (tv_replay_msg == null)
                            tv_replay_msg = (TextView) findViewById(R.id.tv_replay_msg);
                        tv_replay_msg.setText(WX_PLAYEND);
                    } catch (Exception e) {
                        VoiceManagerTools
                                .printErrorLog(TAG
                                        + " tv_replay_msg is null");
                        e.printStackTrace();
                    }

                }
            });
        }

        // End of a playback run. Unread messages that arrived meanwhile are played in turn.
        // Otherwise the sender is removed from the contact list, the reply prompt is spoken, and
        // the dialog closes in 18 seconds unless the user acts.
        @Override
        public void onAllComplete(int index) {
            // Set before the duplicate check, so even an ignored callback marks playback as
            // finished for sendWXUIBroadcast.
            isAllPlay = true;
            VoiceManagerTools
                    .printLog(TAG
                            + " myIVoiceManagerSoundListener onAllComplete ()");
            // ignore repeated callbacks arriving within one second
            if (lastTimeForonAllComplete == 0) {
                lastTimeForonAllComplete = System.currentTimeMillis();
            } else {
                if ((System.currentTimeMillis() - lastTimeForonAllComplete) < 1000) {
                    return;
                }
            }
            lastTimeForonAllComplete = System.currentTimeMillis();

            // If the unread lookup throws, the count stays 0, so the flow falls through to the
            // reply prompt.
            int noReadNumber = 0;
            try {
                SpeechUtils.printLog(TAG, " onAllComplete currentUserID = "
                        + currentUserID);
                WechatMsgService mWechatMsgService = WechatServiceFactory
                        .getWechatMsgService();
                noReadNumber = mWechatMsgService
                        .getUnReadMsgCount(currentUserID);
                SpeechUtils.printLog(TAG, " onAllComplete noReadNumber = "
                        + noReadNumber);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (FoUtil.isNeedPrintLog()) {
                    if (FoUtil.isEmptyString(currentUserID))
                        FoUtil.printErrorLog(
                                "WechatServiceFactory.getWechatMsgService().getUnReadMsgCount(currentUID); currentUID==null");
                    else
                        FoUtil.printErrorLog(
                                "WechatServiceFactory.getWechatMsgService().getUnReadMsgCount(currentUID); == null");
                }
            }
            // This loops with startPlayMsg: each run that ends with new unread messages starts
            // another run one second later.
            if (noReadNumber > 0) {
                startPlayMsg(currentUserID, currentUserName);
            } else {

                WechatContactService mWechatContactService = WechatServiceFactory
                        .getWechatContactService();
                mWechatContactService.removeReadedContact(currentUserID);

                String text = IjiazuApp.getContext().getString(
                        R.string.weixin_msg_replay);
                // When the Bluetooth flag in Depot is set, the alternate reply-prompt string is
                // spoken.
                if (Depot.bleSuccess) {
                    text = IjiazuApp.getContext().getString(
                            R.string.weixin_msg_replay_ble);
                }

                WechatReciverController.getReciverController().playStateCentence(
                        text, true);
                startCloseTime(18000L);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (tv_replay_msg == null) {
                                tv_replay_msg = (TextView) findViewById(R.id.tv_replay_msg);
                            }
                            tv_replay_msg.setText(WX_PLAYEND);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }
    };

    /**
     * Back and left keys both cancel, whichever view is showing.
     */
    @Override
    public void onBackPressed() {
        cancelAction(currentViewIndex);
    }

    public void leftPressed() {
        cancelAction(currentViewIndex);
    }

    /**
     * Stops the close timer, broadcasts the cancel action, and finishes. If the speech controller
     * is listening, control is handed back to it with the same arguments as the play button.
     */
    private void cancelAction(int newCurrentViewIndex) {
        endCloseTime();

        sendWXUIBroadcast("com.weixin.wxmsg.ui.cancel", currentUserID);
        dofinish();

        if (SpeechActionController.getSpeechActionController().isVoiceHearing) {
            SpeechActionController.getSpeechActionController().Controller(
                    WechatNewMsgActivity.this, 103,
                    300, null, true);
        }
    }

    public void rightPressed() {
        FoUtil.printLog(TAG + " rightPressed");
        clickAction();
    }

    /**
     * Up key replays all of this sender's messages, but only from the reply view.
     */
    public void upPressed() {
        FoUtil.printLog(TAG + " upPressed");
        if (currentViewIndex == REPLAYMSG_VIEW) {
            FoUtil.printLog(TAG + " upPressed startRePlayMSG:"
                    + currentUserName);
            startRePlayMSG(currentUserID, currentUserName);
        }
    }

    public void downPressed() {
        FoUtil.printLog(TAG + " upPressed");
    }

    /**
     * Advances the dialog one step. The auto-close is restarted first, and a later playback or
     * recording step may cancel it again.
     */
    private void clickAction() {
        startCloseTime();
        SpeechUtils.printLog(TAG, "currentViewIndex:" + currentViewIndex);

        switch (currentViewIndex) {
            case NEWMSG_VIEW:
                // play the message and go to reply TTS
                SpeechUtils.printLog(TAG, "NEWMSG_VIEW");
                VoiceManager voiceManager = VoiceManager.getVoiceManager();
                // Stops any announcement or playback still running so it does not overlap the
                // messages about to play.
                if (voiceManager.isPlaying()) {
                    WechatUtil.cancelWeiXinPlay();
                }
                SpeechUtils.printLog(TAG,
                        "NEWMSG_VIEW canPlayAllMsg:" + canPlayAllMsg);
                if (canPlayAllMsg) {
                    startRePlayMSG(currentUserID, currentUserName);
                } else
                    startPlayMsg(currentUserID, currentUserName);
                // The view switches at once, so a second click goes to the reply branch even while
                // messages are still playing.
                gotoReplayView();
                break;
            case REPLAYMSG_VIEW:
                // prompt for the reply and go to record
                SpeechUtils.printLog(TAG, "REPLAYMSG_VIEW");
                if (tv_replay_msg == null)
                    tv_replay_msg = (TextView) findViewById(R.id.tv_replay_msg);
                // The reply branch sets the status to played, speaks "请说内容" with replyListener,
                // and starts recording when that prompt completes.
                tv_replay_msg.setText(WX_PLAYEND);
                TCAgentUtil.onEvent("38回复", "OK按钮");
                IjiazuJokeTTSData data = new IjiazuJokeTTSData();
                data.actionType = VoiceConstants.ActioinType.TTS_START_ADD;
                data.describe = "请说内容";
                data.isLocalTTSPlay = true;
                data.voiceManagerSoundListener = replyListener;
                VoiceManager.getVoiceManager().pushData(data);
                // Counts prompts queued. replyListener counts completions, and both numbers are
                // only logged.
                iTtsCalledCount++;

                // start recording anyway if the prompt's completion callback did not arrive
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SpeechUtils.printLog(
                                TAG,
                                "iTtsCalledCount=" + iTtsCalledCount
                                        + ", iTtsRevokedCalledCount="
                                        + iTtsRevokedCalledCount);
                        // replyListener.onComplete sets isTtsRevokeCalled when it has already
                        // started recording. In that case this timer only clears the flag for the
                        // next prompt. Otherwise recording starts here after two seconds.
                        if (!isTtsRevokeCalled) {
                            FoUtil.playKeySound("speech_start.mp3");
                            recordWX();
                        } else {
                            isTtsRevokeCalled = false;
                        }
                    }
                }, 2000);
                break;
        }
    }

    private void sendWXRecord() {
    }

    /**
     * Clears this sender's read messages, stops playback, broadcasts that messages can be fetched
     * again, asks the controller for new messages, and finishes. If any step throws, the later
     * steps, including finish, are skipped.
     */
    protected void dofinish() {
        FoUtil.printLog("dofinish");
        needExitAnim = false;
        try {
            WechatMsgService mWechatMsgService = WechatServiceFactory
                    .getWechatMsgService();
            mWechatMsgService.deleteReadedWechatMsg(currentUserID);
            WechatUtil.cancelWeiXinPlay();
            sendWXUIBroadcast("com.weixin.wxmsg.ui.canretrievemsg", currentUserID);

            WechatMsgController.getInstance().needGetNewMsg();
            isAllPlay = false;
            // instance is cleared only after finish, so other screens checking it still see this
            // dialog until the end.
            super.finish();
            instance = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Reports a UI action to WechatMsgController, then sends a broadcast with the action name as
     * intent action. An empty uid is only logged, and the broadcast is still sent.
     */
    protected void sendWXUIBroadcast(String flags, String uid) {

        try {
            if (FoUtil.isEmptyString(uid)) {
                SpeechUtils.printLog(TAG, " sendBroadcast uid is null");
            }

            // After a full playback run, uiActionCheck gets the extra false argument. Before that
            // it gets the two-argument form.
            if (isAllPlay)
                WechatMsgController.getInstance().uiActionCheck(flags, uid,
                        false);
            else
                WechatMsgController.getInstance().uiActionCheck(flags, uid);

            Intent intent = new Intent();
            intent.setAction(flags);
            // Receivers must read the user id under the key "UERID" exactly as written here.
            intent.putExtra("UERID", uid);
            sendBroadcast(intent);
            FoUtil.printLog("sendBroadcast action:" + flags + " Finish");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any pending close is removed before scheduling, so at most one CLOSE_SELF is queued and each
     * call restarts the countdown, here 20 seconds.
     */
    private void startCloseTime() {
        endCloseTime();
        timeHandler.sendEmptyMessageDelayed(CLOSE_SELF, CLOSE_WAIT_TIME_TEN);
    }

    private void startCloseTime(long waitTime) {
        endCloseTime();
        timeHandler.sendEmptyMessageDelayed(CLOSE_SELF, waitTime);
    }

    public void endAllCloseTime() {
        SpeechUtils.printLog(TAG, "endAllCloseTime... ");
        endCloseTime();
    }

    /**
     * Removes the pending close without scheduling another. Playback and recording call this so
     * the dialog is not closed under them.
     */
    private void endCloseTime() {
        timeHandler.removeMessages(CLOSE_SELF);
    }

    /**
     * Close delays in milliseconds: 20000 is the default, and 15000 is used on resume after a
     * pause.
     */
    private final int CLOSE_WAIT_TIME_TEN = 20000;
    private final int CLOSE_WAIT_TIME_FIVE = 15000;
    private final int CLOSE_SELF = 2015112599;

    /**
     * Created with the no-argument Handler constructor, so it runs on the thread that constructs
     * the activity. When CLOSE_SELF arrives, it broadcasts cancel and finishes as the cancel
     * button does.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SpeechUtils.printLog(TAG, " timeHandler run");
            if (msg != null) {
                switch (msg.what) {
                    case CLOSE_SELF:
                        needExitAnim = false;
                        sendWXUIBroadcast("com.weixin.wxmsg.ui.cancel", currentUserID);
                        dofinish();
                        break;

                    default:
                        break;
                }
            }
        }
    };

    private String currentUserID;
    private String currentUserName;

    private SpeechActionController speechActionController;

    private RelativeLayout rl_newmsg;
    private TextView tv_newmsg_title;
    private TextView tv_newmsg_msg;
    private RoundImageView iv_self_photo;
    private TextView tv_action_play;
    private TextView tv_action;

    private RelativeLayout rl_replay;
    private TextView tv_replay_title;
    private TextView tv_replay_msg;
    private TextView tv_action_replay;

    private RelativeLayout rl_record;
    private TextView tv_record_username;
    private TextView tv_record_msg;
    private TextView tv_action_sendrecord;
    private TextView tv_action_cancel_record;
    public Context context;

    /**
     * Set by replyListener.onComplete to tell the two-second timer in clickAction that recording
     * was already started. That timer clears it again.
     */
    private boolean isTtsRevokeCalled = false;
    private int iTtsCalledCount = 0;
    private int iTtsRevokedCalledCount = 0;

    /**
     * Listener for the "请说内容" reply prompt. Completion starts recording right away, and an error
     * closes the voice view through the state manager.
     */
    private IVoiceManagerSoundListener replyListener = new IVoiceManagerSoundListener() {
        @Override
        public void onStart(int index, String txt) {
            SpeechUtils.printLog(TAG, " onStart ");
        }

        @Override
        public void onPause(int index, String txt) {
            SpeechUtils.printLog(TAG, " onPause ");
        }

        @Override
        public void onError(int index, String txt) {
            SpeechUtils.printLog(TAG, " onError ");
            StateAction.getStateManager().closeView(true);
        }

        @Override
        public void onCancel(int index, String txt) {
            SpeechUtils.printLog(TAG, " onCancel ");
        }

        // Plays the start sound and starts recording, and flags this so the fallback timer in
        // clickAction does not start recording a second time.
        @Override
        public void onComplete(int index, String txt) {
            isTtsRevokeCalled = true;
            iTtsRevokedCalledCount++;
            SpeechUtils.printLog(TAG, " onComplete ");
            SpeechUtils.printLog(TAG, "iTtsCalledCount=" + iTtsCalledCount + ", iTtsRevokedCalledCount=" + iTtsRevokedCalledCount);
            FoUtil.playKeySound("speech_start.mp3");
            recordWX();
        }

        @Override
        public void onAllComplete(int index) {
            SpeechUtils.printLog(TAG, " onAllComplete ");
        }
    };

    /**
     * Releases the screen unlock taken in onResume and returns the voice state to service 0 and
     * step 10.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        SpeechUtils.releaseLockScreen();

        SpeechUtils.printLog(TAG, "onDestory StateAction.currentService = " + StateAction.currentService);
        StateAction.currentService = 0;
        StateAction.currentStep = 10;

    }

    /**
     * Listener for the full new-message hint from playNewMsgHint. Only completion does anything.
     */
    IVoiceManagerSoundListener mListener = new IVoiceManagerSoundListener() {
        @Override
        public void onStart(int index, String txt) {
        }

        @Override
        public void onPause(int index, String txt) {
        }

        @Override
        public void onError(int index, String txt) {
        }

        @Override
        public void onCancel(int index, String txt) {
        }

        @Override
        public void onComplete(int index, String txt) {
            SpeechUtils.printLog(TAG, "mListener onComplete...txt " + txt);

            // After the hint, control passes to the speech controller, and the dialog closes in 12
            // seconds unless the user acts.
            SpeechActionController.getSpeechActionController().Controller(WechatNewMsgActivity.this,
                    101, 301, null, true);

            startCloseTime(12000);
        }

        @Override
        public void onAllComplete(int index) {
        }
    };

    /**
     * Stops the close timer and any playback, and sets Depot.isGetWeiXin. It then either finishes
     * or starts a voice reply recording for the current sender.
     */
    private void recordWX() {
        endCloseTime();

        if (VoiceManager.getVoiceManager().isPlaying()) {
            FoUtil.printLog("999999999999999999 recordWX");
            WechatUtil.cancelWeiXinPlay();
        }
        Depot.isGetWeiXin = true;
        SpeechUtils.printLog(TAG, "recordWX 11. ");
        // If a reply-mask screen is already showing, a recording is in progress, so this call
        // finishes it. Otherwise it starts one, so repeated calls alternate between start and
        // finish.
        if ((WechatReplyMaskActivity.instance != null && WechatReplyMaskActivity.instance.isShowing)
                || (WechatNaviReplyMaskActivity.instance != null && WechatNaviReplyMaskActivity.instance.isShowing)) {
            SpeechUtils.printLog(TAG, "recordWX 22. ");
            WechatMsgController.getInstance().wxRecotdActionCheck(
                    "com.weixin.wxmsg.voicerecord.recordfinish");
            WechatReplyController.getWechatReplyController().replyMsgController(
                    WechatConst.WECHAT_REPLY_MSG_FINISH, currentUserID);
        } else {
            SpeechUtils.printLog(TAG, "recordWX 33. ");
            TCAgentUtil.onEvent("38发送回复", "OK按钮");
            WechatMsgController.getInstance().wxRecotdActionCheck(
                    "com.weixin.wxmsg.voicerecord.recording");
            WechatReplyController.getWechatReplyController().replyMsgController(
                    WechatConst.WECHAT_REPLY_MSG_START, currentUserID);
        }
    }

    /**
     * Replay path: cancels the auto-close, hands control to the speech controller, then plays
     * every message of the sender one second later. The Handler uses the calling thread's looper.
     */
    private void startRePlayMSG(final String currentUserID2,
                                final String currentUserName2) {
        VoiceManagerTools.printLog(TAG + ">>>>>>>>>>>>startRePlayMSG");
        endCloseTime();

        SpeechActionController.getSpeechActionController().Controller(
                WechatNewMsgActivity.this, 103, 300,
                null, true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playAllMsg(currentUserID2, currentUserName2, true);
            }
        }, 1000);
    }

    /**
     * Plays all of the sender's messages through the same listener as playMsg, so onAllComplete
     * still checks for new unread messages afterwards.
     */
    private void playAllMsg(String userID, String username, boolean isRead) {
        VoiceManagerTools.printLog(TAG + ">>>>>>>>>>>>playAllMsg");
        boolean isEmpty = FoUtil.isEmptyString(username);
        try {
            if (isEmpty)
                username = "";
            VoiceManagerTools.printLog(TAG + " playMsg userID:" + userID
                    + " username:" + username);

            WechatMsgService mWechatMsgService = WechatServiceFactory
                    .getWechatMsgService();
            try {
                if (tv_replay_msg == null)
                    tv_replay_msg = (TextView) findViewById(R.id.tv_replay_msg);
                tv_replay_msg.setText(WX_PLAYING);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            mWechatMsgService.playWechatAllMsg(userID,
                    myIVoiceManagerSoundListener, isRead);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Finishes the activity directly, without the cleanup and broadcasts done in dofinish.
     */
    public void onFinish() {
        this.finish();
    }
}

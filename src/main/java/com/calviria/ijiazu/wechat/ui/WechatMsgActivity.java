/*
 * Shows the message history of one contact, named by the UID and UNAME Intent extras, and offers a
 * reply menu and speech control underneath. initData resolves the contact name, falling back to
 * the contact service, and initWeChatView loads the messages into a WechatMsgAdapter that is also
 * registered with the message service. onNewIntent repeats that load for a new contact. Between
 * onStart and onStop a broadcast receiver swaps the bottom area between the big menu and the voice
 * panel as the connection state changes. onResume calls playWechatMsg, and its listener highlights
 * the message being played by matching its text in msgList.
 */
package com.calviria.ijiazu.wechat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.ui.flowmenu.MenuView;
import com.calviria.ijiazu.ui.flowmenu.MenuViewItem;
import com.calviria.ijiazu.ui.flowmenu.MenuViewItemListener;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.data.IjiazuVoiceData;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;
import com.calviria.ijiazu.wechat.controller.WechatReplyController;
import com.calviria.ijiazu.wechat.data.WechatConst;
import com.calviria.ijiazu.wechat.data.WechatContactModel;
import com.calviria.ijiazu.wechat.data.WechatMsgModel;
import com.calviria.ijiazu.wechat.service.WechatContactService;
import com.calviria.ijiazu.wechat.service.WechatMsgService;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;
import com.calviria.ijiazu.wechat.util.WechatMsgAdapter;

import java.util.ArrayList;

public class WechatMsgActivity extends WechatBaseActivity {

    /**
     * Log tag shared by every Log call in this activity.
     */
    private static String TAG = "[wechat_debug]" + WechatMsgActivity.class.getSimpleName();
    /**
     * Intent extra keys read by initData; callers put the contact id under UID and the display
     * name under UNAME.
     */
    public static String UID = "contact_userid";
    public static String UNAME = "contact_username";
    /**
     * Points at the live activity from the end of onCreate until onDestroy clears it.
     */
    public static WechatMsgActivity instance = null;

    private ListView lv_msgs = null;
    private ArrayList<WechatMsgModel> msgList;
    public MenuView mMenuView;
    private RelativeLayout rl_big_menu;
    private RelativeLayout rl_voic;
    /**
     * Written in onPause from the menu's current index and passed to initMenuView as the starting
     * index.
     */
    private int indexMenu = 0;
    private String userId;
    private String userName;
    private String userName_contact;
    private WechatMsgService wechatMsgService = null;
    private WechatContactService wechatContactService = null;

    /**
     * Shared controller; the activity registers itself as the current speech activity in onCreate
     * and again in every onResume.
     */
    private SpeechActionController speechActionController = SpeechActionController.getSpeechActionController();

    private BleBroadcastReceiver bleBroadcastReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_msg);
        // Created here so onStart always has a receiver to register.
        bleBroadcastReceiver = new BleBroadcastReceiver();
        setHeaderLeftBtn();
        lv_msgs = (ListView) findViewById(R.id.lv_wechat_msgs);
        wechatMsgService = WechatServiceFactory.getWechatMsgService();
        wechatContactService = WechatServiceFactory.getWechatContactService();
        // Must run after both services are fetched, since initData uses the contact service and
        // initWeChatView uses the message service.
        initData();
        instance = this;

        speechActionController.setCurrentSpeechActivity(this);
        // Runs after initData so the reply item's label can include userName. It must also run
        // before onStart, because showBleForView reads rl_big_menu and rl_voic, which are looked
        // up here.
        initMenuViewAndVoice();
    }

    private void initWeChatView(String userId) {
        try {
            // msgList is replaced by any non-null result, even an empty one. A new adapter is
            // built only when the list has entries, so an empty result leaves the old rows on
            // screen while findIndex searches the empty list.
            if (wechatMsgService.getWechatMsg(userId) != null) {
                msgList = wechatMsgService.getWechatMsg(userId);
                if (msgList != null && msgList.size() > 0) {
                    Log.d(TAG, "msglist size : " + msgList.size());
                    for (int i = 0; i < msgList.size(); i++) {
                        FoUtil.printLog("++++++++++" + msgList.get(i).content);
                    }
                    // The adapter is rebuilt on every load and handed to the service with this
                    // activity and the same list, so the service and the view work on one list
                    // instance.
                    wechatMsgAdapter = new WechatMsgAdapter(this, msgList,
                            userId);
                    lv_msgs.setAdapter(wechatMsgAdapter);
                    wechatMsgService.setWechatMsgAdapter(wechatMsgAdapter, this);
                    wechatMsgService.setDataList(msgList);
                    wechatMsgAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so a failed load leaves whatever the list view
            // already showed.
            e.printStackTrace();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // Either extra may be missing. The name is looked up by id only when the name is empty and
        // the id is not; otherwise the title is set from the extra as is, even if that is empty.
        userId = intent.getStringExtra(UID);
        userName = intent.getStringExtra(UNAME);
        // 当userName为空时，不从Intent中获取初始化UserName,而是通过userID去数据库中取
        if(TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userId)) {
            WechatContactModel contactModel = wechatContactService.getWechatUserInfo(userId);
            if(contactModel != null) {
                userName = contactModel.nickName;
            }
        }
        setTitleText(userName);
        Log.d(TAG, ">>userID = " + userId);
        Log.d(TAG, ">>userName = " + userName);

        // Called with userId even when it is null or empty; the service decides what that returns.
        initWeChatView(userId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FoUtil.printLog("onNewIntent");
        // setIntent must come first because initData reads getIntent(); without it the previous
        // contact would be reloaded. The menu label built in onCreate is not rebuilt here.
        setIntent(intent);
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The action name must match what the sender broadcasts; onStop removes this registration.
        registerReceiver(bleBroadcastReceiver, new IntentFilter("IJIAZU_DEVICE_EVENT_CODE"));
        boolean isBleConnect = false;
        // 888821 is the same code the receiver treats as connected, so the screen starts in the
        // state the stored status implies.
        if(Depot.BLE_CONNECTION_STATUS == 888821){
            isBleConnect = true;
        }
        FoUtil.printLog("Depot.BLE_CONNECTION_STATUS:"+Depot.BLE_CONNECTION_STATUS);
        // hasEffect is false, so the starting layout is set without an animation; only later
        // receiver events animate.
        showBleForView(isBleConnect,false);
        Log.d("test++++", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart. Registering again on the next onStart is needed
        // because the receiver is not registered while stopped.
        unregisterReceiver(bleBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as foreground with KeyActionCenter; onPause removes the mark.
        KeyActionCenter.getInstance().setWeChatMSGForeground();

        speechActionController.setCurrentSpeechActivity(this);

        // Shows the menu again if it is not showing when the activity comes back.
        if (mMenuView != null && !mMenuView.isShowing()) {
            mMenuView.show();
        }

        try{
            // Any speech result popup left from an earlier speech action is closed on return;
            // errors while closing it are ignored.
            if (SpeechActionController.mResultView != null
                    && SpeechActionController.mResultView.isShowing()) {
                SpeechActionController.mResultView.dismiss();
            }
        }catch(Exception e){
        }
        //判断是否自动播放消息
        playMsg();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyActionCenter.getInstance().removeWeChatMSGForeground();
        try {
            if (mMenuView != null) {
                // Remembers the menu position. It only reaches the menu through initMenuView,
                // which runs in onCreate.
                indexMenu = mMenuView.getCurrentIndex();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Left closes this screen.
     */
    public void leftPressed() {
        FoUtil.printLog("WechatMsgActivity leftPressed");
        this.finish();
    }

    public void rightPressed() {
        FoUtil.printLog("WechatMsgActivity rightPressed");
        // Right is forwarded to the menu. This assumes initMenuView succeeded, since mMenuView is
        // not null-checked here.
        mMenuView.onRight();
    }

    /**
     * Up and down only log on this screen.
     */
    public void downPressed() {
        FoUtil.printLog("WechatMsgActivity downPressed");
    }

    public void upPressed() {
        FoUtil.printLog("WechatMsgActivity upPressed");
    }

    /**
     * Listener for the menu's gestures. Only content click, show animation and voice do more than
     * log.
     */
    private MenuView.MenuViewClickListener menuViewClickListener = new MenuView.MenuViewClickListener() {

        @Override
        public void onUpClick() {
            Log.e(TAG, "----onUpClick----");
        }

        @Override
        public void onUpLongClick() {
            Log.e(TAG, "----onUpLongClick----");
        }

        @Override
        public void onDownClick() {
            Log.e(TAG, "----onDownClick----");
        }

        @Override
        public void onDownLongClick() {
            Log.e(TAG, "----onDownLongClick----");
        }

        @Override
        public void onRightClick() {
            Log.e(TAG, "----onRightClick----");
        }

        @Override
        public void onLeftClick() {
            Log.e(TAG, "----onLeftClick----");
        }

        @Override
        public void onContentClick() {
            Log.e(TAG, "----onContentClick----");
            Log.e(TAG, "----onContentClick--userId--" + userId);
            // A reply is started only when a contact id is known; without one the tap is ignored.
            if (!TextUtils.isEmpty(userId)) {
                WechatReplyController wechatReplyController = WechatReplyController.getWechatReplyController();
                wechatReplyController.replyMsgController(WechatConst.WECHAT_REPLY_MSG_START, userId);
            }
        }

        @Override
        public void onShowAnim() {

            FoUtil.printLog("bigMenu===================onShowAnim");
            // Switches to the voice panel and animates it in, which is the same layout
            // showBleForView uses for the disconnected state.
            rl_big_menu.setVisibility(View.GONE);
            rl_voic.setVisibility(View.VISIBLE);
            showVoiceMenuAnim();

        }

        @Override
        public void onHideAnim() {

            FoUtil.printLog("===================onHideAnim");

        }

        @Override
        public void onVoice() {
            // Starts speech control with this activity as the context; the numeric arguments are
            // passed through unchanged.
            speechActionController.Controller(WechatMsgActivity.this,
                    101, 300, null, true);
        }

        @Override
        public void showFloatMenu() {
        }
    };

    private WechatMsgModel wechatMsgModel;
    private WechatMsgAdapter wechatMsgAdapter;

    /**
     * Builds a one-item menu labelled with the reply text followed by the contact name. It also
     * wires the speech-up area so a tap returns from the voice panel to the big menu.
     */
    private void initMenuViewAndVoice() {
        ArrayList<MenuViewItem> functions = new ArrayList<MenuViewItem>();
        MenuViewItem mvReply = new MenuViewItem();
        mvReply.setFuncResId(R.drawable.flow_bigmenu_next);
        mvReply.setFunctionStr(getString(R.string.wx_chatmsg_reply) + " " + userName + " ");
        mvReply.setListener(new MenuViewItemListener() {
            @Override
            public void onItemClick(int index) {
                // Item click only reaches sendWXMsg.
                sendWXMsg();
            }
        });
        functions.add(mvReply);

        rl_big_menu = (RelativeLayout) findViewById(R.id.rl_big_menu);

        try {
            // initMenuView comes from the base class. If it throws, mMenuView stays null;
            // onResume, onPause and onDestroy check for that.
            mMenuView = initMenuView(rl_big_menu,
                    menuViewClickListener, functions, 87,
                    indexMenu);
        } catch (Exception e) {
            FoUtil.printLog("initMenuView is null **************");
            e.printStackTrace();
        }

        rl_voic = (RelativeLayout) findViewById(R.id.rl_voic);
        View rl_view_speech_up = findViewById(R.id.rl_view_speech_up);
        // Tapping here is the reverse of onShowAnim: it hides the voice panel, shows the big menu
        // and animates it in.
        rl_view_speech_up.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                rl_voic.setVisibility(View.GONE);
                rl_big_menu.setVisibility(View.VISIBLE);
                showBigMenuAnim();

            }
        });

    }

    private void rePlyMSG() {

    }

    /**
     * Logs the reply label, and only when FoUtil reports logging as enabled.
     */
    private void sendWXMsg() {
        if (FoUtil.isNeedPrintLog()) {
            FoUtil.printLog(getString(R.string.wx_chatmsg_reply) + " "
                    + userName + " ");
        }
    }

    /**
     * Receiver path: unlike onStart, it passes hasEffect true so the switch is animated.
     */
    private void onBleConnectionChanged(boolean isConnected) {
        FoUtil.printLog("onBleConnectionChanged>>>>:"+isConnected);
        showBleForView(isConnected,true);
    }

    private class BleBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra gives -1, which matches neither branch below and is ignored.
            final int eventType = intent.getIntExtra("eventType", -1);
            // Posted to the UI thread because the branches change view visibility.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // 888821 is handled as connected and 888822 as disconnected; any other value
                    // changes nothing.
                    if(eventType == 888821){
                        onBleConnectionChanged(true);
                    }else if(eventType == 888822){
                        onBleConnectionChanged(false);
                    }
                }
            });
        }
    }

    @Override
    public void showBleForView(boolean isConnected, boolean hasEffect) {
        FoUtil.printLog("showBleForView isBleConnect:"+isConnected);
        if(isConnected){
            if(rl_big_menu.getVisibility() != View.VISIBLE ||
                    rl_voic.getVisibility() == View.VISIBLE){
                FoUtil.printLog("showBleForView A");
                rl_big_menu.setVisibility(View.VISIBLE);
                rl_voic.setVisibility(View.GONE);
                if(hasEffect){
                    showBigMenuAnim();
                }
            }
        }else{
            if(rl_voic.getVisibility() != View.VISIBLE ||
                    rl_big_menu.getVisibility() == View.VISIBLE){
                FoUtil.printLog("showBleForView B");
                rl_big_menu.setVisibility(View.GONE);
                rl_voic.setVisibility(View.VISIBLE);
                if(hasEffect){
                    showVoiceMenuAnim();
                }
            }
        }
    }

    // 大菜单弹出动画
    private void showBigMenuAnim() {
        FoUtil.printLog("showBigMenuAnim");
        final ViewTreeObserver vto = rl_big_menu.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // The listener removes itself so the animation starts once per call. Returning
                // true lets that frame draw.
                vto.removeOnPreDrawListener(this);
                int viewheight = rl_big_menu.getMeasuredHeight();
                FoUtil.animForBigMenu(rl_big_menu, viewheight);
                return true;
            }
        });
    }

    // 语音弹出动画
    private void showVoiceMenuAnim() {
        FoUtil.printLog("showVoiceMenuAnim");
        final ViewTreeObserver vto2 = rl_voic.getViewTreeObserver();
        vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                vto2.removeOnPreDrawListener(this);
                int viewheight = rl_voic.getMeasuredHeight();
                FoUtil.animForBigMenu(rl_voic, viewheight);
                return true;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The menu is dismissed and released only when it is showing; a hidden menu keeps its
        // reference.
        if (mMenuView != null && mMenuView.isShowing()) {
            mMenuView.dismiss();
            mMenuView = null;
        }
        try {
            // The shared result popup is torn down and the static cleared only when it is showing;
            // a hidden one is left in place.
            if (SpeechActionController.mResultView != null) {
                if (SpeechActionController.mResultView.isShowing()) {
                    SpeechActionController.mResultView.dismiss();
                    SpeechActionController.mResultView.clearData();
                    SpeechActionController.mResultView.clearImg();
                    SpeechActionController.mResultView = null;
                }
            }
        } catch (Exception e) {

        }
        instance = null;
    }

    @Override
    public void onBackPressed() {
        if (speechActionController != null) {
            if (SpeechActionController.mResultView != null) {
                if (SpeechActionController.mResultView.isShowing()) {
                    IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
                    ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
                    VoiceManagerTools.printLog("取消全部TTS播放");
                    VoiceManagerTools.printLog(TAG + " onBackPressed():VoiceConstants.ActioinType.TTS_CANCEL");
                    VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);
                    IjiazuVoiceData ijiazuVoiceData = new IjiazuVoiceData();
                    VoiceManagerTools.printLog("IjiazuRefreshData消息:");
                    ijiazuVoiceData.actionType = VoiceConstants.ActioinType.REFRESH;
                    VoiceManager.getVoiceManager().pushData(ijiazuVoiceData);
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    /**
     * 延迟刷新消息页面
     */
    public void reloadData() {
        // isActivityValid comes from the base class; no reload is scheduled when it is false.
        if (!isActivityValid) {
            FoUtil.printLog("isActivityValid false");
            return;
        }
        // new Handler() binds to the calling thread's looper, so this must be called from a looper
        // thread. After 100 ms the list and adapter are rebuilt for the current userId.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                initWeChatView(userId);

            }
        }, 100);
    }

    /**
     * 找到消息的位置
     */
    private int findIndex(String txtData) {
        // Returns the position of the first message whose content equals txtData exactly, or -1.
        // Null entries and empty contents are skipped. For example, with contents "hi", "ok",
        // "hi", the text "hi" gives 0, so duplicates always resolve to the earliest match.
        int index = -1;
        if (FoUtil.isEmptyString(txtData)) {
            return index;
        }
        if (msgList == null || msgList.size() <= 0) {
            return index;
        }
        for (int i = 0, length = msgList.size(); i < length; i++) {
            WechatMsgModel wechatMsgModel = msgList.get(i);
            if (wechatMsgModel == null
                    || FoUtil.isEmptyString(wechatMsgModel.content)) {
                continue;
            }
            if (txtData.equals(wechatMsgModel.content)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * check是否自动播放消息，如果是的话，播放消息
     */
    private void playMsg() {
        // Fetched again from the factory, shadowing the field of the same name.
        WechatMsgService wechatMsgService = WechatServiceFactory.getWechatMsgService();
        wechatMsgService.playWechatMsg(userId, userName, true,
                new IVoiceManagerSoundListener() {

                    @Override
                    public void onStart(int resultType, String result) {
                        VoiceManagerTools.printLog("playMsg onStart：" + result);
                        if (!FoUtil.isEmptyString(result)) {
                            // 播放的消息不为空,找到消息的位置
                            final int index = findIndex(result);
                            // The view and adapter are touched only through runOnUiThread, so the
                            // service may call this listener from any thread.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    lv_msgs.setSelection(index);
                                    lv_msgs.invalidate();
                                    wechatMsgAdapter.setSelectMsg(index);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(int type, String txt) {
                    }

                    @Override
                    public void onPause(int type, String txt) {
                    }

                    @Override
                    public void onComplete(int type, String txt) {
                        VoiceManagerTools.printLog("playMsg onComplete:" + txt);
                        if (!FoUtil.isEmptyString(txt)) {
                            final int index = findIndex(txt);
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Clears the highlight on the message that finished, found by
                                    // the same text match.
                                    wechatMsgAdapter.setCancelSelectMsg(index);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel(int type, String txt) {
                    }
                    @Override
                    public void onAllComplete(int resultType) {
                    }

                });
    }

}

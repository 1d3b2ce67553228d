/*
 * Embeds the Baidu route-guidance view in a menu activity and overlays a floating panel that
 * switches between a voice-input panel and a big function menu (traffic, zoom out, zoom in,
 * replan). Which panel shows depends on the Bluetooth device state and on a 20 s auto-hide timer
 * in mHandler. Lifecycle callbacks are forwarded to BNRouteGuideManager and BNMapController, and
 * static fields such as instance, isBNActivityValid, isRouting and isVoiceEnable are read and
 * written by other code through the static methods. onDestroy cancels TTS, queues a closing
 * announcement, resets KeyActionCenter navigation state and notifies a registered listener once.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.model.datastruct.LocData;
import com.baidu.navisdk.model.datastruct.SensorData;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.MenuViewActivity;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.ReplanRoute;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.speechview.StateView;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.navisdk.util.NaviUtilsBaidu;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.ui.flowmenu.MenuView;
import com.calviria.ijiazu.ui.flowmenu.MenuViewItem;
import com.calviria.ijiazu.ui.flowmenu.MenuViewItemListener;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.JumpActivityControl;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.data.IjiazuNaviTTSData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;
import com.calviria.ijiazu.wechat.ui.view.WechatNewMsgDialog;

import java.util.ArrayList;

public class BNavigatorActivity extends MenuViewActivity {
    private static final String TAG = BNavigatorActivity.class.getSimpleName();
    /**
     * Set true in onCreate and onResume, and false in onPause (only while needResumePause is true)
     * and onDestroy, so isBNValid() reports whether the guidance screen is in the foreground.
     */
    private static boolean isBNActivityValid = false;
    /**
     * Points at the live activity from onCreate until onDestroy clears it back to null.
     */
    public static BNavigatorActivity instance = null;
    /**
     * One-shot callback: onDestroy calls onFinish() after super.onDestroy() and then drops the
     * reference, so each registration fires at most once.
     */
    private static BNavigatorListener mListener = null;
    private static boolean isVoiceEnable = true;
    /**
     * Passed to KeyActionCenter.removeNaviForeground in onDestroy and then reset to true;
     * registerBNListener sets it to false for the next teardown only.
     */
    private static boolean isResetNaviFlagInVC = true;
    public static final int ROUTE_PLAN_SUCCESS = 0;
    public static final int ROUTE_PLAN_FAIL = 1;
    private boolean isFinishedByApp = false;
    private ImageView iv_begin = null;
    private boolean isRegisterReceiver = false;
    /**
     * While true, replanRoute returns at once; it is set from outside through setRouting and
     * cleared in onDestroy.
     */
    private static boolean isRouting = false;
    private NetStateReceiver netReceiver;

    /**
     * Message id for the delayed auto-hide that swaps the big menu back to the voice panel after
     * menuHideTime.
     */
    private static final int MGS_HINT_MENU = 20151130;
    private boolean isTraffic = false;

    private String currentNaviStr = "";
    private ReplanRoute mRoute = null;
    SpeechActionController speechActionController = SpeechActionController.getSpeechActionController();

    /**
     * Static, so onDestroy nulls it after dismissing to avoid holding the popup past this
     * activity.
     */
    public static MenuView mMenuView;
    private RelativeLayout rl_big_menu;
    private ArrayList<MenuViewItem> functions;
    private RelativeLayout rl_voic;

    private BleBroadcastReceiver bleBroadcastReceiver = null;
    public boolean isShowing = false;
    /**
     * Auto-hide delay in milliseconds (20 s) used for every MGS_HINT_MENU post.
     */
    private long menuHideTime = 20000;
    /**
     * Static WeChat message dialog, created lazily in onNewIntent and given an 8000 ms close timer
     * whenever onResume finds it showing.
     */
    public static WechatNewMsgDialog wechatMenuDialog;

    /**
     * Only the show, float-menu and voice callbacks act; the direction, content and hide callbacks
     * are intentionally empty.
     */
    private MenuView.MenuViewClickListener menuViewClickListener = new MenuView.MenuViewClickListener() {
        @Override
        public void onUpClick() {
        }

        @Override
        public void onUpLongClick() {
        }

        @Override
        public void onDownClick() {
        }

        @Override
        public void onDownLongClick() {
        }

        @Override
        public void onRightClick() {
        }

        @Override
        public void onLeftClick() {
        }

        @Override
        public void onContentClick() {
        }

        @Override
        public void onHideAnim() {
        }

        @Override
        public void onShowAnim() {
            FoUtil.printLog("bigMenu===================onShowAnim");
            rl_big_menu.setVisibility(View.GONE);
            rl_voic.setVisibility(View.VISIBLE);
            iv_begin.setVisibility(View.VISIBLE);
            // The height is read in a one-shot pre-draw listener because getMeasuredHeight() is
            // only valid once the now-visible panel has been measured.
            final ViewTreeObserver vto = rl_voic.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    if (vto != null) {
                        try {
                            vto.removeOnPreDrawListener(this);
                            int height = rl_voic.getMeasuredHeight();
                            FoUtil.animForBigMenu(rl_voic, height);
                        } catch (Exception e) {
                        }
                    }
                    return true;
                }
            });
            // The voice panel is already up, so any pending auto-hide is dropped to stop it firing
            // again.
            mHandler.removeMessages(MGS_HINT_MENU);
        }

        @Override
        public void showFloatMenu() {
            iv_begin.setVisibility(View.GONE);
            // Re-runs the show animation only when the big menu is not already visible, but the
            // timer below is restarted on every call.
            if (rl_big_menu.getVisibility() != View.VISIBLE) {
                rl_voic.setVisibility(View.GONE);
                rl_big_menu.setVisibility(View.VISIBLE);
                showBigMenuAnim();
            }
            // 重新计时，超时后切回语音界面
            mHandler.removeMessages(MGS_HINT_MENU);
            // Example: a call at t=5 s cancels any earlier timeout and the panel reverts at t=25 s
            // unless this is called again.
            mHandler.sendEmptyMessageDelayed(MGS_HINT_MENU, menuHideTime);
        }

        @Override
        public void onVoice() {
            // Same voice-session start as the microphone button set up in initMenuViewAndVoice.
            speechActionController.Controller(BNavigatorActivity.this, 101, 300, null, true);
        }
    };

    /**
     * Paired with the unregister in onDestroy, which only runs when isRegisterReceiver was set
     * here.
     */
    private void registerNetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        netReceiver = new NetStateReceiver();
        registerReceiver(netReceiver, filter);
        isRegisterReceiver = true;
    }

    /**
     * Always lets the window show over the lock screen; the wake and keep-on flags are added only
     * when the screen is currently off.
     */
    private void setUnLockScreen() {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (!pm.isScreenOn()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            }
        }
    }

    /**
     * Logs every query, so frequent pollers add to logcat.
     */
    public static boolean isBNValid() {
        Log.d(TAG, "isBNValid = " + isBNActivityValid);
        return isBNActivityValid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidunavi_navi);
        SpeechUtils.printLog(TAG," BNRouteGuideManager retry 0: " + retry);
        // Starts the setVoiceModeInNavi attempts through initBNRouteHandler, which retries on
        // failure; retry is 0 here.
        initBNRouteHandler.sendEmptyMessage(0);

        instance = this;
        isBNActivityValid = true;
        isVoiceEnable = true;
        // Marks navigation active in KeyActionCenter before the guide view exists; onDestroy
        // reverses both flags.
        KeyActionCenter.getInstance().setIsNavigating(true);
        KeyActionCenter.getInstance().setNaviForeground(true);
        registerNetReceiver();

        // The SDK builds the guidance view; when it reports the guide has ended, the activity
        // finishes, which runs the full onDestroy teardown.
        View naviView = BNRouteGuideManager.getInstance().onCreate(this, new BNRouteGuideManager.OnNavigationListener() {
            @Override
            public void onNaviGuideEnd() {
                finish();
            }

            @Override
            public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj) {
            }
        });
        // A null view leaves the container empty while the rest of setup continues.
        if (naviView != null) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.navi_view_container);
            layout.addView(naviView);
        }

        KeyActionCenter.getInstance().setNavi(true);

        // Installs a route-plan observer whose offline-data download callback does nothing;
        // onDestroy clears it with setObserver(null).
        BNRoutePlaner.getInstance().setObserver(new RoutePlanObserver(this, new RoutePlanObserver.IJumpToDownloadListener() {
            @Override
            public void onJumpToDownloadOfflineData() {
            }
        }));

        initMenuViewAndVoice();//加载悬浮窗

        // Only created here; it is registered in onStart and unregistered in onStop so it receives
        // events only while visible.
        bleBroadcastReceiver = new BleBroadcastReceiver();

        isShowing = true;
    }

    /**
     * 加载悬浮窗
     */
    private void initMenuViewAndVoice() {
        // Builds the four menu items; the order they are added below (traffic, zoom out, zoom in,
        // replan) sets their order in the menu, not the order they are created.
        functions = new ArrayList<>();
        MenuViewItem itemZoomIn = new MenuViewItem();
        itemZoomIn.setFunctionStr(getString(R.string.flow_menu_navi_zoom_in));
        itemZoomIn.setFuncResId(R.drawable.flow_bigmenu_plus);
        itemZoomIn.setListener(new MenuViewItemListener() {
            @Override
            public void onItemClick(int index) {
                BNMapController.getInstance().zoomIn();
            }
        });
        MenuViewItem itemZoomOut = new MenuViewItem();
        itemZoomOut.setFunctionStr(getString(R.string.flow_menu_navi_zoom_out));
        itemZoomOut.setFuncResId(R.drawable.flow_bigmenu_minus);
        itemZoomOut.setListener(new MenuViewItemListener() {
            @Override
            public void onItemClick(int index) {
                BNMapController.getInstance().zoomOut();
            }
        });
        MenuViewItem itemTraffic = new MenuViewItem();
        itemTraffic.setFunctionStr(getString(R.string.flow_menu_navi_traffic_open));
        itemTraffic.setFuncResId(R.drawable.flow_menu_traffic2);
        itemTraffic.setListener(new MenuViewItemListener() {
            @Override
            public void onItemClick(int index) {
                showTrafficMode();
            }
        });
        MenuViewItem itemReplan = new MenuViewItem();
        itemReplan.setFunctionStr(getString(R.string.flow_menu_navi_replan));
        itemReplan.setFuncResId(R.drawable.flow_menu_route);
        itemReplan.setListener(new MenuViewItemListener() {
            @Override
            public void onItemClick(int index) {
                replanRoute();
            }
        });

        functions.add(itemTraffic);
        functions.add(itemZoomOut);
        functions.add(itemZoomIn);
        functions.add(itemReplan);

        try {
            rl_big_menu = (RelativeLayout) findViewById(R.id.rl_big_menu);
            // Failure here is only logged, leaving mMenuView null; later uses of mMenuView check
            // for null.
            mMenuView = initMenuView(rl_big_menu, menuViewClickListener, functions, 87);
            mMenuView.isNaviMenu = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        rl_voic = (RelativeLayout) findViewById(R.id.rl_voic);
        View rl_view_speech_up = findViewById(R.id.rl_view_speech_up);
        // Tapping the up arrow switches to the big menu without animation and arms the auto-hide
        // timer.
        rl_view_speech_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏语音界面，显示功能按钮界面
                rl_voic.setVisibility(View.GONE);
                iv_begin.setVisibility(View.GONE);
                rl_big_menu.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(MGS_HINT_MENU, menuHideTime);
            }
        });

        iv_begin = (ImageView) findViewById(R.id.menu_view_speech_begin);
        iv_begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The microphone button starts the same voice session as the menu's onVoice
                // callback.
                speechActionController.Controller(BNavigatorActivity.this,
                        101, 300, null, true);
            }
        });
    }


    @Override
    public void showBleForView(boolean isBleConnect, boolean needAnim) {
        FoUtil.printLog("showBleForView isBleConnect:" + isBleConnect);
        ImageView arrowImage = (ImageView) findViewById(R.id.menu_view_speech_up);

        if (isBleConnect) {
            arrowImage.setVisibility(View.VISIBLE);

            // Skips the switch when the big menu is already visible and the voice panel hidden, so
            // repeated connect events do not re-animate.
            if (rl_big_menu.getVisibility() != View.VISIBLE || rl_voic.getVisibility() == View.VISIBLE) {
                FoUtil.printLog("showBleForView A");
                rl_big_menu.setVisibility(View.VISIBLE);
                rl_voic.setVisibility(View.GONE);
                iv_begin.setVisibility(View.GONE);

                if (needAnim) {
                    showBigMenuAnim();
                    // The auto-hide is armed only with the animation; onStart and
                    // onBleConnectionChanged pass needAnim false and so set no timeout.
                    mHandler.sendEmptyMessageDelayed(MGS_HINT_MENU, menuHideTime);
                }
            }
        } else {
            arrowImage.setVisibility(View.INVISIBLE);

            // Mirror check for the disconnected state: acts only if the voice panel is hidden or
            // the big menu still shows.
            if (rl_voic.getVisibility() != View.VISIBLE || rl_big_menu.getVisibility() == View.VISIBLE) {
                FoUtil.printLog("showBleForView B");
                rl_big_menu.setVisibility(View.GONE);
                rl_voic.setVisibility(View.VISIBLE);
                iv_begin.setVisibility(View.VISIBLE);

                if (needAnim)
                    showVoiceMenuAnim();
            }
        }
    }

    /**
     * 悬浮窗大按钮
     */
    private void showBigMenuAnim() {
        // Defers the slide animation to the next pre-draw so the menu's measured height is
        // available; the listener removes itself so it runs once.
        FoUtil.printLog("showBigMenuAnim");
        final ViewTreeObserver vto = rl_big_menu.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                if (vto != null) {
                    try {
                        vto.removeOnPreDrawListener(this);
                        int height = rl_big_menu.getMeasuredHeight();
                        FoUtil.animForBigMenu(rl_big_menu, height);
                    } catch (Exception e) {
                    }
                }
                return true;
            }
        });
    }

    /**
     * 语音按钮
     */
    private void showVoiceMenuAnim() {//语音
        FoUtil.printLog("showVoiceMenuAnim");
        final ViewTreeObserver vto = rl_voic.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {

                // Unlike showBigMenuAnim, there is no null check or try here, so an exception from
                // the animation propagates.
                vto.removeOnPreDrawListener(this);
                int height = rl_voic.getMeasuredHeight();
                FoUtil.animForBigMenu(rl_voic, height);
                return true;
            }
        });
        rl_voic.setVisibility(View.GONE);
    }

    /**
     * Exceptions from the view switch are caught and printed so a receiver or onResume call cannot
     * crash the activity.
     */
    private void onBleConnectionChanged(boolean newState) {
        FoUtil.printLog("onBleConnectionChanged>>>>:" + newState);
        try {
            showBleForView(newState, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the device event broadcast registered in onStart under the IJIAZU_DEVICE_EVENT_CODE
     * action.
     */
    private class BleBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1, which matches neither code and is ignored.
            final int eventType = intent.getIntExtra("eventType", -1);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 888821 maps to connected and 888822 to disconnected, the same value onStart
                    // compares against Depot.BLE_CONNECTION_STATUS.
                    if (eventType == 888821) {
                        onBleConnectionChanged(true);
                    } else if (eventType == 888822) {
                        onBleConnectionChanged(false);
                    }
                }
            });
        }
    }

    /**
     * Counts failed setVoiceModeInNavi attempts and is never reset, so retries span the activity's
     * lifetime.
     */
    private int retry = 0;

    /**
     * Calls setVoiceModeInNavi(0) and, on an Exception or UnsatisfiedLinkError, reposts itself
     * after 1500 ms while retry is below 3.
     */
    private Handler initBNRouteHandler = new Handler(){

    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);

        SpeechUtils.printLog(TAG," BNRouteGuideManager retry : " + retry);
        try{
            BNRouteGuideManager.getInstance().setVoiceModeInNavi(0);
        }catch (Exception e){
            SpeechUtils.printLog(TAG," BNRouteGuideManager Exception retry : " + retry);
            // Example: attempts at retry 0, 1 and 2 fail and schedule retries 1.5 s apart; the
            // attempt at retry 3 gets no further retry, so at most four calls are made.
            if(retry < 3){
                retry++;
                initBNRouteHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initBNRouteHandler.sendEmptyMessage(0);
                    }
                }, 1500);
            }
            e.printStackTrace();
        }catch (UnsatisfiedLinkError ex){
            SpeechUtils.printLog(TAG," BNRouteGuideManager UnsatisfiedLinkError retry : " + retry);
            if(retry < 3){
                retry++;
                initBNRouteHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initBNRouteHandler.sendEmptyMessage(0);
                    }
                }, 1500);
            }
            ex.printStackTrace();
        }
    };
};

    /**
     * Cleared by onNewIntent while a WeChat dialog is being shown, so onPause and onResume skip
     * the navigation work; it is set back to true 1000 ms later in the new-dialog branch.
     */
    private boolean needResumePause = true;

    @Override
    protected void onStop() {
        BNRouteGuideManager.getInstance().onStop();
        super.onStop();
        // Balances the register in onStart.
        unregisterReceiver(bleBroadcastReceiver);
    }

    @Override
    public void onPause() {
        isShowing = false;
        SpeechUtils.printLog(TAG,"[ReplyMask Navi] onPause ");
        // With the flag cleared only super.onPause() runs, so the guidance keeps running and
        // isBNActivityValid stays as it was.
        if(needResumePause) {
            FoUtil.printLog(TAG + " onPause()");
            isBNActivityValid = false;

            if (mMenuView != null && mMenuView.isShowing())
                mMenuView.dismiss();

            // Any showing voice result view is closed together with all queued TTS so speech does
            // not continue over another screen.
            if (SpeechActionController.mResultView != null && SpeechActionController.mResultView.isShowing()) {
                IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
                ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
                VoiceManagerTools.printLog("取消全部TTS播放");
                VoiceManagerTools.printLog(TAG + " onPause():VoiceConstants.ActioinType.TTS_CANCEL");
                VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);
                SpeechActionController.mResultView.dismiss();
            }
            BNRouteGuideManager.getInstance().onPause();
            super.onPause();
        }else{
            super.onPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and not in onCreate so it pairs with the unregister in onStop on every
        // start/stop cycle.
        registerReceiver(bleBroadcastReceiver, new IntentFilter("IJIAZU_DEVICE_EVENT_CODE"));
        boolean isBleConnect = false;
        // Only the exact connected code counts; any other stored status is treated as
        // disconnected.
        if (Depot.BLE_CONNECTION_STATUS == 888821) {
            isBleConnect = true;
        }
        FoUtil.printLog("Depot.BLE_CONNECTION_STATUS:" + Depot.BLE_CONNECTION_STATUS);
        showBleForView(isBleConnect, false);
    }

    @Override
    public void onResume() {
        SpeechUtils.printLog(TAG,"[ReplyMask Navi] onResume ");
        // Syncs the panel to Depot.bleSuccess without animation, so no auto-hide is armed.
        onBleConnectionChanged(Depot.bleSuccess);
        // Restarts an 8000 ms close countdown for a WeChat dialog still showing when the screen
        // returns.
        if(wechatMenuDialog!=null&&wechatMenuDialog.isShowing()) {
            wechatMenuDialog.startCloseTime(8000);
        }
        isShowing = true;
        if(needResumePause) {
            FoUtil.printLog(TAG + " onResume()");
            isBNActivityValid = true;
            // Clears the foreground flag that onCreate set to true.
            KeyActionCenter.getInstance().setNaviForeground(false);

            if (mMenuView != null && !mMenuView.isShowing())
                mMenuView.show();

            setUnLockScreen();
            BNRouteGuideManager.getInstance().onResume();
            // BNRouteGuideManager resumes before super.onResume() and the map controller after it.
            super.onResume();
            BNMapController.getInstance().onResume();
        }else{
            super.onResume();
        }
        JumpActivityControl.LastIndex = 2016010698;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BNRouteGuideManager.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        FoUtil.printLog(">>>>>>>>onBackPressed()");
        // Back is handled by the first match: close the state view, let the speech controller
        // consume it, close the result view with TTS cancelled, or hand it to route guidance.
        if (StateView.getStateViewInstance() != null
                && StateView.getStateViewInstance().isShowing()) {
            StateAction.getStateManager().closeView(true);
        } else if(speechActionController == null || !speechActionController.onBackPressAction()) {
            if (speechActionController != null && SpeechActionController.mResultView != null && SpeechActionController.mResultView.isShowing()) {
                IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
                ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
                VoiceManagerTools.printLog("取消全部TTS播放");
                VoiceManagerTools.printLog(TAG + " onBackPressed():VoiceConstants.ActioinType.TTS_CANCEL");
                VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);
                SpeechActionController.mResultView.dismiss();
            } else {
                SpeechUtils.printLog(TAG,">>>BNRouteGuideManager.getInstance().onBackPressed(true)");
                try {
                    // Exceptions from the SDK's back handling are printed and swallowed, so back
                    // never crashes the activity.
                    BNRouteGuideManager.getInstance().onBackPressed(true);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: reset flags and receivers, restore KeyActionCenter, close popups, stop
        // TTS and queue the end announcement, release the route helper and SDK objects, then call
        // super and the one-shot listener.
        isBNActivityValid = false;
        Depot.NaviExit = true;
        isRouting = false;

        if(isRegisterReceiver) unregisterReceiver(netReceiver);

        KeyActionCenter.getInstance().setIsNavigating(false);
        // Uses the flag set by registerBNListener, then restores the default true for the next
        // navigation session.
        KeyActionCenter.getInstance().removeNaviForeground(isResetNaviFlagInVC);
        KeyActionCenter.getInstance().setNaviConfig(null);
        isResetNaviFlagInVC = true;
        // mMenuView is nulled only when it was still showing; a dismissed popup stays referenced.
        if (mMenuView != null && mMenuView.isShowing()) {
            mMenuView.dismiss();
            mMenuView = null;
        }

        // The result view is dismissed, cleared of data and images, and its static reference
        // dropped.
        if (SpeechActionController.mResultView != null && SpeechActionController.mResultView.isShowing()) {
            SpeechActionController.mResultView.dismiss();
            SpeechActionController.mResultView.clearData();
            SpeechActionController.mResultView.clearImg();
            SpeechActionController.mResultView = null;
        }
        // Cancels all pending TTS before the end text is queued, so the announcement is not held
        // behind earlier speech.
        IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
        ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;

        VoiceManagerTools.printLog(TAG + " onDestroy():VoiceConstants.ActioinType.TTS_CANCEL");
        VoiceManagerTools.printLog("取消全部TTS播放");
        VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);

        String end = "导航结束";
        IjiazuNaviTTSData ijiazuJokeTTSData = new IjiazuNaviTTSData();
        VoiceManagerTools.printLog("JOKE消息:" + end);
        ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_ADD;
        ijiazuJokeTTSData.describe = end;
        // Flagged for local TTS playback, queued with TTS_START_ADD after the cancel above.
        ijiazuJokeTTSData.isLocalTTSPlay = true;
        VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);

        Log.d(TAG, "onDestroy isVoiceEnable : " + isVoiceEnable);
        FoUtil.printErrorLog("isVoiceEnable:" + isVoiceEnable + " isFinishedByApp:" + isFinishedByApp);
        if (isVoiceEnable && isFinishedByApp) {
        }
        KeyActionCenter.getInstance().setNavi(false);
        KeyActionCenter.getInstance().setNaviTo(null);
        if (mRoute != null) {
            mRoute.destroyLocation();
            mRoute = null;
        }
        // BNavigator is destroyed and the planner observer detached before
        // BNRouteGuideManager.onDestroy() runs.
        BNavigator.destory();
        BNRoutePlaner.getInstance().setObserver(null);
        KeyActionCenter.getInstance().setEcarNavi(false);
        instance = null;
        BNRouteGuideManager.getInstance().onDestroy();
        super.onDestroy();
        // Runs after super.onDestroy(), and the listener is dropped so a later destroy does not
        // call it again.
        if (mListener != null) {
            mListener.onFinish();
            mListener = null;
        }
    }

    /**
     * 导航状态变化监听接口(百度地图使用)
     */
    private IBNavigatorListener mBNavigatorListener = new IBNavigatorListener() {
        @Override
        public void onYawingRequestStart() {

        }

        @Override
        public void onYawingRequestSuccess() {

        }

        @Override
        public void notifyViewModeChanged(int viewMode) {

        }

        @Override
        public void notifyStartNav() {
            Log.d(TAG, "notifyStartNav");
        }

        @Override
        public void notifyLoacteData(LocData locData) {
        }

        @Override
        public void notifySensorData(SensorData sensorData) {
        }

        @Override
        public void onPageJump(int jumpTiming, Object arg) {
            Log.d(TAG, "onPageJump");
            // Jump timings 1 and 2 both finish the activity; any other value is ignored.
            if (1 == jumpTiming) {
                finish();
            } else if (2 == jumpTiming) {
                finish();
            }
        }

        @Override
        public void notifyGPSStatusData(int status) {

        }

        @Override
        public void notifyNmeaData(String nmea) {

        }

        @Override
        public void notifyOtherAction(int actionType, int param1, int param2, Object obj) {

        }
    };

    private long lastReplanRouteTime = 0;

    /**
     * Minimum gap between replans, 10 000 ms.
     */
    private final long IntervalRouteTime = 10 * 1000;

    /**
     * Resets the end node from NaviUtilsBaidu.endNode, throttled to once per IntervalRouteTime and
     * blocked while isRouting is true.
     */
    public void replanRoute() {
        FoUtil.printLog(TAG + " start replanRoute>isRouting:" + isRouting);
        if (isRouting) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // The first call always passes because lastReplanRouteTime starts at 0. Example: last
        // replan at t=100 000 ms; a call at 105 000 gives 5 000, which is not above 10 000, so it
        // is skipped; a call at 110 001 proceeds.
        if (currentTime - lastReplanRouteTime > IntervalRouteTime) {
            lastReplanRouteTime = currentTime;
            BNRouteGuideManager.getInstance().resetEndNodeInNavi(NaviUtilsBaidu.endNode);
            FoUtil.printLog(TAG + " start 重新规划路线 replanRoute");
        } else {
            FoUtil.printLog(TAG + " 时间未到");
        }
    }


    /**
     * Flips ITS mode and the traffic layer together, then relabels the current menu item to offer
     * the opposite action.
     */
    public void showTrafficMode() {
        if (BNMapController.getInstance() != null) {
            BNMapController.getInstance().switchITSMode(!isTraffic);
            BNMapController.getInstance().showTrafficMap(!isTraffic);
            // isTraffic starts false, so the first tap turns traffic on and the label becomes the
            // close string.
            isTraffic = !isTraffic;
            if (mMenuView != null) {
                if (isTraffic) {
                    mMenuView.setCurrentText(getString(R.string.flow_menu_navi_traffic_close));
                } else {
                    mMenuView.setCurrentText(getString(R.string.flow_menu_navi_traffic_open));
                }
                mMenuView.refreshView();
            }
        }
    }

    /**
     * Handles only MGS_HINT_MENU: after the timeout it hides the big menu and shows the voice
     * panel and microphone button again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                Log.d(TAG, "[ijiazu_debug]route plan result " + msg.what);
                switch (msg.what) {
                    case MGS_HINT_MENU:
                        rl_voic.setVisibility(View.VISIBLE);
                        iv_begin.setVisibility(View.VISIBLE);
                        rl_big_menu.setVisibility(View.GONE);
                        showVoiceMenuAnim();
                        break;
                }
            }
        }
    };

    /**
     * Shows a toast only when the connection is lost; a reconnect produces no message.
     */
    class NetStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!FoUtil.isNetworkConnected(context)) {
                FoUtil.toast(context, R.string.str_disconnect_network);
            }
        }
    }

    /**
     * Cancels every queued TTS and marks voice disabled; only resumePlayTTS, or a new onCreate,
     * sets it back to true.
     */
    public static void cancelPlayTTS(Context ctx) {
        IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
        ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
        VoiceManagerTools.printLog("取消全部TTS播放");
        VoiceManagerTools.printLog(TAG + " cancelPlayTTS:VoiceConstants.ActioinType.TTS_CANCEL");
        VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);
        isVoiceEnable = false;
    }

    public static void setRouting(boolean routing) {
        isRouting = routing;
    }

    /**
     * Replaces any earlier listener and sets isResetNaviFlagInVC to false, which changes how the
     * next onDestroy clears the foreground flag.
     */
    public static void registerBNListener(BNavigatorListener listener) {
        mListener = listener;
        isResetNaviFlagInVC = false;
    }

    public static void resumePlayTTS() {
        isVoiceEnable = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FoUtil.printLog(TAG+"  onNewIntent");
        // Only intents carrying ISNAVI=true are handled; other new intents do nothing beyond the
        // log.
        boolean isWXMsg = intent.getBooleanExtra("ISNAVI",false);
        if(isWXMsg){
            // Cleared before the dialog shows so the pause and resume it triggers skip the
            // navigation pause and resume logic.
            needResumePause = false;
            // An open dialog is reused and handed the new intent; otherwise a dialog is created,
            // shown and given the intent.
            if(wechatMenuDialog!=null && wechatMenuDialog.isShowing()){
                wechatMenuDialog.onNewIntent(intent);
            }else {
                wechatMenuDialog = new WechatNewMsgDialog(this, R.style.guilddialog);
                wechatMenuDialog.show();
                wechatMenuDialog.show(intent);
                wechatMenuDialog.onNewIntent(intent);

                // Restores needResumePause 1000 ms later so later lifecycle changes run the full
                // navigation path again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BNavigatorActivity.this.needResumePause = true;
                    }
                }, 1000);
            }
        }
    }
}

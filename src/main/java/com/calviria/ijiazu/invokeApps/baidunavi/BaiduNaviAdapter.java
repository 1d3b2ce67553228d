/*
 * Turns key actions (up, down, left, right, single, double and long clicks) and voice commands
 * into actions on the Baidu navigation screen, the speech result view and the wechat menu dialog.
 * It also starts or ends navigation to the saved home and company addresses. Each directional
 * handler gives the first overlay that is showing the press, in a fixed priority order, and falls
 * through to the navigation menu view. Navigation state lives in the static NaviStatus, so every
 * adapter instance and any other caller see the same flags. Switching to a new destination while
 * navigating registers a BNavigatorListener first and then finishes the current navigation, so the
 * new route is planned from onFinish.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.NaviStatus;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.RoutePlan;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.speechview.StateView;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoSettingOrDown;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.data.IjiazuNaviTTSData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

public class BaiduNaviAdapter extends KeyActionAdapter {
    /**
     * Log tag used by every log call in this adapter.
     */
    private final String TAG = "[wechat_debug]WechatReplyController";
    private SpeechActionController speechActionController;
    /**
     * Extras added to the intent when resumeNavi brings navigation back to the front; while null,
     * the intent carries only what FoUtil builds.
     */
    private Bundle naviConfigBundle = null;
    /**
     * True while no exit confirmation is pending. leftPressed clears it on the first press, and
     * the 10 s timer or the confirming second press sets it back.
     */
    private boolean isFirstExist = true;

    public BaiduNaviAdapter() {
        super();
        // Fetched once here; the handlers still null-check it before each use.
        speechActionController = SpeechActionController
                .getSpeechActionController();
    }

    public void setConfig(Bundle config) {
        naviConfigBundle = config;
    }

    /**
     * This getter and the setters below only forward to the static NaviStatus, so the state is
     * shared and not held per instance.
     */
    public boolean isNavi() {
        return NaviStatus.isNavi();
    }

    public String getNaviTo() {
        return NaviStatus.getNaviTo();
    }

    public void setNavi(boolean isnavi) {
        Log.d(TAG, "setNavi " + isnavi);
        NaviStatus.setIsNavi(isnavi);
    }

    public void setNaviTo(String naviTo) {
        NaviStatus.setNaviTo(naviTo);
    }

    /**
     * True only when both the current target and naviTo are non-empty and equal. For example,
     * current "家" with naviTo "家" gives true, and an empty current target gives false. The click
     * handlers use it to decide whether to resume the route already running or to replace it.
     */
    private boolean navi(String naviTo) {
        if (FoUtil.isEmptyString(NaviStatus.getNaviTo()) || FoUtil.isEmptyString(naviTo))
            return false;
        else
            return NaviStatus.getNaviTo().equals(naviTo);
    }

    public void setEcarNavi(boolean iswechatnavi) {
        Log.d(TAG, "[ijiazu_debug]setEcarNavi " + iswechatnavi);
        NaviStatus.setIsEcarNavi(iswechatnavi);
    }

    @Override
    public void upPressed(Context ctx) {
        Log.d(TAG, "[ijiazu_debug]upPressed");
        // Priority order: the speech result view first, then the wechat menu dialog, then the
        // navigation menu. Only the first match gets the press.
        if (speechActionController != null && speechActionController.mResultView != null
                && speechActionController.mResultView.isShowing()) {
            Log.d(TAG, "[ijiazu_debug]mResultView.onUp");
            speechActionController.mResultView.onUp();
        } else if (BNavigatorActivity.wechatMenuDialog != null
                && BNavigatorActivity.wechatMenuDialog.isShowing()) {
            BNavigatorActivity.wechatMenuDialog.upPressed();
        } else if (BNavigatorActivity.instance != null) {
            Log.d(TAG, "[ijiazu_debug]mMenuView.onUp");
            BNavigatorActivity.mMenuView.onUp();
        }
    }

    @Override
    public void upLongPressed(Context ctx) {
        Log.d(TAG, "[ijiazu_debug]upLongPressed");
    }

    @Override
    public void downLongPressed(Context ctx) {
        Log.d(TAG, "[ijiazu_debug]downLongPressed");
    }

    @Override
    public void downPressed(Context ctx) {
        Log.d(TAG, "[ijiazu_debug]downPressed");
        Log.d(TAG, "[ijiazu_debug]BNavigatorActivity.instance=" + BNavigatorActivity.instance);
        // Same priority order as upPressed, with onDown sent to whichever view wins.
        if (speechActionController != null && speechActionController.mResultView != null
                && speechActionController.mResultView.isShowing()) {
            speechActionController.mResultView.onDown();
        } else if (BNavigatorActivity.wechatMenuDialog != null
                && BNavigatorActivity.wechatMenuDialog.isShowing()) {
            BNavigatorActivity.wechatMenuDialog.downPressed();
        } else if (BNavigatorActivity.instance != null) {
            Log.d(TAG, "[ijiazu_debug]mMenuView.onDown");
            BNavigatorActivity.mMenuView.onDown();
        }
    }

    @Override
    public void leftPressed(Context ctx) {
        Log.d(TAG, "[ijiazu_debug]leftPressed");
        // An open state view takes the left press to close itself, and nothing else is done for
        // that press.
        if (StateView.getStateViewInstance() != null && StateView.getStateViewInstance().isShowing()) {
            StateAction.getStateManager().closeView(true);
        } else {
            Log.d(TAG, "[ijiazu_debug]leftPressed　goOn");
            // The result view consumes the press and returns early, so the voice and exit checks
            // below are skipped.
            if (speechActionController != null && speechActionController.mResultView != null
                    && speechActionController.mResultView.isShowing()) {
                SpeechUtils.printLog(TAG,
                        "[tsl_debug] leftPressed mResultView");
                speechActionController.mResultView.setLeft();
                return;
            }
            // While voice input is listening, the press goes to the speech controller instead of
            // the navigation.
            if (speechActionController != null && speechActionController.isVoiceHearing) {
                speechActionController.Controller(ctx, 103, 300, null, true);
            } else if (BNavigatorActivity.wechatMenuDialog != null
                    && BNavigatorActivity.wechatMenuDialog.isShowing()) {
                BNavigatorActivity.wechatMenuDialog.leftPressed();
            } else if (BNavigatorActivity.instance != null) {

                Log.e(TAG, "isFirstExist = " + isFirstExist);
                // first press asks for confirmation, a second press within 10 s exits navigation
                if (isFirstExist) {
                    isFirstExist = false;
                    // Current speech is cancelled by pushing TTS_CANCEL before the spoken
                    // confirmation prompt is pushed; these two pushes run in this order.
                    IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
                    ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;

                    VoiceManagerTools.printLog("[wechat_debug]WechatReplyController leftPressed():VoiceConstants.ActioinType.TTS_CANCEL");
                    VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);

                    IjiazuNaviTTSData ijiazuNaviTTSData = new IjiazuNaviTTSData();
                    String tmp = ctx.getResources().getString(R.string.sure_exist_navi);
                    ijiazuNaviTTSData.describe = tmp;
                    ijiazuNaviTTSData.isLocalTTSPlay = true;

                    VoiceManager.getVoiceManager().pushData(ijiazuNaviTTSData);

                    // The Handler is bound to the calling thread's Looper. After 10 000 ms the
                    // flag returns to true, so a later press asks for confirmation again.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            isFirstExist = true;
                        }
                    }, 10 * 1000);
                } else {
                    // This is the confirming press: the menu gets setLeft, navigation is finished,
                    // and the flag is reset at once without waiting for the timer.
                    BNavigatorActivity.mMenuView.setLeft();
                    finishNavi(ctx);
                    isFirstExist = true;
                }
            }

        }
    }

    @Override
    public void rightPressed(Context ctx) {
        Log.d(TAG, "[ijiazu_debug]rightPressed");
        // Same as leftPressed minus the state view and exit steps: the result view first, then
        // listening voice input, then the wechat dialog, then the menu.
        if (speechActionController != null && speechActionController.mResultView != null
                && speechActionController.mResultView.isShowing()) {
            Log.d(TAG, "[ijiazu_debug]mResultView.onRight");
            speechActionController.mResultView.onRight();
        } else if (speechActionController != null && speechActionController.isVoiceHearing) {
            Log.d(TAG, "[ijiazu_debug]stopSpeechHearing");
            SpeechUtils.printLog(TAG, "#####stopListening IN BaiduNaviAdapter#####");
            speechActionController.Controller(ctx, 102, 300, null, true);
        } else if (BNavigatorActivity.wechatMenuDialog != null
                && BNavigatorActivity.wechatMenuDialog.isShowing()) {
            BNavigatorActivity.wechatMenuDialog.rightPressed();
        } else if (BNavigatorActivity.instance != null) {
            Log.d(TAG, "[ijiazu_debug]mMenuView.onRight");
            BNavigatorActivity.mMenuView.onRight();
        }
    }

    @Override
    public void resume(Context ctx, boolean isAnimUp, boolean Anim) {
        Log.d(TAG, "[ijiazu_debug]singleClick resume");
        resumeNavi();
        super.resume(ctx, isAnimUp, Anim);
    }

    @Override
    public void singleClick(final Context ctx) {
        Log.d(TAG, "[ijiazu_debug]singleClick isEcarNavi " + NaviStatus.isEcarNavi());
        Log.d(TAG, "[ijiazu_debug]singleClick isNavi " + NaviStatus.isNavi());
        if (NaviStatus.isEcarNavi()) {
            resumeNavi();
        } else if (NaviStatus.isNavi()) {
            Log.d(TAG, "[ijiazu_debug]singleClick isNavi");
            if (navi("家")) {
                Log.d(TAG, "[ijiazu_debug]singleClick isNavi NAVI_HOME");
                resumeNavi();
            } else {
                if (BNavigatorActivity.instance != null) {
                    Log.d(TAG, "[ijiazu_debug]singleClick is navigating, finish previous navi");
                    // Pending speech is cancelled and the listener is registered before
                    // finishNavi, because the private finishNavi registers nothing itself; the
                    // listener is what chains the home route onto the exit.
                    BNavigatorActivity.cancelPlayTTS(IjiazuApp.getContext());
                    BNavigatorActivity.registerBNListener(new BNavigatorListener() {

                        @Override
                        public void onFinish() {
                            handleSingleClick(ctx);
                        }
                    });
                    finishNavi(ctx);
                } else {
                    // No listener is registered on this branch, so this press ends the current
                    // state without planning a home route.
                    finishNavi(ctx);
                }
            }
        } else {
            handleSingleClick(ctx);
        }
    }

    private void handleSingleClick(Context ctx) {
        // Both the "home" and "start" preferences must be non-null. Otherwise the user is reminded
        // to set up the home address.
        String HomeAddress = FoPreference.getString("home");
        String StartAddress = FoPreference.getString("start");
        Log.e(TAG, HomeAddress + StartAddress);
        if (HomeAddress == null || StartAddress == null) {
            FoSettingOrDown.remindUsers(ctx, "home");
        } else {
            // The network is checked before either route-planning path; without it a toast is
            // shown and nothing is planned.
            if (!FoUtil.isNetworkConnected(ctx)) {
                FoUtil.toast(ctx, R.string.no_internet);
                return;
            }

            // The in-map route is used when the main navigation activity is valid and the saved
            // string parses into a POI address. If any of those checks fails, the code falls
            // through to RoutePlanActivity.
            if (BaiduNaviMainActivity.isValid() && !FoUtil.isEmptyString(HomeAddress)) {
                Address add = Address.getPoiAddress(HomeAddress);
                if (add != null && BaiduNaviMainActivity.self() != null) {
                    Log.d(TAG, "[ijiazu_debug]start from map");
                    new RoutePlan(IjiazuApp.getContext(), BaiduNaviMainActivity.self(), add);
                    return;
                }
            }
            Log.d(TAG, "[ijiazu_debug]start from get location");
            // "家" is the same label that singleClick passes to navi() when deciding whether a
            // running route already goes home.
            RoutePlanActivity.naviTo(ctx, HomeAddress, "家");
        }
    }

    @Override
    public void doubleClick(final Context ctx) {
        Log.d(TAG, "[ijiazu_debug]doubleClick isEcarNavi " + NaviStatus.isEcarNavi());
        Log.d(TAG, "[ijiazu_debug]doubleClick isNavi " + NaviStatus.isNavi());
        if (NaviStatus.isEcarNavi()) {
            resumeNavi();
        } else if (NaviStatus.isNavi()) {
            Log.d(TAG, "[ijiazu_debug]doubleClick isNavi");
            if (navi("公司")) {
                Log.d(TAG, "[ijiazu_debug]doubleClick isNavi NAVI_COMPANY");
                resumeNavi();
            } else {
                if (BNavigatorActivity.instance != null) {
                    Log.d(TAG, "[ijiazu_debug]doubleClick is navigating, finish previous navi");
                    BNavigatorActivity.cancelPlayTTS(IjiazuApp.getContext());
                    // The listener is registered before finishing, so the company route is planned
                    // only after the current navigation exits.
                    BNavigatorActivity.registerBNListener(new BNavigatorListener() {

                        @Override
                        public void onFinish() {
                            handleDoubleClick(ctx);
                        }
                    });
                    finishNavi(ctx);
                } else {
                    finishNavi(ctx);
                }
            }
        } else {
            handleDoubleClick(ctx);
        }
    }

    private void handleDoubleClick(Context ctx) {
        // Same flow as handleSingleClick, reading the "company" and "start" preferences. A null
        // value leads to the company setup reminder, and an empty non-null value skips the in-map
        // path.
        String companyAddress = FoPreference.getString("company");
        String StartAddress = FoPreference.getString("start");

        if (companyAddress == null || StartAddress == null) {
            FoSettingOrDown.remindUsers(ctx, "company");
        } else {
            if (!FoUtil.isNetworkConnected(ctx)) {
                FoUtil.toast(ctx, R.string.no_internet);
                return;
            }

            if (BaiduNaviMainActivity.isValid() && !FoUtil.isEmptyString(companyAddress)) {
                Address add = Address.getPoiAddress(companyAddress);
                if (add != null && BaiduNaviMainActivity.self() != null) {
                    Log.d(TAG, "start from map");
                    new RoutePlan(IjiazuApp.getContext(), BaiduNaviMainActivity.self(), add);
                    return;
                }
            }
            Log.d(TAG, "start from get location");
            RoutePlanActivity.naviTo(ctx, companyAddress, "公司");
        }
    }

    @Override
    public void longPressed(Context ctx) {
        Log.e(TAG, "longPressed");
        finishNavi(ctx);
    }

    @Override
    public void initialize(Context ctx) {
    }

    @Override
    public void release(Context ctx) {
    }

    /**
     * Public exit path that lets a caller run code after navigation closes. The listener is
     * registered only when navigation is active and the activity exists; otherwise the listener is
     * never passed on. Unlike the private overload, this one cancels pending speech and does not
     * force-quit route guidance through the SDK.
     */
    public void finishNavi(BNavigatorListener finishListener) {
        Log.d(TAG, "[yyn]finishNavi isNavi" + NaviStatus.isNavi());

        // Any open route-planning screen is closed whether or not navigation is running.
        if (RoutePlanActivity.isValid()) {
            RoutePlanActivity.quit();
        }
        if (NaviStatus.isNavi() && (BNavigatorActivity.instance != null)) {
            BNavigatorActivity.cancelPlayTTS(IjiazuApp.getContext());
            BNavigatorActivity.registerBNListener(finishListener);
            // runOnUiThread runs the block at once on the UI thread, or posts it there otherwise,
            // so finish() always runs on the UI thread.
            BNavigatorActivity.instance.runOnUiThread(new Runnable() {
                public void run() {
                    BNavigatorActivity.instance.finish();
                    // The ecar flag is cleared inside the UI-thread block, after finish() is
                    // called.
                    NaviStatus.setIsEcarNavi(false);
                }
            });
        }
    }

    /**
     * Used by the key handlers. It cancels no speech and registers no listener, so any chaining
     * must be set up by the caller beforehand.
     */
    private void finishNavi(Context ctx) {
        if (RoutePlanActivity.isValid()) {
            RoutePlanActivity.quit();
        }
        if (NaviStatus.isNavi() && (BNavigatorActivity.instance != null)) {
            BNavigatorActivity.instance.runOnUiThread(new Runnable() {
                public void run() {
                    // Route guidance is force-quit through the SDK without a dialog before the
                    // activity is finished.
                    BNRouteGuideManager.getInstance().forceQuitNaviWithoutDialog();
                    BNavigatorActivity.instance.finish();
                    NaviStatus.setIsEcarNavi(false);
                }
            });
        }
    }

    /**
     * Acts only when the navigation activity exists but isBNValid() is false, the case the logs
     * treat as running in the background. The activity is then relaunched to the front with any
     * stored config extras, and the screen is unlocked. If there is no activity, or it is already
     * valid, nothing happens.
     */
    private void resumeNavi() {
        Log.d(TAG, "[ijiazu_debug]resumeNavi");
        if (!BNavigatorActivity.isBNValid() && (BNavigatorActivity.instance != null)) {
            Log.d(TAG, "[ijiazu_debug]Navi is in bg");
            Log.d(TAG, "[ijiazu_debug]Navi is in bg, launch by app");
            Intent intent = FoUtil.getForegroundIntent(IjiazuApp.getContext(),
                    BNavigatorActivity.class);
            if (naviConfigBundle != null) {
                intent.putExtras(naviConfigBundle);
            }
            IjiazuApp.getContext().startActivity(intent);
            FoUtil.unLockScreen(BNavigatorActivity.instance);
        }
    }

    /**
     * This and the following voice commands follow one pattern: bring navigation to the front,
     * then click the menu entry whose label matches the given string resource. When no navigation
     * activity exists, they do nothing.
     */
    public void voiceZoomIn(Context ctx) {
        Log.d(TAG, "[ijiazu_debug]------------>voiceZoomIn");

        if (BNavigatorActivity.instance != null) {
            resumeNavi();

            BNavigatorActivity.mMenuView.updateMenuViewAndClick(ctx
                    .getString(R.string.flow_menu_navi_zoom_in));
        }
    }

    /**
     * Same pattern, using the zoom-out menu label.
     */
    public void voiceZoomOut(Context ctx) {
        Log.d(TAG, "[ijiazu_debug]------------>voiceZoomOut");

        if (BNavigatorActivity.instance != null) {
            resumeNavi();

            BNavigatorActivity.mMenuView.updateMenuViewAndClick(ctx
                    .getString(R.string.flow_menu_navi_zoom_out));
        }
    }

    /**
     * Same pattern, using the traffic-on menu label.
     */
    public void voiceShowTrafficMode(Context ctx) {
        if (BNavigatorActivity.instance != null) {
            resumeNavi();
            BNavigatorActivity.mMenuView.updateMenuViewAndClick(ctx
                    .getString(R.string.flow_menu_navi_traffic_open));
        }
    }

    /**
     * Same pattern, using the traffic-off menu label.
     */
    public void voiceCloseTrafficMode(Context ctx) {
        if (BNavigatorActivity.instance != null) {
            resumeNavi();
            BNavigatorActivity.mMenuView.updateMenuViewAndClick(ctx
                    .getString(R.string.flow_menu_navi_traffic_close));
        }
    }

    /**
     * Same pattern, using the replan menu label.
     */
    public void voiceReplanRoute(Context ctx) {
        if (BNavigatorActivity.instance != null) {
            resumeNavi();
            BNavigatorActivity.mMenuView.updateMenuViewAndClick(ctx
                    .getString(R.string.flow_menu_navi_replan));
        }
    }

    private void closeWXMenu() {
        if (BNavigatorActivity.wechatMenuDialog != null
                && BNavigatorActivity.wechatMenuDialog.isShowing()) {
            BNavigatorActivity.wechatMenuDialog.dismiss();
        }
    }

}

/*
 * Sets up the app's shared services when the process starts: voice wake-up, analytics, Baidu maps,
 * voice, music, a background service, key handling, navigation, crash handling and the database.
 * destroyApp later releases several of them and clears static references. The constructor stores
 * the instance in a static field, so static getters can reach the application context from
 * anywhere. A list of live activities, locked on every access and changed only through addActivity
 * and removeActivity, lets callers find the main activity, check whether one activity is the last,
 * finish WeChat entry screens and track the foreground activity. Offline map state callbacks go to
 * whatever Handler was registered through setOfflineHandler.
 */
package com.calviria.ijiazu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.db.DBTools;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.baidunavi.OfflineMapActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.NaviUtil;
import com.calviria.ijiazu.invokeApps.musicsdk.activity.PlayerActivity;
import com.calviria.ijiazu.invokeApps.voice.wakeup.WakeUpAction;
import com.calviria.ijiazu.music.MusicPlayerTools;
import com.calviria.ijiazu.navisdk.call.NaviControl;
import com.calviria.ijiazu.speech.wake.WakeUpController;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.TCAgentUtil;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.crash.CrashHandler;
import com.calviria.ijiazu.util.crash.CrashLogTools;
import com.calviria.ijiazu.wechat.auth.WechatAuthController;
import com.calviria.ijiazu.wxapi.WXEntryActivity;
import com.calviria.ijiazublctor.demo.service.ISaveLog;
import com.calviria.ijiazublctor.services.IjiazuService;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class IjiazuApp extends Application implements MKOfflineMapListener {

    /**
     * Set in initVoiceController during onCreate; destroyApp stops wake-up only if this was set.
     */
    private static WakeUpAction voiceController;
    /**
     * Gets offline map progress in onGetOfflineMapState; while null, those updates are dropped.
     */
    private static Handler offlineHandler = null;
    /**
     * Assigned in the constructor, so the framework-created application becomes the shared
     * instance; destroyApp sets it back to null.
     */
    private static IjiazuApp instance = null;
    /**
     * Captured in onCreate and never cleared, so getContext keeps returning it even after
     * destroyApp.
     */
    private static Context appContext = null;
    private final String TAG = IjiazuApp.class.getSimpleName();
    public static WakeUpController speechEngine = null;

    /**
     * Every access locks on this list, and the same lock also guards currentForegroundActivity.
     */
    private List<Activity> activities = new LinkedList<Activity>();

    public IjiazuApp() {
        Log.d(TAG, "constructor");
        instance = this;
    }

    /**
     * The WeChat listener is unregistered with getContext before instance is nulled; after this
     * call, getContext still works through appContext.
     */
    public static void destroyApp() {
        DBTools.getInstance().release();
        VoiceManager.getVoiceManager().release();
        NaviUtil.destroyOfflineMap();
        WechatAuthController.getInstance().unregisterApi();
        WechatAuthController.getInstance().unRegisterMsgListener(IjiazuApp
                .getContext());
        if (offlineHandler != null) {
            offlineHandler = null;
        }
        instance = null;
        if (voiceController != null) {
            voiceController.stopWakeUp();
        }
        if (PlayerActivity.mMenuView != null) {
            PlayerActivity.mMenuView = null;
        }
        if (PlayerActivity.instance != null) {
            PlayerActivity.instance = null;
        }
    }

    /**
     * Returns the context captured in onCreate; before that it falls back to the shared instance's
     * application context, creating the instance through getInstance if none exists.
     */
    public static Context getContext() {
        if (appContext != null) {
            return appContext;
        }
        if (instance == null) {
            instance = getInstance();
        }
        return instance.getApplicationContext();
    }

    /**
     * Creates a new IjiazuApp only when the constructor has not registered one; an object made
     * here has not gone through onCreate.
     */
    public static IjiazuApp getInstance() {
        if (instance == null) {
            instance = new IjiazuApp();
        }
        return instance;
    }

    private void initVoiceController() {
        voiceController = WakeUpAction.getWakeUpAction();
        voiceController.initWakeUp();
    }

    public static void setOfflineHandler(Handler offlineHandlerIn) {
        offlineHandler = offlineHandlerIn;
    }

    /**
     * Follows List.get, so an index outside zero to size minus one throws
     * IndexOutOfBoundsException.
     */
    public Activity getActivity(int index) {
        Log.d(TAG, "[yyn]getActivity " + index);
        synchronized (activities) {
            return activities.get(index);
        }
    }

    /**
     * True only when exactly one activity is tracked and it equals a; with [main, detail] and a =
     * detail, the size check fails and it returns false.
     */
    public boolean noActivityAlive(Activity a) {
        boolean noActivityAlive = false;
        synchronized (activities) {
            if (activities.size() == 1 && activities.get(0).equals(a)) {
                noActivityAlive = true;
            }

        }
        Log.d(TAG, "[yyn]noActivityAlive " + noActivityAlive);
        return noActivityAlive;
    }

    public void addActivity(Activity a) {
        Log.d(TAG, "[yyn]addActivity " + a.getComponentName());
        synchronized (activities) {
            activities.add(a);
        }
    }

    /**
     * Exceptions from SDK initialization are caught and printed here, so callers never receive
     * them.
     */
    public void initBaiduSDK() {
        try {
            SDKInitializer.initialize(IjiazuApp.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Activity currentForegroundActivity = null;

    public Activity getCurrentForeGroundAc() {
        synchronized (activities) {
            return currentForegroundActivity;
        }
    }

    /**
     * Calls finish on each tracked WXEntryActivity while holding the lock, but does not remove
     * them from the list itself.
     */
    public void finishWXEntryActivities() {
        synchronized (activities) {
            for (Activity a : activities) {
                if (a instanceof WXEntryActivity) {
                    a.finish();
                }
            }
        }
    }

    /**
     * Returns the first tracked IjiazuActivity; if there is none, the last activity added; null
     * when nothing is tracked. For [login, settings] it returns settings.
     */
    public Activity getMainActivity() {
        Log.d(TAG, "[yyn]getMainActivity");
        synchronized (activities) {
            if (activities.size() > 0) {
                for (Activity a : activities) {
                    if (a instanceof IjiazuActivity) {
                        return a;
                    }
                }
                return activities.get(activities.size() - 1);
            }
        }
        return null;
    }

    /**
     * appContext is set before anything else, so the initializers below that call getContext get
     * the real application context; most steps are wrapped in try blocks, so one failing subsystem
     * does not stop the rest.
     */
    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
        appContext = getApplicationContext();
        FoUtil.showXFHeLog(false);
        FoUtil.appForTestin = false;
        SpeechUtils.setPrintLog(false);

        Depot.forceLogin = true;
        try {
            initVoiceController();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TCAgentUtil.init(IjiazuApp.this);

        try {
            initBaiduSDK();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                initBaiduSDK();
            } catch (Exception e1) {
                e1.printStackTrace();
                FoUtil.toast(IjiazuApp.this, R.string.init_baidu_map_error);
            }
        }

        try {
            VoiceManager.getVoiceManager().init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Exceptions from music setup are swallowed without printing.
            MusicPlayerTools.init(IjiazuApp.this);
        } catch (Exception e) {
        }

        startService(new Intent(this, IjiazuService.class));
        KeyActionCenter.register(this);
        NaviControl.initNavi();

        CrashHandler crashHandle = CrashHandler.getInstance();
        crashHandle.init(this);
        DBTools.getInstance();
        CrashLogTools.uploadCrashLogs();
    }

    /**** 百度离线地图实现 **/
    @Override
    public void onGetOfflineMapState(int type, int state) {
        // Sends type and state as arg1 and arg2 of an UPDATE_PROGRESS message; nothing is sent
        // when no handler is registered.
        if (offlineHandler != null)
            offlineHandler.obtainMessage(OfflineMapActivity.UPDATE_PROGRESS, type, state).sendToTarget();
    }

    public void removeActivity(Activity a) {
        Log.d(TAG, "[yyn]removeActivity " + a.getComponentName());
        synchronized (activities) {
            activities.remove(a);
        }
    }

    /**
     * Written under the activities lock, the same lock getCurrentForeGroundAc reads under, so
     * threads see a consistent value.
     */
    public void setCurrentForeGroundAc(Activity activity) {
        synchronized (activities) {
            currentForegroundActivity = activity;
        }
    }

    public ISaveLog bleService;
    /**
     * Created once per application object and given this instance.
     */
    public ServiceConnection serviceConnection = new AppServiceConnection(this);
}

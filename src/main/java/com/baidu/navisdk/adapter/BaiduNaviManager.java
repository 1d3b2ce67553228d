/*
 * Loads the navigation native libraries and then starts the engine in stages. Parameters and
 * context are set on the caller's thread, a background thread prepares the module context and
 * authentication, and a main-looper handler starts the engine and receives its completion message.
 * Static flags record whether a start is in progress, finished or failed, and the init listener is
 * told of start, success, failure and authentication results. After success, TTS forwarding,
 * statistics, location, route planning, day/night mode and the orientation sensor are set up. The
 * shared instance also plans routes and opens guidance, creates the map view once, and tears
 * components down in uninit.
 */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;

import com.baidu.android.common.util.CommonParam;
import com.baidu.navisdk.BNaviAuthManager;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviModuleManager;
import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.commontool.BNAutoDayNightHelper;
import com.baidu.navisdk.comapi.geolocate.BNGeoLocateManager;
import com.baidu.navisdk.comapi.geolocate.ISensorChangeListener;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.mapcontrol.BNMapViewFactory;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlanObserver;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.comapi.statistics.BNStatisticsManager;
import com.baidu.navisdk.comapi.tts.IBNTTSPlayerListener;
import com.baidu.navisdk.comapi.tts.TTSPlayerControl;
import com.baidu.navisdk.model.datastruct.EngineCommonConfig;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.model.modelfactory.NaviDataEngine;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.PackageUtil;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.common.SensorAlgoFilter;
import com.baidu.navisdk.util.common.SysOSAPI;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.logic.BNSysLocationManager;
import com.baidu.navisdk.util.logic.BNSysSensorManager;
import com.baidu.navisdk.util.statistic.IBNStatisticsListener;
import com.baidu.navisdk.util.statistic.RespTimeStatItem;
import com.baidu.navisdk.util.statistic.RoutePlanStatItem;
import com.baidu.navisdk.vi.VDeviceAPI;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.t;

/**
 * 导航接口管理类入口，单例模式
 */
public final class BaiduNaviManager {

    /**
     * SDK初始化监听器，包含初始化成功、失败和开始初始化。
     * 
     */
    public static interface NaviInitListener {
		/**
		 * Receives the status and message passed on by the authentication callback that init
		 * creates.
		 */
		void onAuthResult(int status, String msg);		
        /**
         * Called from handleEngineInitSuccess after the post-init work has run, and directly by
         * init when the engine is already initialized.
         */
        void initSuccess();
        /**
         * Called by handleEngineInitStart just before the engine is asked to start.
         */
        void initStart();
        /**
         * Called when libraries fail to load, the activity is null, a start is already in
         * progress, context setup fails, the resource check fails, or the engine reports failure.
         */
        void initFailed();
    }
	/**
	 * 导航路线偏好，路线规划的多种策略
	 */
	public static interface RoutePlanPreference {
		/**
		 * Each preference is a distinct power of two, from 1 to 16.
		 */
		int ROUTE_PLAN_MOD_MIN_TIME = 2;
		int ROUTE_PLAN_MOD_MIN_DIST = 4;
		int ROUTE_PLAN_MOD_MIN_TOLL = 8;
		int ROUTE_PLAN_MOD_RECOMMEND = 1;
		int ROUTE_PLAN_MOD_AVOID_TAFFICJAM = 16;
	}
	/**
	 * 路线规划监听器，包含跳转导航和规划失败2个回调
	 */
	public static interface RoutePlanListener {
		void onJumpToNavigator();
		/**
		 * Called by launchNavigator when a route-plan update of type 1 carries result code 3, 6,
		 * 18 or 19.
		 */
		void onRoutePlanFailed();
	}

    /**
     * Value of msg.what that the handler treats as a request to run initNaviEngineInner; it is
     * sent from the background thread started in init and differs from 1301, the completion
     * message.
     */
    public static final int MSG_INIT_BASE_ENGINE_INNER                  = 100;

    /**
     * 日志开关标志
     */
    private static boolean mOpenLog = false;

    // SO加载最大尝试次数
    private static final int SO_LOAD_MAX_TIME                           = 2;
    /**
     * Set to true only after all five navigation libraries load within one pass of
     * loadBaiduNaviNativeLibrary.
     */
    private static boolean sIsNaviSoLoadSuccess                         = false;
    /**
     * Set by loadTTSSO after its three speech libraries load; loadTTSSO runs only when init
     * receives no outer TTS callback.
     */
    private static boolean sIsTTSSoLoadSuccess                          = false;
    /**
     * True from the moment init accepts a start until the engine reports success or failure; a
     * second init call while it is true reports failure instead of starting again. Being volatile,
     * a value written under mInitObj is visible to the main thread and other callers.
     */
    static volatile boolean sIsBaseEngineInitial                        = false;
    /**
     * True only after the engine reported success and the resource check passed; read by
     * isNaviInited, and it makes later init calls report success at once.
     */
    static volatile boolean sIsBaseEngineInitialized                    = false;
    /**
     * Set on failure and cleared when a new start is accepted, on success and in uninit.
     */
    static boolean sIsEngineInitialFailed                               = false;


    /**
     * sdk实例
     */
    private static BaiduNaviManager sInstance                           = null;

    static final String TAG                                             = BaiduNaviManager.class.getSimpleName();

    /**
     * 引擎初始化监听器
     */
    NaviInitListener mOutNaviEngineInitListener                         = null;


    /**
     * Lock for the check-and-set of the start flags and stored arguments in init, so two
     * concurrent init calls cannot both begin a start.
     */
    private Object mInitObj                                             = new Object();
    /**
     * Root path given to init and used by getEngineCommonConfig.
     */
    private String mSDCardRootPath                                      = null;
    private String mSDCardBaiduMapBasePath                              = null;
    private String mSDCardNaviBasePath                                  = null;
    /**
     * Folder name given to init; passed to SysOSAPI and into the engine config.
     */
    private String mAPPFolderName                                       = null;
    /**
     * Set by initContextModule; the statistics service is initialized with it.
     */
    private Context mCachedContext;
    /**
     * Set by initContextModule; handleEngineInitSuccess fails the start if it is still null, and
     * the sensor listener reads the screen orientation from it.
     */
    Activity mCachedActivity;
    /**
     * Directory given by setNativeLibraryPath; when non-null and non-empty, libraries load from
     * "<path>/lib<name>.so" instead of by library name.
     */
    private String mNativeSOPath                                        = null;
    /**
     * Decided when gnustl_shared loads, which is first in the navigation order; later libraries
     * follow the same choice, so they come from the custom directory only if gnustl_shared did.
     */
    private boolean mIsUseCustomNativeSOPath                            = false;
    
    /**
     * 导航语音播报类
     */
    BNOuterTTSPlayerCallback mOuterTTSPlayerCallback                    = null;
    /**
     * 鉴权监听器
     */
    t mAuthListener                           = null;
    
    /**
     * Activity passed to init; the handler starts the engine with it and the sensor listener is
     * registered against it after success.
     */
    Activity mActivity                                                  = null;
    
    /**
     * 内部handler，处理消息逻辑
     */
	Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == MSG_INIT_BASE_ENGINE_INNER) {

                // Reads the activity and listener that init stored under mInitObj before the
                // background thread posted this message.
                initNaviEngineInner(mActivity, mOutNaviEngineInitListener);
                
            } else {
                
                // 引擎初始化完成消息
                if (1301 == msg.what) {

                    try {
                        
                        // Response-time statistics; any error is swallowed so it cannot stop the
                        // success or failure handling below.
                        RespTimeStatItem.getInstance().onEvent();
                    } catch (Throwable e) {
                    }
                    
                    if (msg.arg1 == 0) {
                        
                        handleEngineInitSuccess();
                    } else {
                        
                        handleEngineInitFailed();
                    }
                }
            }
        }
    };

    /**
     * Instances come only from getInstance.
     */
    private BaiduNaviManager() {
    }

    /**
     * Static shortcut that runs uninit on the shared instance.
     */
    private static void destroy() {
        getInstance().uninit();
    }

    /**
     * 获取引擎通用参数
     */
	private EngineCommonConfig getEngineCommonConfig() {
        String rootPath = mSDCardRootPath;
     
        SysOSAPI.getInstance().setAppFolderName(mAPPFolderName);
        SysOSAPI.getInstance().initSDcardPath(rootPath);
        EngineCommonConfig engineConfig = new EngineCommonConfig();

        engineConfig.mSearchNetMode = BNSettingManager.getPrefSearchMode();
        engineConfig.mGuidanceNetMode = 0;
        engineConfig.mMapEngineNetMode = 0;
        engineConfig.mOtherEngineNetMode = 0;
        engineConfig.mStrProductName = "baiduNavi_SDK_FOR_Map";
        engineConfig.mRootPath = rootPath;
        engineConfig.mStrAppFolderName = mAPPFolderName;
        return engineConfig;
    }

    /**
     * 获取BaiduNaviManager单例
     * 
     * @return 返回BaiduNaviManager单例
     */
    public static BaiduNaviManager getInstance() {

        // Creates the instance on the first call and returns the same one on every later call.
        if (sInstance == null) {

            sInstance = new BaiduNaviManager();
        }

        return sInstance;
    }

    /**
     * 引擎初始化失败处理
     */
    final void handleEngineInitFailed() {

        // Clears both progress flags so a later init call can try again, marks failure and
        // notifies the stored listener.
        LogUtil.e(TAG, "handleEngineInitFailed()");

        sIsBaseEngineInitial = false;
        sIsBaseEngineInitialized = false;
        sIsEngineInitialFailed = true;

        if (mOutNaviEngineInitListener != null) {

            mOutNaviEngineInitListener.initFailed();
        }
    }

    /**
     * 引擎初始化开始处理
     */
    private void handleEngineInitStart() {

        // Only notifies the stored listener; no flags change here.
        LogUtil.e(TAG, "handleEngineInitStart()");

        if (mOutNaviEngineInitListener != null) {

            mOutNaviEngineInitListener.initStart();
        }
    }

    /**
     * 引擎初始化成功
     */
    final void handleEngineInitSuccess() {

        // Engine success is accepted only if SDK resources can be read. The flags are set to
        // initialized before the activity check, so a null cached activity goes through
        // handleEngineInitFailed, which clears them again. Because the handler runs on the main
        // thread, runOnUiThread runs initAfterEngineInited at once, before initSuccess is called.
        LogUtil.e(TAG, "handleEngineInitSuccess()");
        
        if (testNaviResourceLoad()) {
            
            sIsBaseEngineInitial = false;
            sIsBaseEngineInitialized = true;
            sIsEngineInitialFailed = false;
            
            if (mCachedActivity == null) {

                handleEngineInitFailed();
            } else {

                mCachedActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        initAfterEngineInited();
                    }
                });
                
                if (mOutNaviEngineInitListener != null) {
        
                    mOutNaviEngineInitListener.initSuccess();
                }
                
            }
        } else {

            LogUtil.e(TAG, "failed to load jar resource.");
            handleEngineInitFailed();
        }
    }

    /**
     * 初始化导航SDK参数
     * @param activity
     * @return
     */
    private boolean init(Activity activity) {

        // Returns false for a null activity; otherwise returns the result of context setup.
        if (activity == null) {

            return false;
        }

        boolean ret = initParams(activity);

        return ret;
    }

    /**
     * 初始化定位与路线规划组件
     */
    private void initAboutGuidance() {

        // Destroys any existing route planner before initializing a fresh one, then sets its
        // statistics parameters, which need that new instance.
        BNSysLocationManager.getInstance().init(BNaviModuleManager.getContext());
        BNRoutePlaner.destory();
        BNRoutePlaner.getInstance().init(BNaviModuleManager.getContext());
        setRoutePlanStatistcsUrl();
    }

    /**
     * 导航引擎初始化成功后的后续操作
     */
    final void initAfterEngineInited() {

        initNaviTTSListener();
        initMTJStatisticsService();
        initAboutGuidance();
        BNAutoDayNightHelper.getInstance().updateDayNightMode();
        initSensorListener(mActivity);
    }

    /**
     * 初始化界面等组件
     * 
     * @param activity
     * @return
     */
    private boolean initContextModule(Activity activity) {

        // Stores the activity as both context and activity, then hands it to screen, module and
        // settings components; any throwable yields false, and the fields may already be set by
        // then.
        boolean ret = false;

        try {

            mCachedContext = activity;
            mCachedActivity = activity;

            ScreenUtil.getInstance().init(activity);
            BNaviModuleManager.setContext(activity);
            BNaviModuleManager.setActivity(activity);
            BNSettingManager.init(activity);

            ret = true;
        } catch (Throwable e) {

        }

        return ret;
    }

    /**
     * 初始化统计组件
     */
    private void initMTJStatisticsService() {

        StatisticsManager.init(mCachedContext);
        
        BNStatisticsManager.getInstance().setStatisticsListener(new IBNStatisticsListener() {

            @Override
            public void onEvent(Context context, String arg1, String arg2) {

                StatisticsManager.onEvent(context, arg1, arg2);
                
                LogUtil.e("NavUserBehaviour", "MTJ onEvent event:" + arg1 + ",lable:" + arg2);
            }

            @Override
            public void onEventDuration(Context context, String arg1, String arg2, int arg3) {

                StatisticsManager.onEventDuration(context, arg1, arg2, arg3);

                LogUtil.e("NavUserBehaviour", "MTJ onEventDuration event:" + arg1 + ",lable:" + arg2 + " ,arg3:" + arg3);
            }

            @Override
            public void onEventEnd(Context context, String arg1, String arg2) {

                StatisticsManager.onEventEnd(context, arg1, arg2);

                LogUtil.e("NavUserBehaviour", "MTJ onEventEnd event:" + arg1 + ",lable:" + arg2);
            }

            @Override
            public void onEventStart(Context context, String arg1, String arg2) {

                StatisticsManager.onEventStart(context, arg1, arg2);

                LogUtil.e("NavUserBehaviour", "MTJ onEventStart event:" + arg1 + ",lable:" + arg2);
            }
        });
    }

    /**
     * 初始化引擎入口
     * @param activity
     * @param initListener
     */
    final void initNaviEngineInner(Activity activity, NaviInitListener initListener) {

        if (activity == null) {

            handleEngineInitFailed();
            return;
        }
        
        handleEngineInitStart();
        
        try {
            
            EngineCommonConfig engineConfig = getEngineCommonConfig();
            BNaviEngineManager.getInstance().initEngine(engineConfig, mHandler);
            
        } catch (Throwable e) {
            
            handleEngineInitFailed();
        }
    }

    /**
     * 初始化语音播报引擎
     */
    private void initNaviTTSListener() {
        
        if (mOuterTTSPlayerCallback != null) {
            
            TTSPlayerControl.setTTSPlayerListener(new IBNTTSPlayerListener() {
    
                @Override
                public void initTTSPlayer() {
    
                    if (mOuterTTSPlayerCallback != null) {
                        
                        mOuterTTSPlayerCallback.initTTSPlayer();
                    }
                }
    
                @Override
                public int playTTSText(String paramString, int paramInt) {
                    
                    return (mOuterTTSPlayerCallback != null ? mOuterTTSPlayerCallback.playTTSText(paramString, paramInt)
                                                           : 0);
                }
    
                @Override
                public void pauseTTS() {
    
                    if (mOuterTTSPlayerCallback != null) {
                        
                        mOuterTTSPlayerCallback.pauseTTS();
                    }
                }
    
                @Override
                public void resumeTTS() {
    
                    if (mOuterTTSPlayerCallback != null) {
                        
                        mOuterTTSPlayerCallback.resumeTTS();
                    }
                }
    
                @Override
                public void releaseTTSPlayer() {
    
                    if (mOuterTTSPlayerCallback != null) {
                        
                        mOuterTTSPlayerCallback.releaseTTSPlayer();
                    }
                }
    
                @Override
                public void phoneHangUp() {
    
                    if (mOuterTTSPlayerCallback != null) {
                        
                        mOuterTTSPlayerCallback.phoneHangUp();
                    }
                }
    
                @Override
                public void phoneCalling() {
    
                    if (mOuterTTSPlayerCallback != null) {
                        
                        mOuterTTSPlayerCallback.phoneCalling();
                    }
                }
    
                @Override
                public int getTTSState() {
    
                    return (mOuterTTSPlayerCallback != null ? mOuterTTSPlayerCallback.getTTSState()
                                                            : 0);
                }
    
                @Override
                public void stopTTS() {
    
                    if (mOuterTTSPlayerCallback != null) {
                        
                        mOuterTTSPlayerCallback.stopTTS();
                    }
                }
            });
        }
                
        TTSPlayerControl.init();
    }

    /**
     * 初始化上下文组件及路径参数
     * @param activity
     * @return
     */
    private boolean initParams(Activity activity) {

        boolean ret = true;

        ret = initContextModule(activity);

        if (!ret) {

            return false;
        }

        initPath();

        return true;
    }

    /**
     * 设置初始化参数路径
     */
    private void initPath() {

    }

    /**
     * 初始化传感器监听
     * @param activity
     */
    private void initSensorListener(Activity activity) {
        
        // Adds the shared orientation listener that uninitSensorListener later removes.
        if (activity != null) {
            
            BNSysSensorManager.getInstance().initSensor(activity);  
            BNSysSensorManager.getInstance().addSensorChangeListener(mSensorChangeListener);
        }
    }

    /**
     * True only after a fully accepted engine start and until uninit or a later failure.
     */
    public static boolean isNaviInited() {

        return sIsBaseEngineInitialized;
    }

    /**
     * 检查SO文件是否成功加载
     * 
     * @return 返回SO文件加载状态，TRUE为加载成功，FALSE为加载失败
     */
    public static boolean isNaviSoLoadSuccess() {

        log("isNaviSoLoadSuccess() sIsNaviSoLoadSuccess=" + sIsNaviSoLoadSuccess);
        return sIsNaviSoLoadSuccess;
    }

    /**
     * 加载导航so文件
     * @return true, 加载成功；false,加载失败
     */
    private boolean loadBaiduNaviNativeLibrary() {

        sIsNaviSoLoadSuccess = false;

        for (int i = 0; i < SO_LOAD_MAX_TIME; i++) {
            if (!loadNativeLibrary("gnustl_shared")) {
                continue;
            }            
            if (!loadNativeLibrary("app_BaiduVIlib")) {
                continue;
            }
            if (!loadNativeLibrary("curl")) {
                continue;
            }
            if (!loadNativeLibrary("BDSpeechDecoder_V1")) {
                continue;
            }
            if (!loadNativeLibrary("app_BaiduNaviApplib")) {
                
                continue;
            }
            
            sIsNaviSoLoadSuccess = true;
            break;
        }

        log("loadBaiduNaviNativeLibrary. sIsNaviSoLoadSuccess=" + sIsNaviSoLoadSuccess);
        return sIsNaviSoLoadSuccess;
    }

    /**
     * 加载SO文件。gnustl_shared从自定义路径加载失败时，改从默认加载路径加载
     * @param libName 库名字
     * @return 加载成功，返回TRUE，加载失败返回FALSE
     */
    private boolean loadNativeLibrary(String libName) {
        
        try {
            
            if ("gnustl_shared".equals(libName)) {
                
                if (mNativeSOPath != null && mNativeSOPath.length() > 0) {
                    
                    System.load(mNativeSOPath + "/lib" + libName + ".so");
                    mIsUseCustomNativeSOPath = true;
                } else {
                    
                    System.loadLibrary(libName);
                    mIsUseCustomNativeSOPath = false;
                }
                
                
            } else {
                                
                if (mIsUseCustomNativeSOPath) {
                    
                    System.load(mNativeSOPath + "/lib" + libName + ".so");
                } else {
                    
                    System.loadLibrary(libName);
                }
            }                                    
        } catch (Throwable e) {
            
            if ("gnustl_shared".equals(libName)) {
                
                try {
                    
                    System.loadLibrary(libName);
                    mIsUseCustomNativeSOPath = false;
                } catch (Throwable e1) {
                    
                    return false;
                }
            } else {
            
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * 加载语音播报相关SO
     */
	private void loadTTSSO() {

        sIsTTSSoLoadSuccess = false;

        for (int i = 0; i < SO_LOAD_MAX_TIME; i++) {

            if (!loadNativeLibrary("BDSpeechDecoder_V1")) {

                continue;
            }
            
            if (!loadNativeLibrary("bd_etts")) {

                continue;
            }
            
            if (!loadNativeLibrary("bds")) {
                
                continue;
            }

            sIsTTSSoLoadSuccess = true;
            break;
        }

        log("load so. sIsTTSSoLoadSuccess=" + sIsTTSSoLoadSuccess);
    }

    /**
     * Writes to the Android log only while setLogOpen(true) is in effect.
     */
    static void log(String info) {

        if (mOpenLog) {

            Log.d(TAG, info);
        }
    }

    /**
     * 开启/关闭日志开关。
     * 
     * @param isOpen - Log日志的开关， true为开启，false为关闭。
     */
    static void setLogOpen(boolean isOpen) {
        
        mOpenLog = isOpen;
    }

    /**
     *  设置路线规划统计参数
     */
    private void setRoutePlanStatistcsUrl() {
        
        String initStr = "";

        try {
            
            initStr = "&mb=" + URLEncoder.encode(VDeviceAPI.getPhoneType(), "UTF-8");
            initStr += ("&sv=" + URLEncoder.encode(VDeviceAPI.getAppPackageVersion(), "UTF-8"));
            initStr += ("&pcn=" + URLEncoder.encode(VDeviceAPI.getAppPackageName(), "UTF-8"));
            initStr += ("&kv=" + URLEncoder.encode(VDeviceAPI.getSDKVersion(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            
        }

        initStr += "&os=android";

        initStr += "&net=" + VDeviceAPI.getCurrentNetworkType();

        initStr += "&channel=" + PackageUtil.getChannel();

        BNRoutePlaner.getInstance().setRoutePlanStatistcsUrl(initStr);

        log("setRoutePlanStatistcsUrl() url=" + initStr);
    }

    /**
     * 测试各个资源是否成功加载
     * @return
     */
    private boolean testNaviResourceLoad() {

        boolean result = false;

        try {

            if (JarUtils.getResources().getText(com.baidu.navisdk.ui.R.string.bnav_msg_center_button_label_set_start) != null
                    && JarUtils.getResources().getDrawable(com.baidu.navisdk.ui.R.drawable.bnav_map_btn_left_search) != null
                    && JarUtils.getResources().getAnimation(com.baidu.navisdk.ui.R.anim.nsdk_anim_menu_exit) != null) {

                result = true;
            } else {

                log("testNaviResourceLoad() resource is null.");
            }
        } catch (Exception e) {

            log("testNaviResourceLoad() exception. info=" + e.getMessage());
        }

        return result;
    }

    /**
     * 解除传感器监听
     */
    private void uninitSensorListener() {
        
        // The listener is removed before the sensor is released, so no event reaches it during
        // teardown.
        BNSysSensorManager.getInstance().removeSensorChangeListener(mSensorChangeListener);
        BNSysSensorManager.getInstance().uninitSensor();
    }
    
    /**
     *监听指南针参数变化
     */
    private ISensorChangeListener mSensorChangeListener = new ISensorChangeListener() {

        @Override
        public void onSensorChange(SensorEvent event) {
           
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                
                new SensorAlgoFilter().execute(event.values[0]);
                
                float direction = event.values[0];
                float deviation = event.values[1];
                float directionDev = event.values[2];

                int sensorStatus = event.accuracy;

                if (mCachedActivity != null) {
                    
                    int screenDirection = mCachedActivity.getResources().getConfiguration().orientation;

                    if (Configuration.ORIENTATION_LANDSCAPE == screenDirection) {
                        
                        if (directionDev > 0) {
                            
                            direction = direction + 90;
                        } else {
                            
                            direction = direction - 90;
                        }
                        
                        if (direction >= 360) {
                            
                            direction =  direction - 360;
                        } else if (direction < 0) {
                            
                            direction = direction + 360;
                        }
                    }
                    
                    // The angle reaches the planner only when the reported accuracy is above zero.
                    if (sensorStatus > 0) {
                        
                        BNRoutePlaner.getInstance().triggerSensorAngle(direction, sensorStatus);
                    }
                }
            }
        }
    };
    
    /**
     * Single map view shared by createNMapView and destroyNMapView.
     */
    private MapGLSurfaceView mNMapView = null;
    
    /**
     * 创建地图
     * @param context
     * @return
     */
    MapGLSurfaceView createNMapView(Context context) {
        
        if (mNMapView == null) {
            
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            Bundle bundle = new Bundle();
            bundle.putInt("screen_width", dm.widthPixels);
            bundle.putInt("screen_height", dm.heightPixels);
            mNMapView = BNMapController.getInstance().initMapView(context, bundle);
            BNMapViewFactory.getInstance().attachMapView(mNMapView);
        }
        
        return mNMapView;
    }

    /**
     * Clears the cached view so the next createNMapView builds a new one.
     */
    void destroyNMapView() {

        BNMapController.destory();
        BNMapViewFactory.getInstance().dettachMapView();
        mNMapView = null;
    }
    
    /**
     * 导航引擎初始化
     * @param activity
     * @param naviSDCardRootPath  导航SDK在SDCARD卡路径
     * @param naviSDCardAppFolder 导航SDK在SDCARD卡的名字
     * @param mInitListener 导航引擎初始化成功或失败监听
     * @param ttsHandler  外部语音播报回调
     */
    public void init(final Activity activity, final String naviSDCardRootPath,
                    final String naviSDCardAppFolder, final NaviInitListener mInitListener,
                    final BNOuterTTSPlayerCallback ttsHandler) {

        log("initBaseEngine() ");

        loadBaiduNaviNativeLibrary();
        
        if (!isNaviSoLoadSuccess() || activity == null) {
            sIsBaseEngineInitial = false;
            sIsBaseEngineInitialized = false;
            sIsEngineInitialFailed = true;

            if (mInitListener != null) {
                mInitListener.initFailed();
            }
            log("initBaseEngine() return 1 so not loaded or activity is null");
            return;
        }

        synchronized (mInitObj) {

            if (sIsBaseEngineInitialized) {

                if (mInitListener != null) {
                    mInitListener.initSuccess();
                }
                log("initBaseEngine() return 2 inited");
                return;
            }
            if (sIsBaseEngineInitial) {

                if (mInitListener != null) {
                    mInitListener.initFailed();
                }
                log("initBaseEngine() return 3 is initing.");
                return;
            }
            // Flags are set before the lock is released, so a concurrent caller sees a start in
            // progress.
            sIsBaseEngineInitial = true;
            sIsBaseEngineInitialized = false;
            sIsEngineInitialFailed = false;

            mActivity = activity;
            mSDCardRootPath = naviSDCardRootPath;
            mAPPFolderName = naviSDCardAppFolder;
            mOutNaviEngineInitListener = mInitListener;
            mOuterTTSPlayerCallback = ttsHandler;
            
            // Forwards to whatever listener is stored when the result arrives, not the one stored
            // when it was created.
            mAuthListener = new t() {
				
				@Override
				public void onAuthResult(int status, String msg) {
					
					if (mOutNaviEngineInitListener != null) {
                        mOutNaviEngineInitListener.onAuthResult(status,msg);
                    }
				}
			};

        }

        // Speech libraries are loaded only when the caller supplies no TTS callback.
        if (mOuterTTSPlayerCallback == null) {
            loadTTSSO();
        }

        if (!init(activity)) {

            handleEngineInitFailed();
            log("initBaseEngine() return 5");
        } else {
            // mCachedActivity was set by init(activity) just above, so it is non-null on this
            // branch.
            PackageUtil.setCuid(CommonParam.getCUID(mCachedActivity.getApplicationContext()));
            
            BNaviModuleManager.initListenersForMap(activity);
            
            new Thread("NaviCopyJarResThread") {
				
				@Override
				public void run() {
					
					BNaviModuleManager.initContext(activity);
					// 授权初始化操作
		            BNaviAuthManager.getInstance().authenticate(mAuthListener);
		            // Posted after authenticate returns, so the engine start on the main thread
		            // follows it.
		            mHandler.sendEmptyMessage(MSG_INIT_BASE_ENGINE_INNER);

				}
			}.start();
        }
    }

    /**
     * 路线规划，启动导航
     * @param activity
     * @param nodeList
     * @param routePreference
     * @param autoStart
     * @param listener
     * @return
     */
    public boolean launchNavigator(final Activity activity, final List<BNRoutePlanNode> nodeList,
                                   final int routePreference, final boolean autoStart,
                                   final RoutePlanListener listener) {

        if (activity == null || nodeList == null || nodeList.size() < 2) {
            return false;
        }
        
        return BNRoutePlanManager.getInstance().routePlan(nodeList, routePreference,
            new BNRoutePlanObserver() {

                @Override
                public void update(BNSubject subject, int type, int resultCode, Object msg) {

                    if (type == 1) {

                        if (resultCode == 2) {
                            RoutePlanStatItem.getInstance().onEvent();
                            ArrayList<RoutePlanNode> routeInput =
                                ((RoutePlanModel) NaviDataEngine.getInstance().getModel(
                                    "RoutePlanModel")).getRouteInput();

                            // Fewer than two stored route nodes means guidance is not started and
                            // nothing is reported.
                            if (routeInput == null || routeInput.size() < 2) {

                                return;
                            }

                            BNRouteGuideManager.getInstance().startRGActivity(activity,
                                routeInput.get(0).mGeoPoint, routeInput.get(0).mName,
                                    routeInput.get(nodeList.size() - 1).mGeoPoint,
                                    routeInput.get(nodeList.size() - 1).mName, routePreference,
                                autoStart, listener);
                        } else if (resultCode == 3
                                   || resultCode == 6
                                   || resultCode == 18
                                   || resultCode == 19) {
                            
                            listener.onRoutePlanFailed();
                        }
                    }
                }
            });
    }
    
    /**
     * 导航引擎设置本地加载SO路径
     * @param nativeLibraryPath
     */
    public void setNativeLibraryPath(String nativeLibraryPath) {

        mNativeSOPath = nativeLibraryPath;
    }
    
    /**
     * 导航引擎反初始化
     */
    public void uninit() {

        LogUtil.e("uninitEngine", null);
        uninitSensorListener();        
        BNRoutePlaner.destory();
        BNaviModuleManager.destory();
        BNGeoLocateManager.destory();
        BNSysLocationManager.destory();
        sIsBaseEngineInitial = false;
        sIsBaseEngineInitialized = false;
        sIsEngineInitialFailed = false;
    }
}

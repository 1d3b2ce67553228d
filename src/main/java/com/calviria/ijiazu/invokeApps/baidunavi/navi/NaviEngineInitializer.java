/*
 * Starts the Baidu navigation engine and records its progress in the static statusCode, which
 * NaviInitCallback updates. initEngine calls tryInitEngine; if that throws, a NaviInitRetry is
 * posted to run it again one second later. tryInitEngine reports true at once when the engine is
 * already initialised. Otherwise it makes sure a folder exists under the SD card directory and
 * calls init, and the outcome arrives later through the listener.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.navi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.NaviTTSPlayerCallback;
import com.calviria.ijiazu.util.FoUtil;

import java.io.File;

public class NaviEngineInitializer {
    // 2600：初始化中 2601：初始化成功 2602：初始化失败
    static int statusCode = 2600;
    private static NaviTTSPlayerCallback ttsCallback = new NaviTTSPlayerCallback();

    public static int getStatusCode() {
        return statusCode;
    }

    public static void initEngine(final Activity activity, final ResultCallback callback) {
        try {
            tryInitEngine(activity, callback);
        }catch (Exception e) {
            try {
                // new Handler() binds to the calling thread's Looper, so initEngine must run on a
                // thread that has one, such as the main thread. Otherwise the constructor throws
                // and the exception is only printed.
                new Handler().postDelayed(new NaviInitRetry(activity, callback), 1000); //1秒钟后再试一次
            }catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Returns true only on the already-initialised path. false means init was started, init threw,
     * or getInstance returned null, and in that last case the callback is never called.
     */
    static boolean tryInitEngine(final Activity activity, final ResultCallback callback) {
        if (BaiduNaviManager.getInstance() != null && BaiduNaviManager.getInstance().isNaviInited()) {
            //检测key校验状态
            FoUtil.printLog("FoKeyValidation checkEngineStatus success");

            FoUtil.printLog("FoKeyValidation 导航 BaiduNaviManager.isNaviInited():" + BaiduNaviManager.getInstance().isNaviInited());
            FoUtil.printLog("FoKeyValidation 导航 BaiduNaviManager.isNaviSoLoadSuccess():" + BaiduNaviManager.getInstance().isNaviSoLoadSuccess());

            callback.onResult(true);
            return true;
        }
        BaiduNaviManager.NaviInitListener mNaviEngineInitListener = new NaviInitCallback(callback);
        if (BaiduNaviManager.getInstance() != null) {
            String mSDCardPath;
            mSDCardPath = FoUtil.getSdcardDir();
            final String APP_FOLDER_NAME = "BNSDKDemoYYNJIA";
            File file = new File(mSDCardPath, APP_FOLDER_NAME);
            // mkdir creates only the last path element and reports failure by returning false
            // rather than throwing, so the catch sees only exceptions such as SecurityException.
            if (!file.exists()) {
                try {
                    file.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                    FoUtil.printLog("FoKeyValidation百度导航 mkdir 失败");
                }
            }
            FoUtil.printLog("FoKeyValidation mSDCardPath:" + mSDCardPath + " APP_FOLDER_NAME:" + APP_FOLDER_NAME);
            try {
                BaiduNaviManager.getInstance().init(activity, mSDCardPath, APP_FOLDER_NAME, mNaviEngineInitListener, ttsCallback);
            } catch (Exception e) {
                if (callback != null)
                    callback.onResult(false);
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void uninitBaiduNaviEngine(Context context) {
    }

}

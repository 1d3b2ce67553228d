/*
 * Receives the engine's init and key-check events, sets NaviEngineInitializer.statusCode to 2601
 * or 2602, and forwards outcomes to the optional ResultCallback.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.navi;

import android.util.Log;

import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.calviria.ijiazu.util.FoUtil;

final class NaviInitCallback implements BaiduNaviManager.NaviInitListener {
    final ResultCallback callback;

    NaviInitCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void initFailed() {
        FoUtil.printLog("FoKeyValidation initFailed():engineInitFail");
        NaviEngineInitializer.statusCode = 2602;
        if (callback != null)
            callback.onResult(false);
    }

    @Override
    public void initStart() {
        // Only logged; statusCode keeps whatever value it already has.
        FoUtil.printLog("FoKeyValidation initStart()engineInitStart");
    }

    @Override
    public void initSuccess() {
        FoUtil.printLog("FoKeyValidation initSuccess():engineInitSuccess");
        NaviEngineInitializer.statusCode = 2601;

        if (callback != null)
            callback.onResult(true);
    }

    @Override
    public void onAuthResult(int status, String msg) {

        FoUtil.printLog("FoKeyValidation onAuthResult():doInitBaiduNaviEngine>BaiduNaviManager.NaviInitListener()>onAuthResult");
        FoUtil.printLog("FoKeyValidation onAuthResult():status:" + status + " msg:" + msg);
        String result;
        // Status 0 marks the key check as passed and sets 2601 without calling back, leaving the
        // success report to initSuccess. Any other status sets 2602 and reports false, with msg
        // appended to the log text.
        if (0 == status) {
            result = "key校验成功！";
            NaviEngineInitializer.statusCode = 2601;
        } else {
            result = "key校验失败！," + msg;
            NaviEngineInitializer.statusCode = 2602;
            if (callback != null)
                callback.onResult(false);
        }
        Log.e("FoKeyValidation", result);
    }
}

/*
 * Handles the engine initialisation result for RoutePlanActivity. Success is only logged. Failure
 * posts the failure toast, logs, and finishes the activity.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.os.Handler;
import android.util.Log;

import com.calviria.ijiazu.invokeApps.baidunavi.navi.ResultCallback;
import com.calviria.ijiazu.util.FoUtil;

class NaviInitResultListener
        implements ResultCallback {
    final RoutePlanActivity activity;

    NaviInitResultListener(RoutePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean reslut) {
        Log.d(RoutePlanActivity.TAG, "onResult " + reslut);
        if (!reslut)
            try {
                // If the calling thread has no Looper, the Handler constructor throws. The catch
                // then only prints the error, so finish is skipped.
                new Handler().post(new InitFailedRunnable(this));
                FoUtil.printLog(RoutePlanActivity.TAG + " FoKeyValidation.initBaiduNaviEngine fail");
                this.activity.finish();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
    }
}

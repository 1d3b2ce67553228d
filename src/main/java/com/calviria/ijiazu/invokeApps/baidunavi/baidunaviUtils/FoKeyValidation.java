/*
 * Wraps the static navigation-engine calls of NaviEngineInitializer. Callers can start the engine
 * with a listener, poll its status code and shut it down.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils;

import android.app.Activity;
import android.content.Context;

import com.calviria.ijiazu.invokeApps.baidunavi.navi.NaviEngineInitializer;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.ResultCallback;

/**
 * The A name of navi/NaviEngineInitializer (+ NaviInitCallback): 2600 initialising, 2601 ready,
 * 2602 failed (engine init or key check).
 */
public class FoKeyValidation {

    /**
     * Declares no methods, so a listener only has to meet ResultCallback.
     */
    public interface BDValidationListener extends ResultCallback {
    }

    public static void initBaiduNaviEngine(Activity activity, BDValidationListener listener) {
        NaviEngineInitializer.initEngine(activity, listener);
    }

    public static int getBDSdkStatus() {
        // Returns NaviEngineInitializer's status code unchanged.
        return NaviEngineInitializer.getStatusCode();
    }

    public static void uninitBaiduNaviEngine(Context context) {
        NaviEngineInitializer.uninitBaiduNaviEngine(context);
    }
}

/*
 * Static helpers for starting navigation. startNavi requests location through a LocationHelper
 * kept in the package-shared naviEngine field, and LocationCallbackAdapter calls the listener and
 * stops and clears that field when the location arrives. isGpsEnabled and canStartNavi report
 * device and app readiness.
 */
package com.calviria.ijiazu.navisdk.control;

import android.content.Context;
import android.location.LocationManager;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.LocationHelper;
import com.calviria.ijiazu.navisdk.gaode.NaviConstants;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;

public class NaviControlUtil {
    /**
     * At most one engine is live, because startNavi stops any previous one before replacing it.
     */
    static LocationHelper naviEngine = null;

    public static void startNavi(Context context, final NaviGoBackListener listener) {
        // Without a context no location is requested and the listener is told to go back at once.
        if (context == null) {
            if (listener != null) {
                listener.onGoBack();
            }
        } else {
            if (naviEngine != null) {
                try {
                    naviEngine.stopLocation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                naviEngine = null;
            }
            // Only the application context is handed to the engine, never the caller's own
            // context.
            naviEngine = new LocationHelper(context.getApplicationContext(), null, 0, true,
                    new LocationCallbackAdapter(listener));
        }
    }


    public static boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) IjiazuApp.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // Checks the GPS provider alone; other location providers are not considered.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean canStartNavi() {
        boolean r = true;
        if (r) {
            // The result depends only on whether the app named by NaviConstants.amapPackage and
            // amapName can be launched.
            r = FoUtil.isAppLaunchable(IjiazuApp.getContext(), NaviConstants.amapPackage,
                    NaviConstants.amapName);
        }
        SpeechUtils.log("NaviControlUtil", "canStarNavi r = " + r);
        return r;
    }
}

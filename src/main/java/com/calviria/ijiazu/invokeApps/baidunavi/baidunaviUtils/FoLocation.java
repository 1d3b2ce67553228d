/*
 * A LocationHelper subclass whose three constructors pass their arguments through unchanged,
 * adding destroyLocation and isLocationGot as other names for inherited calls.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocationListener;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.LocationHelper;

/**
 * The A name of navi/LocationHelper: same constructors; destroyLocation stops it.
 */
public class FoLocation extends LocationHelper {

    public FoLocation(Context context, BDLocationListener listener, int scanInterval) {
        super(context, listener, scanInterval);
    }

    public FoLocation(Context context, BDLocationListener listener, int scanInterval, boolean wantWeather, Handler weatherReceiver) {
        // This form also passes the wantWeather flag and a Handler to LocationHelper.
        super(context, listener, scanInterval, wantWeather, weatherReceiver);
    }

    public FoLocation(Context context, BDLocationListener listener, int scanInterval, boolean singleShot, LocationListener callback) {
        // This form passes a singleShot flag and a LocationListener callback instead.
        super(context, listener, scanInterval, singleShot, callback);
    }

    public void destroyLocation() {
        // Calls the inherited stopLocation.
        stopLocation();
    }

    public boolean isLocationGot() {
        // Returns LocationHelper's isWeatherFetched() result unchanged.
        return isWeatherFetched();
    }
}

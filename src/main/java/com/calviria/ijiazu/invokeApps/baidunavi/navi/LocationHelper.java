/*
 * Starts a Baidu LocationClient with GPS on, high-accuracy mode, bd09ll coordinates and address
 * lookup, and holds the settings that the default receiver reads. Each constructor stores its
 * extras first and then calls startLocation, so the weather and single-shot settings are in place
 * before the client starts. A null listener is replaced by a LocationReceiver, which reads this
 * object's package fields on every fix. stopLocation stops the client and unregisters whichever
 * listener was installed.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.navi;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
    private LocationClient locationClient;
    private BDLocationListener locationListener;

    private Context context;

    /**
     * Package-visible so LocationReceiver can read the weather request and set weatherFetched
     * after it starts its one lookup.
     */
    boolean wantWeather = false;
    boolean weatherFetched = false;
    Handler weatherHandler = null;
    LocationCallback callback = null;
    boolean singleShot = false;

    static final String TAG = LocationHelper.class.getSimpleName();

    public LocationHelper(Context context, BDLocationListener listener, int scanInterval) {
        this.context = context;
        startLocation(context, listener, scanInterval);
    }

    /**
     * The default receiver starts a weather lookup only when wantWeather is true and
     * weatherReceiver is non-null.
     */
    public LocationHelper(Context context, BDLocationListener listener, int scanInterval, boolean wantWeather, Handler weatherReceiver) {
        this.context = context;
        this.wantWeather = wantWeather;
        this.weatherHandler = weatherReceiver;
        startLocation(context, listener, scanInterval);
    }

    /**
     * singleShot must be assigned before startLocation runs, because that method reads it to
     * decide whether to set a scan span.
     */
    public LocationHelper(Context context, BDLocationListener listener, int scanInterval, boolean singleShot, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
        this.singleShot = singleShot;
        startLocation(context, listener, scanInterval);
    }

    private void startLocation(Context context, BDLocationListener listener, int scanInterval) {
        this.locationListener = listener;
        if (listener == null) {
            this.locationListener = new LocationReceiver(this);
        }

        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // In single-shot mode no scan span is set on the option, so it stays at its default and
        // scanInterval is ignored.
        if (!singleShot) {
            option.setScanSpan(scanInterval);
        }
        locationClient.setLocOption(option);
        locationClient.start();
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
            if (locationListener != null) {
                // Unregisters the listener actually in use, which is the LocationReceiver when
                // null was passed in.
                locationClient.unRegisterLocationListener(locationListener);
            }
        }
    }

    public boolean isWeatherFetched() {
        return weatherFetched;
    }

    /**
     * Only detaches the given listener, and the client keeps running, so stopLocation is still
     * needed to end updates.
     */
    public void removeLocationListener(BDLocationListener listener) {
        if (locationClient != null && listener != null) {
            locationClient.unRegisterLocationListener(listener);
        }
    }

}

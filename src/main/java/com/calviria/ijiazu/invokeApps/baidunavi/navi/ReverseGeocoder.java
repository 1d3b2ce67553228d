/*
 * Turns one latitude/longitude pair into an Address with the Baidu GeoCoder and passes it to up to
 * three receivers. Each constructor stores the point and an optional Handler or LocationCallback,
 * then creates a GeoCoder with this object as its listener. requestReverseGeocode starts the
 * asynchronous lookup. On the result the GeoCoder is destroyed. A successful result is saved under
 * saveKey when that key is non-empty, then signalled to the Handler, LocationCallback and
 * ReverseGeoCodeListener in that order.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.navi;

import android.os.Handler;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.util.FoUtil;

public class ReverseGeocoder implements OnGetGeoCoderResultListener {
    private static final String TAG = ReverseGeocoder.class.getSimpleName();

    private GeoCoder geoCoder = null;
    private double latitude;
    private double longitude;
    private String saveKey = null;
    private Handler handler = null;

    /**
     * Ensures one instance calls the LocationCallback at most once, even if it is asked to geocode
     * again.
     */
    private boolean callbackDone = false;

    private LocationCallback locationCallback = null;

    private ReverseGeoCodeListener listener = null;

    public ReverseGeocoder(String saveKey, double latitude, double longitude) {
        this.saveKey = saveKey;
        this.latitude = latitude;
        this.longitude = longitude;

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    public ReverseGeocoder(String saveKey, double latitude, double longitude, Handler handler) {
        this.saveKey = saveKey;
        this.latitude = latitude;
        this.longitude = longitude;
        this.handler = handler;

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    public ReverseGeocoder(String saveKey, double latitude, double longitude, LocationCallback callback) {
        this.saveKey = saveKey;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationCallback = callback;

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    /**
     * Recreates the GeoCoder if an earlier result destroyed it, so the same instance can be asked
     * again. An exception from starting the request is printed, and no receiver is notified.
     */
    public void requestReverseGeocode() {
        LatLng location = new LatLng(latitude, longitude);
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(this);
        }
        try {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // The GeoCoder is released on every result, failed or not, before the result is read.
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        // A null or failed result reaches no receiver at all, so a caller waiting on the Handler
        // or callbacks hears nothing.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            Address address = new Address();
            // The name is the first nearby POI's name when the list is non-empty; otherwise it is
            // the same text as the address.
            if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                address.setName(result.getPoiList().get(0).name);
            } else {
                address.setName(result.getAddress());
            }

            address.setAddress(result.getAddress());
            // The coordinates come from the result's location, not from the requested latitude and
            // longitude fields.
            address.setLatitude(result.getLocation().latitude);
            address.setLongitude(result.getLocation().longitude);
            if (!FoUtil.isEmptyString(saveKey)) {
                FoUtil.printLog("开始保存定位经纬度++++++++++++++++++++++++++++++++");
                address.save(saveKey);
            }


            if (handler != null) {
                // The message carries no data, only what = 0.
                handler.sendEmptyMessage(0);
            }

            if (locationCallback != null && !callbackDone) {
                locationCallback.onGetLocation(address);
                callbackDone = true;
            }

            if (listener != null) {
                listener.onGetReverseGeoCodeSuccess(address);
            }
        }
    }

    /**
     * Set it before the result arrives. Unlike the LocationCallback, it is called on every
     * successful result.
     */
    public void setLocationListener(ReverseGeoCodeListener listener) {
        this.listener = listener;
    }


}

/*
 * Adds constructors and a method name on top of ReverseGeocoder. The constructors pass their
 * arguments straight through, and reverseSearchProcess starts the same request as
 * requestReverseGeocode.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils;

import android.os.Handler;

import com.calviria.ijiazu.invokeApps.baidunavi.navi.ReverseGeoCodeListener;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.ReverseGeocoder;

/**
 * The A name of navi/ReverseGeocoder: reverseSearchProcess = requestReverseGeocode.
 */
public class FoGeoCoder extends ReverseGeocoder {

    /**
     * The interface adds no methods, so any ReverseGeoCodeListener contract applies unchanged.
     */
    public interface GeoCoderSuccess extends ReverseGeoCodeListener {
    }

    public FoGeoCoder(String saveKey, double latitude, double longitude) {
        super(saveKey, latitude, longitude);
    }

    public FoGeoCoder(String saveKey, double latitude, double longitude, Handler handler) {
        // This constructor also passes a Handler to ReverseGeocoder.
        super(saveKey, latitude, longitude, handler);
    }

    public void reverseSearchProcess() {
        requestReverseGeocode();
    }
}

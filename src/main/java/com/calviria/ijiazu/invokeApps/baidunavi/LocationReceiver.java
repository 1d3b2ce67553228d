/*
 * Receives a location fix, saves its city name under the "city" preference and starts a reverse
 * geocode of the fix's coordinates, tagged "start". The saved city is what SearchInputTextWatcher
 * later reads to scope its suggestion searches.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.ReverseGeocoder;
import com.calviria.ijiazu.util.PreferenceUtil;

class LocationReceiver implements BDLocationListener {
    final PreferenceSearchActivity activity;

    LocationReceiver(PreferenceSearchActivity preferenceSearchActivity) {
        this.activity = preferenceSearchActivity;
    }

    @Override // com.baidu.location.BDLocationListener
    public void onReceiveLocation(BDLocation bDLocation) {
        if (bDLocation == null) {
            return;
        }
        String city = bDLocation.getCity();
        if (city != null) {
            PreferenceUtil.putString("city", city);
        } else {
            // With no city in the fix, the province name is stored instead; if both are null, the
            // earlier saved value stays.
            String province = bDLocation.getProvince();
            if (province != null) {
                PreferenceUtil.putString("city", province);
            }
        }
        new ReverseGeocoder("start", bDLocation.getLatitude(), bDLocation.getLongitude()).requestReverseGeocode();
    }
}

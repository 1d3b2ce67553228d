/*
 * Default location listener that keeps the shared current city in step with each fix, optionally
 * starts one weather lookup, and reverse-geocodes the fix. The city comes from the location. It
 * falls back to the province when the city is null or equals a fixed placeholder string. A
 * changed, non-empty value is written both to the "city" preference and to NaviConfig.CurrentCity.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.navi;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.calviria.ijiazu.navisdk.util.NaviConfig;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;
import com.calviria.ijiazu.weather.WeatherFetcher;

class LocationReceiver implements BDLocationListener {
    final LocationHelper owner;

    LocationReceiver(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        Log.d(LocationHelper.TAG, "SearchWeather MyLocationListenner" + location);

        if (location != null) {
            String currentCity = location.getCity();
            if (currentCity == null || currentCity.equals("?????????")) {
                currentCity = location.getProvince();
                if (currentCity != null && !currentCity.equals("?????????")) {
                    if (!currentCity.equals(NaviConfig.CurrentCity) && !FoUtil.isEmptyString(currentCity)) {
                        PreferenceUtil.putString("city", currentCity);
                        NaviConfig.CurrentCity = currentCity;
                    }
                }
            } else {
                if (!FoUtil.isEmptyString(currentCity) && !currentCity.equals(NaviConfig.CurrentCity)) {
                    PreferenceUtil.putString("city", currentCity);
                    NaviConfig.CurrentCity = currentCity;
                }
            }

            FoUtil.printLog(LocationHelper.TAG + " 当前城市:" + currentCity + " NaviConfig.CurrentCity:" + NaviConfig.CurrentCity);

            // Weather is requested at most once per LocationHelper. weatherFetched is set before
            // the fetch starts, so later fixes skip it even if that fetch fails.
            if (owner.weatherHandler != null && owner.wantWeather) {
                if (!owner.weatherFetched) { //只获取一次
                    Log.d(LocationHelper.TAG, "FoLocation: get city for weather.");
                    owner.weatherFetched = true;
                    WeatherFetcher wf = new WeatherFetcher(owner.weatherHandler);
                    wf.startGetWeather(currentCity);
                }
            }
            // A new ReverseGeocoder is built for each fix with save key "start". Its callbackDone
            // guard belongs to that instance only, so with repeated scans the owner's callback,
            // which may be null, can fire once per fix.
            ReverseGeocoder reverseGeocoder = new ReverseGeocoder("start", location.getLatitude(),
                    location.getLongitude(),
                    owner.callback);
            reverseGeocoder.requestReverseGeocode();

        }
    }
}

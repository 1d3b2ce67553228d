/*
 * Receives a reverse geocode result for the main screen and stores it as the activity's selected
 * address. When built with notifyOnSuccess, it also posts message 1 to the activity's handler so
 * the address window opens.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.ReverseGeoCodeListener;

/** 逆地理编码功能对应的回调。 */
class MainReverseGeoCodeCallback implements ReverseGeoCodeListener {

    private final BaiduNaviMainActivity activity;
    private final boolean notifyOnSuccess;

    MainReverseGeoCodeCallback(BaiduNaviMainActivity activity, boolean notifyOnSuccess) {
        this.activity = activity;
        this.notifyOnSuccess = notifyOnSuccess;
    }

    @Override
    public void onGetReverseGeoCodeSuccess(Address address) {
        activity.selectedAddress = address;
        if (notifyOnSuccess) {
            activity.handler.sendEmptyMessage(1);
        }
    }
}

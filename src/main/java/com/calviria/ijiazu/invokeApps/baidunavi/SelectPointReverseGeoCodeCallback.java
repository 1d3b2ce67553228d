/*
 * Stores each reverse geocode result as the select-point activity's selected address. When
 * constructed with notifyOnSuccess, it also posts message 1 to the activity's handler so the
 * search result is shown.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.ReverseGeoCodeListener;

/** 逆地理编码回调。 */
class SelectPointReverseGeoCodeCallback implements ReverseGeoCodeListener {

    private final BaiduNaviSelectPointActivity activity;
    private final boolean notifyOnSuccess;

    SelectPointReverseGeoCodeCallback(BaiduNaviSelectPointActivity activity,
            boolean notifyOnSuccess) {
        this.activity = activity;
        this.notifyOnSuccess = notifyOnSuccess;
    }

    @Override
    public void onGetReverseGeoCodeSuccess(Address address) {
        // The address is stored before the message is posted, so the handler sees the new value.
        activity.selectedAddress = address;
        if (notifyOnSuccess) {
            activity.handler.sendEmptyMessage(1);
        }
    }
}

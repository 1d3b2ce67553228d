/*
 * On a location fix, stops the receiver's location source and nulls the field, so later calls do
 * nothing. The delivered location itself is ignored, and a failure while stopping is only printed.
 */
package com.calviria.ijiazu.navisdk.receiver;

import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.LocationCallback;

class GpsLocationCallback implements LocationCallback {


    final GpsStatusReceiver receiver;

    GpsLocationCallback(GpsStatusReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onGetLocation(Address location) {

        if (receiver.location != null) {
            try {
                receiver.location.stopLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            receiver.location = null;
        }

    }
}

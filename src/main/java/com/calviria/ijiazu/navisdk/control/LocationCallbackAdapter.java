/*
 * Bridges one location callback to a NaviGoBackListener and then tears down the location engine
 * shared with NaviControlUtil.
 */
package com.calviria.ijiazu.navisdk.control;

import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.LocationCallback;

final class LocationCallbackAdapter implements LocationCallback {
	final NaviGoBackListener callback;

    LocationCallbackAdapter(NaviGoBackListener callback) {
        this.callback = callback;
    }

    // 定位是否成功
    @Override
    public void onGetLocation(Address addr) {
        // The listener fires on every callback, whatever the Address value, which is not read.
        if (callback != null) {
            callback.onGoBack();
        }
        // The engine is stopped and cleared so the next startNavi builds a fresh one; a failing
        // stopLocation is printed and the field is still cleared.
        if (NaviControlUtil.naviEngine != null) {
            try {
                NaviControlUtil.naviEngine.stopLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            NaviControlUtil.naviEngine = null;
        }
    }
}

/*
 * Placeholder provider whose operations all do nothing. No search or navigation runs, and no
 * callback is ever invoked, so callers get neither a result nor an error.
 */
package com.calviria.ijiazu.navisdk.external;

import android.app.Activity;

import com.calviria.ijiazu.navisdk.NaviSearchListener;
import com.calviria.ijiazu.navisdk.NaviStartListener;
import com.calviria.ijiazu.navisdk.store.EmptyNaviAddressStore;
import com.calviria.ijiazu.navisdk.data.NaviAddress;

public class UnsupportedNavi extends EmptyNaviAddressStore {

    public UnsupportedNavi(){
        // This type code marks the unsupported provider.
        naviType = 2016010404;
    }

    @Override
    public void launchApp() {

    }

    @Override
    public void searchNearAddress2(double longitude, double latitude, String addressKey, NaviSearchListener callback) {

    }

    @Override
    public void startNavi(NaviAddress addressStart, NaviAddress addressEnd, NaviStartListener callback, Activity activity) {

    }

    @Override
    public void searchAddress2(String addressKey, NaviSearchListener callback) {

    }
}

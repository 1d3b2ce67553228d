/*
 * Concrete store that keeps the inherited database-backed address handling with the default
 * naviType and logTag, while searching, starting navigation and going back do nothing, so their
 * callbacks are never invoked.
 */
package com.calviria.ijiazu.navisdk.store;

import android.app.Activity;

import com.calviria.ijiazu.navisdk.NaviSearchListener;
import com.calviria.ijiazu.navisdk.NaviStartListener;
import com.calviria.ijiazu.navisdk.data.NaviAddress;

public class DefaultNaviAddressStore extends AbstractNaviAddressStore {
    
	@Override
    public void searchAddress2(String address, NaviSearchListener callback) {
        
    }

    @Override
    public void searchNearAddress2(double longitude, double latitude, String searchKey, NaviSearchListener callback) {
        
    }

    @Override
    public void goBackApp() {
        
    }

    @Override
    public void startNavi(NaviAddress from, NaviAddress to, NaviStartListener callback, Activity ac) {
        
    }
}

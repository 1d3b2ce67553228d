/*
 * Holds a listener and the query it was created for, and when a() receives a result and status
 * code it passes all four to NaviUtilsGaoDe.onPoiSearched; searchAddress3 installs this one.
 */
package com.calviria.ijiazu.navisdk.gaode;

import com.amap.api.services.b.a_2;
import com.amap.api.services.b.d_2;
import com.amap.api.services.b.e_2;
import com.calviria.ijiazu.navisdk.NaviSearchListener;

final class PoiSearchCallback implements d_2 {

    final NaviSearchListener callback;
    final e_2 query;

    PoiSearchCallback(NaviSearchListener callback, e_2 query) {

        this.callback = callback;
        this.query = query;
    }

    @Override
    public void a(a_2 result, int rCode) {
        NaviUtilsGaoDe.onPoiSearched(result, rCode, callback, query);
    }

}

/*
 * Callback that receives the Address built from a successful reverse-geocode result.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.navi;

import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;

public interface ReverseGeoCodeListener {
    public void onGetReverseGeoCodeSuccess(Address address);
}

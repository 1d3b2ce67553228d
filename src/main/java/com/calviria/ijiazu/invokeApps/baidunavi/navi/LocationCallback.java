/*
 * Callback through which a resolved location is handed back as an Address.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.navi;

import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;

public interface LocationCallback {
    void onGetLocation(Address address);
}

package com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils;

import com.calviria.ijiazu.invokeApps.baidunavi.navi.LocationCallback;

/**
 * The A name of navi/LocationCallback: onGetLocation(Address).
 */
public interface LocationListener extends LocationCallback {
}

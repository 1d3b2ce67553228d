/*
 * Exposes NaviState's isNaviActive and isEcarNaviActive as isNavi and isEcarNavi.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils;

import com.calviria.ijiazu.invokeApps.baidunavi.navi.NaviState;

/**
 * The A name of navi/NaviState: isNavi = isNaviActive, isEcarNavi = isEcarNaviActive.
 */
public class NaviStatus extends NaviState {

    public static boolean isNavi() {
        return isNaviActive();
    }

    public static boolean isEcarNavi() {
        return isEcarNaviActive();
    }
}

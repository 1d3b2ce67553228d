/*
 * Single-method callback reporting a boolean outcome, used here for engine initialisation.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.navi;

public interface ResultCallback {
    public void onResult(boolean result);
}

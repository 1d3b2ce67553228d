/*
 * Two callbacks, each carrying a boolean result and the app id it concerns.
 */
package com.calviria.ijiazublctor.sdk.listener;

/** Init and foreground changes of an app id (sdk.impl.IjiazuListenerDispatcher). */
public interface InitStatusListener {
    void onInit(boolean status, String appID);

    void onStatusChange(boolean status, String appID);
}

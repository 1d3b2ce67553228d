/*
 * The calls that IjiazuSdkManager forwards for init, permission, foreground and restart handling.
 */
package com.calviria.ijiazublctor.sdk.impl;

public interface SdkDelegate {

    void init(String appID, String key);

    void getPermission(String appID);

    void setForeground(String appId);

    void setRestart(String appID);

    void clearRestart(String appID);


}

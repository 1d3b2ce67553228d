/*
 * Callback that BaiduNaviAdapter registers with BNavigatorActivity to run once navigation exits.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

public interface BNavigatorListener {

    /**
     * 导航界面退出的操作
     */
    public void onFinish();
}

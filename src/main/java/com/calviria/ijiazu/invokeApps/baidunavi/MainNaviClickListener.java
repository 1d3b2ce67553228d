/*
 * Click handler that starts navigation directly by handing the activity and fixed arguments to the
 * voice manager's Controller.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;

/** 直接开始导航对应的ClickListener。 */
class MainNaviClickListener implements View.OnClickListener {

    private final BaiduNaviMainActivity activity;

    MainNaviClickListener(BaiduNaviMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.voiceManager.Controller(activity, 101, 300, null, true);
    }
}

/*
 * Click handler on NaviAppSelectActivity that logs an analytics event and then selects the
 * navigation app with code 2016010402 through selectNaviApp.
 */
package com.calviria.ijiazu.activity;

import android.view.View;

import com.calviria.ijiazu.util.AnalyticsUtil;

class ExternalBaiduNaviClickListener implements View.OnClickListener
{
    final NaviAppSelectActivity activity;

    ExternalBaiduNaviClickListener(NaviAppSelectActivity paramNaviAppSelectActivity)
    {
        this.activity = paramNaviAppSelectActivity;
    }

    public void onClick(View paramView)
    {
        AnalyticsUtil.onEvent(this.activity, "外置百度导航", "外置百度导航");
        this.activity.selectNaviApp(2016010402);
    }
}

/*
 * Logs an analytics event and opens FeedBackActivity from IjiazuActivity. Unlike the settings
 * listeners, it adds no transition animation and no exception guard.
 */
package com.calviria.ijiazu.activity;

import android.content.Intent;
import android.view.View;

import com.calviria.ijiazu.util.AnalyticsUtil;

class FeedbackClickListener implements View.OnClickListener {
    final IjiazuActivity activity;
    FeedbackClickListener(IjiazuActivity paramIjiazuActivity) {
        this.activity = paramIjiazuActivity;
    }
    public void onClick(View paramView) {
        AnalyticsUtil.onEvent(this.activity, "意见反馈", "意见反馈");
        Intent localIntent = new Intent(this.activity, FeedBackActivity.class);
        this.activity.startActivity(localIntent);
    }
}

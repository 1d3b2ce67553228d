/*
 * Click handler for the broadcast-while-driving choice. It records an analytics event, then passes
 * mode code 2016022902 to showSelect.
 */
package com.calviria.ijiazu.activity;

import android.view.View;

import com.calviria.ijiazu.util.AnalyticsUtil;

class DrivingBroadcastClickListener implements View.OnClickListener {
	final WechatPlayModeSelectActivity activity;

	DrivingBroadcastClickListener(WechatPlayModeSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		AnalyticsUtil.onEvent(activity, "驾驶时播报", "驾驶时播报");
		activity.showSelect(2016022902);
	}
}

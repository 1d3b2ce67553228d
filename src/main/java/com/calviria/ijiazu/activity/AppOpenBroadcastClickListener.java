/*
 * Click handler for the broadcast-only-when-the-app-is-open choice. It records an analytics event,
 * then passes mode code 2016022903 to showSelect.
 */
package com.calviria.ijiazu.activity;

import android.view.View;

import com.calviria.ijiazu.util.AnalyticsUtil;

class AppOpenBroadcastClickListener implements View.OnClickListener {
	final WechatPlayModeSelectActivity activity;

	AppOpenBroadcastClickListener(WechatPlayModeSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		AnalyticsUtil.onEvent(activity, "只打开APP时播报", "只打开APP时播报");
		activity.showSelect(2016022903);
	}
}

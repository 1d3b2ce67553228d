/*
 * Click handler for the always-broadcast choice on the play-mode selection screen. It records an
 * analytics event, then passes mode code 2016022901 to showSelect.
 */
package com.calviria.ijiazu.activity;

import android.view.View;

import com.calviria.ijiazu.util.AnalyticsUtil;

class AlwaysBroadcastClickListener implements View.OnClickListener {
	final WechatPlayModeSelectActivity activity;

	AlwaysBroadcastClickListener(WechatPlayModeSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		AnalyticsUtil.onEvent(activity, "始终播报", "始终播报");
		activity.showSelect(2016022901);
	}
}

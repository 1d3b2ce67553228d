/*
 * Confirm button of the feedback exit dialog. It shuts down the ThreadPoolUtil executor, dismisses
 * exitDialog, and then finishes the activity.
 */
package com.calviria.ijiazu.activity;

import android.view.View;

import com.calviria.ijiazu.util.ThreadPoolUtil;

class FeedBackConfirmListener implements View.OnClickListener {
	final FeedBackActivity activity;

	FeedBackConfirmListener(FeedBackActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		ThreadPoolUtil.shutdownExecutor();
		activity.exitDialog.dismiss();
		activity.finish();
	}
}

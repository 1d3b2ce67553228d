/*
 * Cancel listener that dismisses FeedBackActivity's exitDialog; the dialog passed to onCancel is
 * not used.
 */
package com.calviria.ijiazu.activity;

import android.content.DialogInterface;

class FeedBackCancelListener implements DialogInterface.OnCancelListener {
	final FeedBackActivity activity;

	FeedBackCancelListener(FeedBackActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.exitDialog.dismiss();
	}
}

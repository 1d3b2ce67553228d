/*
 * Completion callback for a feedback request. On success it shows the success toast and finishes
 * FeedBackActivity; otherwise it shows the failure toast and keeps the screen open.
 */
package com.calviria.ijiazu.activity;

import android.app.ProgressDialog;
import android.util.Log;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.http.HttpResult;
import com.calviria.ijiazu.util.http.OnRequestCompleteListener;

class FeedBackCallback implements OnRequestCompleteListener {
	final FeedBackActivity activity;
	final ProgressDialog dialog;

	FeedBackCallback(FeedBackActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;		
	}
	@Override
	public void onComplete(final HttpResult result) {
		if (result.isSuccess()) {
			Log.e(activity.logTag, "SUCCESS");
			FoUtil.toast(
					activity.getApplicationContext(),R.string.feed_back_success);				
			activity.finish();
		} else {
			Log.e(activity.logTag, "FALSE");
			FoUtil.toast(
					activity.getApplicationContext(),R.string.feed_back_false);	
		}
		// The progress dialog is dismissed on both paths, including after finish has been called.
		dialog.dismiss();
	}
}

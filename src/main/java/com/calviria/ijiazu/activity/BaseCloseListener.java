/*
 * Click handler that closes its BaseActivity by calling finish.
 */
package com.calviria.ijiazu.activity;

import android.view.View;

class BaseCloseListener implements View.OnClickListener {
	final BaseActivity activity;

	BaseCloseListener(BaseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

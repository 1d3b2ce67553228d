/*
 * Button handler that dismisses IjiazuActivity's noBleDialog, with the same effect as the close
 * handler.
 */
package com.calviria.ijiazu.activity;

import android.view.View;

class IjiazuDialogDismissListener implements View.OnClickListener {
	final IjiazuActivity activity;

	IjiazuDialogDismissListener(IjiazuActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.noBleDialog.dismiss();
	}
}

/*
 * Close-button handler for IjiazuActivity's noBleDialog; it only dismisses that dialog.
 */
package com.calviria.ijiazu.activity;

import android.view.View;

class IjiazuDialogCloseListener implements View.OnClickListener {
	final IjiazuActivity activity;

	IjiazuDialogCloseListener(IjiazuActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.noBleDialog.dismiss();
	}
}

/*
 * When a dialog is cancelled, dismisses IjiazuActivity's noBleDialog; the dialog argument is not
 * used.
 */
package com.calviria.ijiazu.activity;

import android.content.DialogInterface;

class IjiazuDialogCancelListener implements DialogInterface.OnCancelListener {
	final IjiazuActivity activity;

	IjiazuDialogCancelListener(IjiazuActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.noBleDialog.dismiss();
	}
}

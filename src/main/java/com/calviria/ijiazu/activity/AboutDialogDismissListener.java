/*
 * Click handler that only dismisses the AlertDialog it was built with; the AboutActivity reference
 * is stored but not used here.
 */
package com.calviria.ijiazu.activity;

import android.app.AlertDialog;
import android.view.View;

class AboutDialogDismissListener implements View.OnClickListener {
	final AboutActivity activity;
	final AlertDialog dialog;

	AboutDialogDismissListener(AboutActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}

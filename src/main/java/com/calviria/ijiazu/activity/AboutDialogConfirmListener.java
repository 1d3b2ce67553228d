/*
 * Confirm-button handler for an About dialog. It starts the APK download through FoUtil with the
 * title, message and footer captured at construction, then closes the dialog.
 */
package com.calviria.ijiazu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.calviria.ijiazu.util.FoUtil;

class AboutDialogConfirmListener implements View.OnClickListener {
	final AboutActivity activity;
	final Context context;
	final String title;
	final String message;
	final String footer;
	final AlertDialog dialog;

	AboutDialogConfirmListener(AboutActivity activity, Context context, String title, String message, String footer, AlertDialog dialog) {
		this.activity = activity;
		this.context = context;
		this.title = title;
		this.message = message;
		this.footer = footer;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		FoUtil.printLog(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		FoUtil.startDownloadAPK(context, title, message, footer);
		// The dialog is dismissed only after startDownloadAPK has returned.
		dialog.dismiss();
	}
}

/*
 * Shows a loading message that can change while the dialog is open. init inflates the layout and
 * keeps the text view. setLoadMsg always stores the text but pushes it to the view only after init
 * has run. Text set earlier is therefore shown when init reads loadMsg.
 */
package com.calviria.ijiazu.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.calviria.ijiazu.R;

public class LoadingDialog extends BaseDialog {
	private String loadMsg;
	private TextView tvLoading;

	private LoadingDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public LoadingDialog(Context context, int theme, String loadMsg) {
		super(context, theme);
		this.loadMsg = loadMsg;
	}

	public LoadingDialog(Context context, String loadMsg) {
		super(context, R.style.myDialog);
		this.loadMsg = loadMsg;
	}

	private LoadingDialog(Context context) {
		super(context);
	}

	@Override
	public void init() {
		this.setContentView(R.layout.activity_loading);
		tvLoading = (TextView) this.findViewById(R.id.tv_loading);
		tvLoading.setText(loadMsg);
	}

	public void setLoadMsg(String loadMsg) {
		this.loadMsg = loadMsg;
		if (tvLoading != null) {
			tvLoading.setText(loadMsg);
		}
	}
}

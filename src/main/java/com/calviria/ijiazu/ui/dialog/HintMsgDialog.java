/*
 * Shows a single hint message with a close control. The message is fixed at construction, and the
 * two-argument public constructor applies the myDialog style. init fills the text, turning null
 * into an empty string, and the close view only dismisses the dialog without calling any listener.
 */
package com.calviria.ijiazu.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.calviria.ijiazu.R;

public class HintMsgDialog extends BaseDialog {
	private String msg;

	/**
	 * The private constructors leave msg null, which init renders as empty text.
	 */
	private HintMsgDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public HintMsgDialog(Context context, int theme, String msg) {
		super(context, theme);
		this.msg = msg;
	}

	public HintMsgDialog(Context context, String msg) {
		super(context, R.style.myDialog);
		this.msg = msg;
	}

	private HintMsgDialog(Context context) {
		super(context);
	}

	@Override
	public void init() {
		this.setContentView(R.layout.activity_hine_dialog);
		TextView tvMsg = (TextView) this.findViewById(R.id.tv_msg);
		if (msg == null) {
			msg = "";
		}
		tvMsg.setText(msg);
		TextView tvClose = (TextView)findViewById(R.id.tv_close);
		tvClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HintMsgDialog.this.dismiss();
			}
		});
	}
}

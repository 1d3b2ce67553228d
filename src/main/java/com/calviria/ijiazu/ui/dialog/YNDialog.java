/*
 * Shows a message with yes and no controls in the myDialog style by default. Both controls only
 * dismiss the dialog, and neither calls a listener, so the choice is not reported.
 */
package com.calviria.ijiazu.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.calviria.ijiazu.R;

public class YNDialog extends BaseDialog {
	private String msg;

	private YNDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public YNDialog(Context context, int theme, String msg) {
		super(context, theme);
		this.msg = msg;
	}

	public YNDialog(Context context, String msg) {
		super(context, R.style.myDialog);
		this.msg = msg;
	}

	private YNDialog(Context context) {
		super(context);
	}

	@Override
	public void init() {
		// This is the same layout HintMsgDialog uses. Besides tv_msg, it must contain tv_yes and
		// tv_no, or the setOnClickListener calls below throw.
		this.setContentView(R.layout.activity_hine_dialog);
		TextView tvMsg = (TextView) this.findViewById(R.id.tv_msg);
		// A null message, as left by the private constructors, is shown as empty text.
		if (msg == null) {
			msg = "";
		}
		tvMsg.setText(msg);
		TextView tv_yes = (TextView)findViewById(R.id.tv_yes);
		tv_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YNDialog.this.dismiss();
			}
		});
		TextView tv_no = (TextView)findViewById(R.id.tv_no);
		tv_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YNDialog.this.dismiss();
			}
		});
	}
}

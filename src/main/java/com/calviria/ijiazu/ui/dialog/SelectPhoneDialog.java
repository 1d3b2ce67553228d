/*
 * Lets the user pick one of a contact's phone numbers. init builds a prompt from two string
 * resources around the contact name. It then hides three fixed radio buttons and reveals and
 * labels one for each list entry, up to three. Tapping a button passes its index and number to the
 * listener's onYesClick and dismisses the dialog; entries after the third get no button.
 */
package com.calviria.ijiazu.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.FoUtil;

import java.util.ArrayList;

public class SelectPhoneDialog extends BaseDialog {
	private ArrayList<String> phoneList;
	private String contactName;

	private SelectPhoneDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public SelectPhoneDialog(Context context, int theme,
			ArrayList<String> phoneList, String contactName) {
		super(context, theme);
		this.phoneList = phoneList;
		this.contactName = contactName;
	}

	public SelectPhoneDialog(Context context, ArrayList<String> phoneList,
			String contactName) {
		super(context, R.style.myDialog);
		this.phoneList = phoneList;
		this.contactName = contactName;
	}

	private SelectPhoneDialog(Context context) {
		super(context);
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_select_contact_phone);
		// A null or empty name becomes "", so the prompt is just the two resource strings joined.
		if (FoUtil.isEmptyString(contactName)) {
			contactName = "";
		}
		String msg = this.context.getString(R.string.dialog_select_phone_msg1)
				+ contactName
				+ this.context.getString(R.string.dialog_select_phone_msg2);
		TextView tvMsg = (TextView) this.findViewById(R.id.tv_msg);
		tvMsg.setText(msg);
		RadioButton rbPhone1 = (RadioButton) this.findViewById(R.id.rb_phone1);
		// Every button starts hidden, so numbers that are absent leave their buttons invisible and
		// untappable.
		rbPhone1.setVisibility(View.GONE);
		rbPhone1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button's index is fixed (0, 1, 2) and read from phoneList at click time,
				// matching the label set in the loop below.
				baseDialogListener.onYesClick(0, phoneList.get(0));
				SelectPhoneDialog.this.dismiss();
			}
		});
		RadioButton rbPhone2 = (RadioButton) this.findViewById(R.id.rb_phone2);
		rbPhone2.setVisibility(View.GONE);
		rbPhone2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baseDialogListener.onYesClick(1, phoneList.get(1));
				SelectPhoneDialog.this.dismiss();
			}
		});
		RadioButton rbPhone3 = (RadioButton) this.findViewById(R.id.rb_phone3);
		rbPhone3.setVisibility(View.GONE);
		rbPhone3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baseDialogListener.onYesClick(2, phoneList.get(2));
				SelectPhoneDialog.this.dismiss();
			}
		});
		// Example: a two-number list shows rb_phone1 and rb_phone2 with those numbers and leaves
		// rb_phone3 gone. A fourth entry matches no case and is not shown.
		if (phoneList != null && phoneList.size() > 0) {
			for (int i = 0; i < phoneList.size(); i++) {
				switch (i) {
				case 0:
					rbPhone1.setText(phoneList.get(0));
					rbPhone1.setVisibility(View.VISIBLE);
					break;
				case 1:
					rbPhone2.setText(phoneList.get(1));
					rbPhone2.setVisibility(View.VISIBLE);
					break;
				case 2:
					rbPhone3.setText(phoneList.get(2));
					rbPhone3.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}
}

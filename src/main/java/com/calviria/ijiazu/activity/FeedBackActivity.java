/*
 * Reads the two fields, checks the text and the network, and posts a FeedBackInfo through
 * ApiRequest while a progress dialog shows. FeedBackCallback receives both the screen and that
 * dialog. The header's submit button reaches submitFeedback through FeedBackSubmitListener. Back
 * with text typed opens a confirmation whose buttons and cancel go to the confirm, dismiss and
 * cancel listeners.
 */
package com.calviria.ijiazu.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.data.FeedBackInfo;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.http.ApiRequest;

/**
 * Feedback screen: the text and a contact go to /mapi/feedback/. Success closes the screen with
 * feed_back_success; a failed send shows feed_back_false and keeps the text for another try.
 */
public class FeedBackActivity extends BaseActivity {

	final String logTag = "FeedBackActivity";
	/**
	 * Set each time back is pressed with text typed; a newer dialog replaces the reference.
	 */
	AlertDialog exitDialog;
	private EditText etContent;
	private EditText etContact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fodrive_user_feedback);
		setTitleText(R.string.feed_back);
		setHeaderLeftBtn();
		setHeaderRightBtn(R.string.feed_back_submit, new FeedBackSubmitListener(this));
		etContent = (EditText) findViewById(R.id.et_fb_content);
		etContact = (EditText) findViewById(R.id.et_fb_exmail);
	}

	/**
	 * An empty text is not sent; without a network nothing is sent either.
	 */
	void submitFeedback() {
		String content = etContent.getText().toString().trim();
		// Trimmed first, so text made only of spaces counts as empty.
		if (content.length() == 0) {
			FoUtil.toast(this, R.string.submit_content);
			return;
		}
		if (!FoUtil.isNetworkConnected(this)) {
			FoUtil.toast(this, R.string.no_internet);
			return;
		}
		FeedBackInfo info = new FeedBackInfo();
		info.Content = content;
		// The contact is optional and is sent as an empty string when left blank.
		info.Contact = etContact.getText().toString().trim();
		info.PlatformCode = 1;
		info.VersionCode = FoUtil.getCurVersionCode(this);
		// The name gets a leading "v"; the version code is sent as it is.
		info.VersionName = "v" + FoUtil.getCurVersionName(this);
		ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.feedding_back));
		ApiRequest.post("/mapi/feedback/", info, new FeedBackCallback(this, dialog));
	}

	/**
	 * With text typed, leaving asks first; an empty screen just closes.
	 */
	@Override
	public void onBackPressed() {
		// The null check lets back close the screen even before onCreate has set the field.
		if (etContent == null || etContent.getText().toString().trim().length() == 0) {
			super.onBackPressed();
			return;
		}
		exitDialog = new AlertDialog.Builder(this).create();
		exitDialog.show();
		exitDialog.setOnCancelListener(new FeedBackCancelListener(this));
		Window window = exitDialog.getWindow();
		window.setContentView(R.layout.dialog_update);
		((TextView) window.findViewById(R.id.dialog_txt)).setText(R.string.confirm_quit_feedback);
		((Button) window.findViewById(R.id.btn_ok)).setOnClickListener(new FeedBackConfirmListener(this));
		((Button) window.findViewById(R.id.btn_cancel)).setOnClickListener(new FeedBackDismissListener(this));
	}
}

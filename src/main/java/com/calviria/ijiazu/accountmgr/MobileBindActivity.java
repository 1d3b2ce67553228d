/*
 * Collects a mobile number and a six-digit SMS code, asks the server to send that code, then posts
 * the number and code to bind them to the stored account. The send button checks the number, calls
 * requestVerifyCode and starts getSMSCodeAfterWhile on that button. The finish button is enabled
 * only while the code field holds exactly six characters. bindMobileAction repeats the checks,
 * copies both values into the locally loaded AccountInfo and passes it to updateBindMobile, which
 * saves it locally and closes the screen only after the server accepts the binding.
 */
package com.calviria.ijiazu.accountmgr;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.accountmgr.data.LoginSMSCode;
import com.calviria.ijiazu.accountmgr.data.MobileBindInfo;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.http.FoHttpRequest;
import com.calviria.ijiazu.util.http.HttpAsyncResponse;
import com.calviria.ijiazu.util.http.HttpRequestComplete;

public class MobileBindActivity  extends BaseActivityAccoungMgr implements
		View.OnClickListener {

	private static String TAG = "MobileBindActivity";
	/**
	 * Set from the VerifyCode of a successful send response, while bindMobileAction takes the code
	 * from the text field instead.
	 */
	private String verifyCode = null;

	private TextView tv_bind_mobile;
	private TextView tv_bind_verifycode;
	private TextView tv_btn_send_verifycode;
	private TextView tv_btn_bind_finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bind_mobile);

		setTitleText(R.string.str_user_bind_title);
		setHeaderLeftBtn();

		initView();
	}

	private void initView() {
		tv_bind_mobile = (TextView) findViewById(R.id.tv_bind_mobile);
		tv_bind_verifycode = (TextView) findViewById(R.id.tv_bind_verifycode);
		tv_btn_send_verifycode = (TextView) findViewById(R.id.tv_btn_send_verifycode);
		tv_btn_bind_finish = (TextView) findViewById(R.id.tv_btn_bind_finish);

		tv_btn_send_verifycode.setOnClickListener(this);
		tv_btn_bind_finish.setOnClickListener(this);
		
		// 默认button输入框disable状态
		tv_btn_bind_finish.setEnabled(false);

		// Keeps the finish button's enabled state and look in step with the code length, for
		// example "12345" leaves it disabled, "123456" enables it, and a seventh character
		// disables it again.
		tv_bind_verifycode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null && s.length() == 6) {
					SpeechUtils.printLog(TAG, " true ");
					tv_btn_bind_finish.setEnabled(true);
					tv_btn_bind_finish.setTextColor(getResources().getColor(R.color.white));
					tv_btn_bind_finish.setBackgroundColor(getResources().getColor(R.color.bind_send_verifycode));
					tv_btn_bind_finish.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg_enable));
					
				} else {
					SpeechUtils.printLog(TAG, " false ");
					tv_btn_bind_finish.setEnabled(false);
					tv_btn_bind_finish.setTextColor(getResources().getColor(R.color.bind_send_finish));
					tv_btn_bind_finish.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		SpeechUtils.printLog(TAG, " onClick() " + v.getId());
		switch (v.getId()) {
		case R.id.tv_btn_send_verifycode:
			String mobile = tv_bind_mobile.getText().toString();
			if (FoUtil.isEmptyString(mobile)) {
				FoUtil.toast(this, R.string.login_need_phone);
			} else if (!FoUtil.isMobile(mobile)) {
				FoUtil.toast(this, R.string.invalideMobile);
			} else {
				requestVerifyCode(mobile, 1);
			    // Runs whenever the number passes validation, without depending on how the send
			    // request turns out.
			    getSMSCodeAfterWhile(R.id.tv_btn_send_verifycode,true);
			}
			break;
		case R.id.tv_btn_bind_finish:
			SpeechUtils.printLog(TAG, "ll_bind_finish ....");
			// A click reaches here only while the button is enabled, but bindMobileAction still
			// checks both fields itself.
			bindMobileAction();
			break;
		default:
			break;
		}
	}

	/** 绑定手机号码操作 */
	private void bindMobileAction() {
		String mobile = tv_bind_mobile.getText().toString();
		if (FoUtil.isEmptyString(mobile)) {
			FoUtil.toast(this, R.string.login_need_phone);
		} else if (!FoUtil.isMobile(mobile)) {
			FoUtil.toast(this, R.string.invalideMobile);
		} else {
			String smsConfirmCodeStr = tv_bind_verifycode.getText().toString();
			if (FoUtil.isEmptyString(smsConfirmCodeStr)) {
				FoUtil.toast(this, R.string.inputSMSVerifyCode);
			} else if (smsConfirmCodeStr.length() != 6) {
				FoUtil.toast(this, R.string.inputSMSVerifyCode1);
			} else {
				SpeechUtils.printLog(TAG, "bindMobileAction mobile : " + mobile);
				// Only the in-memory copy is changed here, so local storage keeps the old number
				// until the server reports success.
				AccountInfo accountInfo = AccountManager.loadAccountInfo();
				accountInfo.Mobile = mobile;
				accountInfo.VerifyCode = smsConfirmCodeStr;
				updateBindMobile(accountInfo);
			}
		}
	}

	/** 绑定手机号码,更新绑定成功之后accountInfo再保存到本地 */
	private void updateBindMobile(final AccountInfo accountInfo) {

		HttpRequestComplete requestComplete = new HttpRequestComplete() {
			@Override
			public void onComplete(HttpAsyncResponse response) {
				String responseValue = response.getValue();
				SpeechUtils.printLog(TAG, "login responseValue:" + responseValue);
				SpeechUtils.printLog(TAG,
						"login response.isSuccess():" + response.isSuccess());
				if (response.isSuccess()) {
					try {
						Gson gson = new Gson();
						MobileBindInfo httpFeedback = gson.fromJson(
								response.getValue(), MobileBindInfo.class);
						// The outcome comes from the parsed body, not the HTTP status. On
						// rejection the server's Info text is shown and the screen stays open for
						// another try.
						if (httpFeedback.isSuccess()) {
							SpeechUtils.printLog(TAG, "login httpFeedback.isSuccess():"
									+ httpFeedback.isSuccess());
							// The account is saved and the activity finished only after the server
							// accepts the binding.
							AccountManager.setUpdateStatus();
							AccountManager.saveAccountInfo(accountInfo);
							finish();
						} else {
							FoUtil.toast(MobileBindActivity.this,
									httpFeedback.Info);
						}
					} catch (Exception e) {
						// A body that fails to parse shows the SMS code failure message and leaves
						// the screen open.
						FoUtil.toast(getApplicationContext(),
								R.string.user_get_smscode_fail);
						e.printStackTrace();
					}
				}
			}
		};
		FoHttpRequest.doHttpPost("/mapi/account/mobile/update/", accountInfo, requestComplete);
	}

	@Override
	public void requestVerifyCode(String mobile, int type) {
		VerifyAccount verifyAccount = new VerifyAccount();
		verifyAccount.Mobile = mobile;
		verifyAccount.Type = type;
		FoUtil.printLog("requestVerifyCode");
		// The dialog is dismissed at the end of the callback on every path, including HTTP failure
		// and parse exceptions, so it never outlives a reply.
		final ProgressDialog progDlg = ProgressDialog.show(this, "",
				getResources().getString(R.string.user_send_smscode));
		HttpRequestComplete requestComplete = new HttpRequestComplete() {
			@Override
			public void onComplete(HttpAsyncResponse response) {
				FoUtil.printLog(" MobileBindActivity AAA requestVerifyCode get:"
						+ response.getValue());
				if (response.isSuccess()) {
					try {
						Gson gson = new Gson();
						LoginSMSCode httpFeedback = gson.fromJson(
								response.getValue(), LoginSMSCode.class);
						// Even a well-formed reply counts as failure unless its own success flag
						// is set, and only then is the returned code stored.
						if (!httpFeedback.isSuccess()) {
							FoUtil.toast(getApplicationContext(),
									R.string.user_get_smscode_fail);
						} else {
							FoUtil.printLog("httpFeedback.VerifyCode:"
									+ httpFeedback.VerifyCode);
							verifyCode = httpFeedback.VerifyCode;
						}
					} catch (Exception e) {
						FoUtil.toast(getApplicationContext(),
								R.string.user_get_smscode_fail);
						e.printStackTrace();
					}
				} else {
					FoUtil.printLog("HttpAsyncResponse fail");
				}
				progDlg.dismiss();
			}
		};
		FoHttpRequest.doHttpPost("/mapi/account/login/code/send/", verifyAccount,
				requestComplete);
	}
	
	@Override
	protected void onVerifySMSSuccess(String body) {
		FoUtil.printLog("onVerifySMSSuccess " + body);
		// Setting the text fires the watcher above, so a six-character body enables the finish
		// button just as typing it would.
		tv_bind_verifycode.setText(body);
	}

}

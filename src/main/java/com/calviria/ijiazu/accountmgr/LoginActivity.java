/*
 * Both buttons first check the phone number. One then asks for an SMS code; the other posts a
 * login built from the second field. That field is sent as VerifyCode or as Password depending on
 * codeRequested, which a code request sets and a failed request clears. The login reply is parsed
 * with Gson, and only a successful reply that carries an account is stored in AccountManager and
 * Depot before the screen finishes with RESULT_OK.
 */
package com.calviria.ijiazu.accountmgr;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.accountmgr.data.LoginResult;
import com.calviria.ijiazu.accountmgr.data.LoginSMSCode;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.config.ICloudConfig;
import com.calviria.ijiazu.util.http.FoHttpRequest;
import com.calviria.ijiazu.util.http.HttpAsyncResponse;
import com.calviria.ijiazu.util.http.HttpRequestComplete;

/**
 * Login with a phone number and either its password or an SMS code (after "get code" the field
 * takes the code). Started by the main screen's forced-login gate (FROM_HOME), by the settings
 * (FROM_SETTING) and before WeChat use (wechatAction). On success the server's account is stored
 * and the screen returns to where it came from.
 */
public class LoginActivity extends BaseActivityAccoungMgr implements View.OnClickListener {

	public static final String LOGIN_PATH = "/mapi/account/login/";

	private EditText loginMobile;
	private EditText password;
	/**
	 * Once set, only a failed code request clears it. Until then the second field is sent as
	 * VerifyCode, even if a password is typed.
	 */
	private boolean codeRequested = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		setTitleText(R.string.login);
		setHeaderLeftBtn();
		loginMobile = (EditText) findViewById(R.id.loginMobile);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.btnGetSMSConfirmCode).setOnClickListener(this);
		findViewById(R.id.tv_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both buttons need a valid number, so this check comes before telling them apart.
		String mobile = loginMobile.getText().toString().trim();
		if (FoUtil.isEmptyString(mobile)) {
			FoUtil.toast(this, R.string.login_need_phone);
			return;
		}
		if (!FoUtil.isMobile(mobile)) {
			FoUtil.toast(this, R.string.invalideMobile);
			return;
		}
		if (v.getId() == R.id.btnGetSMSConfirmCode) {
			requestVerifyCode(mobile, 1);
			// The countdown starts before the reply arrives; a failed reply stops it again in
			// requestVerifyCode.
			getSMSCodeAfterWhile(R.id.btnGetSMSConfirmCode, true);
			return;
		}
		String secret = password.getText().toString();
		if (FoUtil.isEmptyString(secret)) {
			FoUtil.toast(this, R.string.login_need_pwd);
			return;
		}
		AccountInfo request = new AccountInfo();
		request.Mobile = mobile;
		if (codeRequested) {
			request.VerifyCode = secret;
		} else {
			request.Password = secret;
		}
		login(request);
	}

	private void login(AccountInfo request) {
		final TextView btn = (TextView) findViewById(R.id.tv_login);
		// Disabled while the request runs so a second tap cannot send another login; any reply
		// enables it again.
		btn.setEnabled(false);
		btn.setText(R.string.duringLogin);
		FoHttpRequest.doHttpPost(LOGIN_PATH, request, new HttpRequestComplete() {
			@Override
			public void onComplete(HttpAsyncResponse response) {
				btn.setEnabled(true);
				btn.setText(R.string.login);
				LoginResult result = null;
				if (response.isSuccess()) {
					try {
						// A parse error leaves result null and ends in the same failure toast as a
						// refused login.
						result = new Gson().fromJson(response.getValue(), LoginResult.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (result == null || !result.isSuccess() || result.Account == null) {
					FoUtil.toast(LoginActivity.this, R.string.loginfailed);
					return;
				}
				onLoginSuccess(result.Account);
			}
		});
	}

	private void onLoginSuccess(AccountInfo account) {
		AccountManager.saveAccountInfo(account);
		Depot.account = account;
		// Cleared so that the back handling of a forced login does not leave the exit flag set
		// after a successful login.
		Depot.needExitApp = false;
		ICloudConfig.getInstance().getICloudConfig();
		FoUtil.toast(this, R.string.loginSucc);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Leaving the forced login without an account closes the app (the main screen reads it).
		if (Depot.forceLogin && Depot.account == null && !getIntent().getBooleanExtra("FROM_SETTING", false)) {
			Depot.needExitApp = true;
		}
		super.onBackPressed();
	}

	@Override
	public void requestVerifyCode(String mobile, int type) {
		VerifyAccount verifyAccount = new VerifyAccount();
		verifyAccount.Mobile = mobile;
		verifyAccount.Type = type;
		// Set before the request goes out, so a login sent while waiting already uses the code
		// field.
		codeRequested = true;
		FoHttpRequest.doHttpPost("/mapi/account/login/code/send/", verifyAccount, new HttpRequestComplete() {
			@Override
			public void onComplete(HttpAsyncResponse response) {
				LoginSMSCode code = null;
				if (response.isSuccess()) {
					try {
						code = new Gson().fromJson(response.getValue(), LoginSMSCode.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (code == null || !code.isSuccess()) {
					// On failure the field goes back to meaning password, and the button is freed
					// at once instead of after the countdown.
					codeRequested = false;
					getSMSCodeAfterWhile(R.id.btnGetSMSConfirmCode, false);
					FoUtil.toast(LoginActivity.this, R.string.user_get_smscode_fail);
				}
			}
		});
	}

	@Override
	protected void onVerifySMSSuccess(String body) {
		// The code read from the SMS fills the second field, which after a code request is sent as
		// VerifyCode.
		password.setText(body);
	}
}

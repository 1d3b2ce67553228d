/*
 * Activation and setup hub. onActivateClick checks the phone number entered, shows a loading
 * dialog and runs an ActivateTask. activateCard calls the card client with the phone and a code
 * and parses its JSON reply with Gson. It then sends msgActivated or msgActivateFailed to handler
 * and, on success, writes the card details into ECarSession.current and persists them.
 * onActivateResult shows the outcome, and on success it closes the screen. The goto methods each
 * check for a network connection before opening the binding, car setup or contact upload screens,
 * and changeNewNumberClicked asks for confirmation in a dialog.
 */
package com.calviria.ijiazu.ecar;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.ecar.data.json.ECardResultActive;
import com.calviria.ijiazu.ecar.data.post.ECardActive;
import com.calviria.ijiazu.ui.dialog.LoadingDialog;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadUtil;

public class ECarSetupActivity extends BaseActivity {

	private TextView activePhoneText;

	private LoadingDialog loadingDialog;

	/**
	 * These what-codes only need to be unique within this activity's handler.
	 */
	private final int msgActivated = 2015030101;

	private final int msgActivateFailed = 2015030102;

	private LoadingDialog waitDialog;

	private Handler handler = new SetupHandler(this);

	private void initViews() {
		setTitleText(R.string.ecar_setup);
		setHeaderLeftBtn();
		activePhoneText = (TextView) findViewById(R.id.tv_activiephone);
		activePhoneText.setOnClickListener(new ActivePhoneClickListener(this));
		TextView uploadContactText = (TextView) findViewById(R.id.tv_phone_contact);
		uploadContactText
				.setOnClickListener(new PhoneContactClickListener(this));
		TextView carSetup = (TextView) findViewById(R.id.tv_car_setup);
		carSetup.setOnClickListener(new CarSetupClickListener(this));
		TextView bandingCar = (TextView) findViewById(R.id.tv_banding);
		bandingCar.setOnClickListener(new BandingClickListener(this));
	}

	private void showLoading(String text) {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.setLoadMsg(text);
			loadingDialog.show();
		}
	}

	/**
	 * Three failure cases: a blank reply, an exception (the catch below), or a parsed reply
	 * without success, data or cardNum. Only the last case passes the server's errorMessage along
	 * in msg.obj.
	 */
	final void activateCard(String phone, String code) {
		try {
			String res = com.synedex.sdk.card.ECardClient.activate(getApplicationContext(), phone,
					code);
			if (res == null || res.trim().length() == 0) {
				handler.sendEmptyMessage(msgActivateFailed);
			} else {
				Gson gson = new Gson();
				ECardResultActive model = gson.fromJson(res,
						ECardResultActive.class);
				if (model != null && model.success && model.data != null
						&& model.data.cardNum != null) {
					// ActiveTime is the device clock in milliseconds, and OutTime is the reply's
					// serviceDate converted by FoUtil.strToDate.
					long activeTime = System.currentTimeMillis();
					long outTime = FoUtil.strToDate(model.data.serviceDate);

					Message msg = handler.obtainMessage();
					msg.what = msgActivated;
					ECardActive active = new ECardActive();
					active.Mobile = phone;
					active.CardID = model.data.cardNum;
					active.CardPwd = code;
					active.ActiveTime = activeTime;
					active.OutTime = outTime;
					msg.obj = active;
					// The success message is queued first, and the session fields are written
					// afterwards. If ECarSession.current is null, the resulting exception is
					// caught below, so a failure message follows the success that was already
					// queued.
					handler.sendMessage(msg);
					ECarSession.current.isMajor = true;
					ECarSession.current.serviceDate = model.data.serviceDate;
					ECarSession.current.bindTime = model.data.bindServiceDate;
					ECarSession.current.productId = model.data.productId;
					ECarSession.current.productName = model.data.productName;
					ECarSession.current.addServicInfo(model.data.serviceInfo);
					ECarSession.update();
					ECarSession.current.print();
				} else {
					if (model != null) {
						Message msg = handler.obtainMessage();
						msg.obj = model.errorMessage;
						msg.what = msgActivateFailed;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(msgActivateFailed);
					}
				}
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(msgActivateFailed);
		}
	}

	private void setActivePhoneVisible(boolean isShow) {
		if (!isShow)
			findViewById(R.id.ll_activephone).setVisibility(View.GONE);
		else
			findViewById(R.id.ll_activephone).setVisibility(View.VISIBLE);
	}

	/**
	 * On failure it prefers the server's message over the generic text. It then re-enables the
	 * activate button and clears the input field so the number must be typed again.
	 */
	final void onActivateResult(boolean success, String msg) {
		try {
			if (success) {
				FoUtil.toast(getApplicationContext(),
						R.string.ecar_addmoney_success);
				LinearLayout layout = (LinearLayout) findViewById(R.id.ll_activephone);
				layout.setVisibility(View.GONE);
				finish();
			} else {
				if (msg != null && msg.trim().length() > 0) {
					FoUtil.toast(getApplicationContext(), msg);
				} else {
					FoUtil.toast(getApplicationContext(),
							R.string.ecar_addmoney_fail);
				}
				EditText e = (EditText) findViewById(R.id.et_activie);
				activePhoneText.setEnabled(true);
				e.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like gotoCarSetup and gotoUploadContact, it shows a toast instead of opening the next screen
	 * when there is no network connection.
	 */
	final void gotoBinding() {
		if (!FoUtil.isNetworkConnected(this)) {
			FoUtil.toast(this, R.string.no_internet);
			return;
		}
		Intent intent = new Intent(this, ECarBindingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * The binding section is always hidden.
	 */
	private void hideBandingLayout(boolean toHide) {
		findViewById(R.id.ll_banding).setVisibility(View.GONE);
	}

	/**
	 * The trimmed input must be longer than 8 characters. For example, "12345678" is rejected and
	 * an 11-digit number passes. Empty input gets its own message, and short input gets a
	 * different one. The untrimmed text is what is passed to ActivateTask.
	 */
	final void onActivateClick() {
		if (!FoUtil.isNetworkConnected(this)) {
			FoUtil.toast(this, R.string.no_internet);
			return;
		}
		// Created before showLoading, which does nothing while the dialog is null.
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(this, R.style.myDialog,
					"is loading show");
		String phone = ((EditText) findViewById(R.id.et_activie)).getText()
				.toString();
		if (phone == null || phone.trim().length() <= 8) {
			if (FoUtil.isEmptyString(phone)) {
				FoUtil.toast(getApplicationContext(),
						R.string.ecar_addmoney_fail_txt1);
			} else {
				FoUtil.toast(getApplicationContext(),
						R.string.ecar_addmoney_fail_txt);
			}
		} else {
			// The button stays disabled until onActivateResult re-enables it on failure.
			activePhoneText.setEnabled(false);
			showLoading(getResources().getString(R.string.ecar_loading_txt));
			ThreadUtil.execute(new ActivateTask(this, phone));
		}
	}

	private void placeholder(boolean toHide) {
	}

	final void gotoCarSetup() {
		if (!FoUtil.isNetworkConnected(this)) {
			FoUtil.toast(this, R.string.no_internet);
			return;
		}
		Intent intent = new Intent(this, ECarCarSetupActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	final void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

	}

	final void gotoUploadContact() {
		if (!FoUtil.isNetworkConnected(this)) {
			FoUtil.toast(this, R.string.no_internet);
			return;
		}
		Intent intent = new Intent(this, ECarContactActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Public with a View argument, the signature a layout onClick needs. The choice is handled by
	 * PositiveClickListener and NegativeClickListener.
	 */
	public void changeNewNumberClicked(View view) {

		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
		builder.setIconAttribute(android.R.attr.dialogIcon);
		builder.setMessage(this.getResources().getString(
				R.string.confirmChangeANewNumber));

		builder.setTitle(this.getResources().getString(R.string.app_name));

		builder.setPositiveButton(R.string.ok, new PositiveClickListener(this));

		builder.setNegativeButton(R.string.cancel,
				new NegativeClickListener(this));

		builder.create().show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecar_setup);
		this.waitDialog = new LoadingDialog(this, "");
		initViews();
		// The call after this if/else runs whichever branch was taken, so the activation row ends
		// up visible in both cases.
		if (ECarSession.current != null && ECarSession.current.isMajor) {
			setActivePhoneVisible(false);
		} else {
			hideBandingLayout(false);
			placeholder(false);
			setActivePhoneVisible(true);
		}
		setActivePhoneVisible(true);
	}

	/**
	 * Any exception from dismissing waitDialog during teardown is ignored, so onDestroy still
	 * completes.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (this.waitDialog != null && this.waitDialog.isShowing()) {
			try {
				this.waitDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}
}

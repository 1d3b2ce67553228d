/*
 * Helpers of ECarCarRegistActivity for registering a car, all holding the activity weakly so
 * queued work never keeps a closed screen alive. CarTypeClickListener opens the car-type dialog,
 * and CarTypeSelectListener stores the confirmed type and shows its name. AddCarRunnable builds
 * the registration from the form and the session number and hands it to sendToServer.
 * CarRegistCallback parses the reply, saves the car into ECarSession and posts a success or
 * failure message, and CarRegistHandler shows a toast for it.
 */
package com.calviria.ijiazu.ecar;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.ecar.data.json.ECarCarResultRegist;
import com.calviria.ijiazu.ecar.data.post.ECardCarRegist;
import com.calviria.ijiazu.ui.dialog.BaseDialogListener;
import com.calviria.ijiazu.ui.dialog.ECardCarTypeDialog;
import com.calviria.ijiazu.util.FoUtil;

import java.lang.ref.WeakReference;

/**
 * Former inner classes of ECarCarRegistActivity.
 */
class CarRegistHandler extends Handler {
	private final WeakReference<ECarCarRegistActivity> mActivity;

	CarRegistHandler(ECarCarRegistActivity activity) {
		mActivity = new WeakReference<ECarCarRegistActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ECarCarRegistActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		// Re-enabled on every outcome, so the add button is usable again after success or failure
		// alike.
		thisActivity.addCarButton.setEnabled(true);
		if (msg.what == 2015030101) { // addCarSuccessWhat
			FoUtil.toast(thisActivity.getApplicationContext(), R.string.ecar_addcar_success);
		} else if (msg.arg1 > 0) {
			FoUtil.toast(thisActivity.getApplicationContext(), msg.arg1);
		} else {
			FoUtil.toast(thisActivity.getApplicationContext(), (String) msg.obj);
		}
	}
}

class CarTypeSelectListener implements BaseDialogListener {
	private final WeakReference<ECarCarRegistActivity> mActivity;

	CarTypeSelectListener(ECarCarRegistActivity activity) {
		mActivity = new WeakReference<ECarCarRegistActivity>(activity);
	}

	@Override
	public void onYesClick(int position, Object object) {
		ECarCarRegistActivity thisActivity = mActivity.get();
		// Only a confirm with a selected item changes the type; a null object keeps the previous
		// choice.
		if (thisActivity == null || object == null) return;
		thisActivity.selectedCarType = (ECardCarTypeDialog.CarType) object;
		thisActivity.carTypeView.setText(thisActivity.selectedCarType.typeName);
	}

	@Override
	public void onSelectItem(int position, Object object) {
	}

	@Override
	public void onCancelClick() {
	}
}

class CarTypeClickListener implements View.OnClickListener {
	private final WeakReference<ECarCarRegistActivity> mActivity;

	CarTypeClickListener(ECarCarRegistActivity activity) {
		mActivity = new WeakReference<ECarCarRegistActivity>(activity);
	}

	@Override
	public void onClick(View v) {
		ECarCarRegistActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		thisActivity.carTypeDialog.show();
	}
}

class AddCarRunnable implements Runnable {
	private final WeakReference<ECarCarRegistActivity> mActivity;
	/**
	 * Built once in the constructor, so later edits to the form do not affect a queued task.
	 */
	private final ECardCarRegist regist = new ECardCarRegist();

	AddCarRunnable(ECarCarRegistActivity activity, String carNumber, String carType, String frame, String engine,
			String registNum) {
		mActivity = new WeakReference<ECarCarRegistActivity>(activity);
		// The owner number is read from ECarSession.config at construction time, not when the task
		// runs.
		regist.Mobile = ECarSession.config.localNumber;
		regist.CarCode = carNumber.trim();
		regist.CarType = carType;
		regist.Vin = frame;
		regist.EngineNum = engine;
		regist.RegistNum = registNum;
	}

	@Override
	public void run() {
		ECarCarRegistActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		thisActivity.sendToServer(regist, new CarRegistCallback(thisActivity));
	}
}

/**
 * On success the car the server registered is saved into the session config.
 */
class CarRegistCallback extends ECarSession.ECardRegistDataSource {
	private final WeakReference<ECarCarRegistActivity> mActivity;

	CarRegistCallback(ECarCarRegistActivity activity) {
		mActivity = new WeakReference<ECarCarRegistActivity>(activity);
	}

	@Override
	public void onResult(String result) {
		ECarCarRegistActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		ECarCarResultRegist json = null;
		// Unparseable JSON is treated like a missing reply.
		try {
			json = new Gson().fromJson(result, ECarCarResultRegist.class);
		} catch (Exception e) {
			json = null;
		}
		if (json == null || !json.success || json.data == null) {
			// Server text, when present, is posted directly as addCarFailWhat; otherwise the
			// activity's generic failure path is used.
			if (json != null && !FoUtil.isEmptyString(json.errorMessage)) {
				Message msg = thisActivity.handler.obtainMessage(2015030102, json.errorMessage); // addCarFailWhat
				thisActivity.handler.sendMessage(msg);
			} else {
				thisActivity.sendAddCarFail();
			}
			return;
		}
		// The session fields come from the server's reply, not from the form, and saveConfig then
		// persists them as the saved card.
		ECarSession.config.carCode = json.data.carCode;
		ECarSession.config.carType = json.data.carType;
		ECarSession.config.vin = json.data.vin;
		ECarSession.config.engineNum = json.data.engineNum;
		ECarSession.config.registNum = json.data.registNum;
		ECarSession.config.city = json.data.city;
		ECarSession.config.province = json.data.province;
		ECarSession.saveConfig();
		// Sent only after the config is saved, so the success toast never appears for an unsaved
		// car.
		thisActivity.handler.sendEmptyMessage(2015030101); // addCarSuccessWhat
	}

	@Override
	public void onError(Exception e) {
		ECarCarRegistActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		thisActivity.sendAddCarFail();
	}
}

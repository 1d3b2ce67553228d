/*
 * Helpers of ECarCarViolationActivity for the violation query. ViolationSearchClickListener calls
 * startSearch. ViolationSearchTask calls ECarApi.getPeccancy with the session number and the car
 * details, then posts the parsed result or a failure. ViolationHandler shows the result or a toast
 * on the UI thread, and ViolationPagerAdapter pages prepared views.
 */
package com.calviria.ijiazu.ecar;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.calviria.ijiazu.ecar.data.json.ECarCarResultViolation;
import com.calviria.ijiazu.util.FoUtil;
import com.synedex.api.service.ECarApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Former inner classes of ECarCarViolationActivity.
 */
class ViolationHandler extends Handler {
	private final WeakReference<ECarCarViolationActivity> mActivity;

	ViolationHandler(ECarCarViolationActivity activity) {
		mActivity = new WeakReference<ECarCarViolationActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ECarCarViolationActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		// Re-enabled on every outcome so another search can start.
		thisActivity.searchButton.setEnabled(true);
		// Any message other than the result is a failure: one with text shows that text as a
		// toast, and a bare one calls showResult(null).
		if (msg.what == 2015030701) { // msgViolationResult
			thisActivity.showResult((ECarCarResultViolation) msg.obj);
		} else if (msg.obj != null) {
			FoUtil.toast(thisActivity.getApplicationContext(), (String) msg.obj);
		} else {
			thisActivity.showResult(null);
		}
	}
}

class ViolationSearchClickListener implements View.OnClickListener {
	private final WeakReference<ECarCarViolationActivity> mActivity;

	ViolationSearchClickListener(ECarCarViolationActivity activity) {
		mActivity = new WeakReference<ECarCarViolationActivity>(activity);
	}

	@Override
	public void onClick(View v) {
		ECarCarViolationActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		thisActivity.startSearch();
	}
}

/**
 * One page a violation, in the order given.
 */
class ViolationPagerAdapter extends PagerAdapter {
	/**
	 * Views are created by the caller and the adapter only attaches and detaches them, so each
	 * must have no other parent when instantiated.
	 */
	private final ArrayList<View> views;

	ViolationPagerAdapter(ECarCarViolationActivity activity, ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view returned by instantiateItem, so it is removed directly.
		container.removeView((View) object);
	}
}

class ViolationSearchTask implements Runnable {
	private final WeakReference<ECarCarViolationActivity> mActivity;
	/**
	 * Copied at construction, so a queued search uses the values that were given when it was
	 * created.
	 */
	private final String carCode, carType, carVin, engineNum, registNum;

	ViolationSearchTask(ECarCarViolationActivity activity, String carCode, String carType, String carVin,
			String engineNum, String registNum) {
		mActivity = new WeakReference<ECarCarViolationActivity>(activity);
		this.carCode = carCode;
		this.carType = carType;
		this.carVin = carVin;
		this.engineNum = engineNum;
		this.registNum = registNum;
	}

	@Override
	public void run() {
		ECarCarViolationActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		// Any exception, in the call or in parsing, becomes a failure with no reason text.
		ECarCarResultViolation result = null;
		try {
			result = new Gson().fromJson(ECarApi.getPeccancy(thisActivity.getApplicationContext(),
					ECarSession.config.localNumber, carCode, carType, carVin, engineNum, registNum),
					ECarCarResultViolation.class);
		} catch (Exception e) {
			result = null;
		}
		// Unlike the rule search, success here needs only the success flag, not a data field.
		if (result != null && result.success) {
			thisActivity.handler.sendMessage(thisActivity.handler.obtainMessage(2015030701, result));
		} else {
			// msgViolationFail, with the server's reason when it gave one
			thisActivity.handler.sendMessage(thisActivity.handler.obtainMessage(2015030702,
					result == null || FoUtil.isEmptyString(result.errorMessage) ? null : result.errorMessage));
		}
	}
}

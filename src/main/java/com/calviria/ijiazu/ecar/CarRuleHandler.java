/*
 * Helpers of ECarCarRuleActivity for looking up a car rule by a typed prefix. RuleClickListener
 * starts searchRule. SearchRuleRunnable calls ECarApi.getCarRule with the session number and posts
 * either the parsed rule as 2015030701 or an empty 2015030702. CarRuleHandler re-enables the
 * search button and passes the rule, or null on failure, to showRuleResult.
 */
package com.calviria.ijiazu.ecar;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.calviria.ijiazu.ecar.data.json.ECarCarResultRule;
import com.synedex.api.service.ECarApi;

import java.lang.ref.WeakReference;

/**
 * Former inner classes of ECarCarRuleActivity.
 */
class CarRuleHandler extends Handler {
	private final WeakReference<ECarCarRuleActivity> mActivity;

	CarRuleHandler(ECarCarRuleActivity activity) {
		mActivity = new WeakReference<ECarCarRuleActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ECarCarRuleActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		// Re-enabled before the result is shown, so a failed search can be retried at once.
		thisActivity.searchButton.setEnabled(true);
		// searchSuccessWhat carries the rule; searchFailWhat shows the failure toast.
		thisActivity.showRuleResult(msg.what == 2015030701 ? (ECarCarResultRule) msg.obj : null);
	}
}

class RuleClickListener implements View.OnClickListener {
	private final WeakReference<ECarCarRuleActivity> mActivity;

	RuleClickListener(ECarCarRuleActivity activity) {
		mActivity = new WeakReference<ECarCarRuleActivity>(activity);
	}

	@Override
	public void onClick(View v) {
		ECarCarRuleActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		thisActivity.searchRule();
	}
}

class SearchRuleRunnable implements Runnable {
	private final WeakReference<ECarCarRuleActivity> mActivity;
	private final String qianzui;

	SearchRuleRunnable(ECarCarRuleActivity activity, String qianzui) {
		mActivity = new WeakReference<ECarCarRuleActivity>(activity);
		this.qianzui = qianzui;
	}

	@Override
	public void run() {
		ECarCarRuleActivity thisActivity = mActivity.get();
		if (thisActivity == null) return;
		ECarCarResultRule rule = null;
		// Network errors and malformed JSON are both caught and end as the failure message.
		try {
			rule = new Gson().fromJson(ECarApi.getCarRule(thisActivity.getApplicationContext(),
					ECarSession.config.localNumber, qianzui), ECarCarResultRule.class);
		} catch (Exception e) {
			rule = null;
		}
		// A reply counts only when it parses, is marked success and carries data; anything else
		// posts the empty failure message.
		if (rule != null && rule.success && rule.data != null) {
			thisActivity.handler.sendMessage(thisActivity.handler.obtainMessage(2015030701, rule));
		} else {
			thisActivity.handler.sendEmptyMessage(2015030702);
		}
	}
}

package com.calviria.ijiazu.bindDevice;

import com.google.gson.Gson;
import com.calviria.ijiazu.util.PreferenceUtil;
import com.calviria.ijiazu.util.http.ApiResult;
import com.calviria.ijiazu.util.http.HttpResult;
import com.calviria.ijiazu.util.http.OnRequestCompleteListener;

import java.lang.ref.WeakReference;

/**
 * Server reply to a bind-manage request: on ErrCode 9 the uid's bind state (false) is stored in prefs.
 */
class UnbindCallback implements OnRequestCompleteListener {
	private final WeakReference<BindDeviceActivity> ref;
	private final String uid;

	UnbindCallback(BindDeviceActivity activity, String uid) {
		ref = new WeakReference<BindDeviceActivity>(activity);
		this.uid = uid;
	}

	@Override
	public void onComplete(HttpResult result) {
		if (result == null || !result.isSuccess() || result.getValue() == null) {
			return;
		}
		try {
			ApiResult r = new Gson().fromJson(result.getValue(), ApiResult.class);
			if (r != null && r.isSuccess()) {
				PreferenceUtil.putBoolean(uid, false);
			}
		} catch (Exception e) {
			BindDeviceActivity.Error("bind reply", e);
		}
	}
}

/*
 * Parses the bind-manage HTTP reply with Gson into ApiResult. Only when both the transport and the
 * API report success does it write the bound flag under the uid key in PreferenceUtil. Subclasses
 * only choose which flag value is written.
 */
package com.calviria.ijiazu.bindDevice;

import com.google.gson.Gson;
import com.calviria.ijiazu.util.PreferenceUtil;
import com.calviria.ijiazu.util.http.ApiResult;
import com.calviria.ijiazu.util.http.HttpResult;
import com.calviria.ijiazu.util.http.OnRequestCompleteListener;

/**
 * Server reply to a bind-manage request: on ErrCode 9 the uid's bind state is stored in prefs
 * (true for a bind; UnbindCallback stores false).
 */
class BindCallback implements OnRequestCompleteListener {
	private final String uid;
	private final boolean bound;

	BindCallback(BindDeviceActivity activity, String uid) {
		this(activity, uid, true);
	}

	BindCallback(BindDeviceActivity activity, String uid, boolean bound) {
		this.uid = uid;
		this.bound = bound;
	}

	@Override
	public void onComplete(HttpResult result) {
		// A failed transport or an empty body leaves the stored state unchanged.
		if (result == null || !result.isSuccess() || result.getValue() == null) {
			return;
		}
		try {
			ApiResult r = new Gson().fromJson(result.getValue(), ApiResult.class);
			if (r != null && r.isSuccess()) {
				PreferenceUtil.putBoolean(uid, bound);
			}
		} catch (Exception e) {
			// Malformed JSON is logged through BindDeviceActivity.Error rather than thrown to the
			// caller.
			BindDeviceActivity.Error("bind reply", e);
		}
	}
}

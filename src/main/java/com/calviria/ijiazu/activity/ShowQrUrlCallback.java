/*
 * Receives the result of the QR picture-URL request. Failure posts 2015120198 to the activity's
 * mHandler. Success with a non-empty url starts getCodeBitmap and builds huodong_url.
 */
package com.calviria.ijiazu.activity;

import com.calviria.ijiazu.huodong.LightAction;
import com.calviria.ijiazu.util.FoUtil;

class ShowQrUrlCallback implements LightAction.ICodePicAction {
	final ShowQRActivity activity;

	ShowQrUrlCallback(ShowQRActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFail() {
		activity.mHandler.sendEmptyMessage(2015120198);
	}
	@Override
	public void onSuccess(String url) {
		FoUtil.printLog(activity.TAG + " getPicUrl()  onSuccess()");
		if (!FoUtil.isEmptyString(url)) {
			activity.getCodeBitmap(url);
			// The base comes from the ijiazu.share system property or its built-in default, and
			// from_id is the account's Mobile value.
			activity.huodong_url = System.getProperty("ijiazu.share", "http://203.0.113.10") + "/Share?from_id="
					+ activity.accountInfo.Mobile;
		} else {
			FoUtil.printErrorLog(activity.TAG + " getPicUrl()  onSuccess() url == null");
		}
	}
}

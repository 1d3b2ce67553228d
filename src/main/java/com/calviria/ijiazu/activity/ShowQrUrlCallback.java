package com.calviria.ijiazu.activity;

import com.calviria.ijiazu.huodong.CodePicCallback;
import com.calviria.ijiazu.util.FoUtil;

/**
 * Receives the picture URL for ShowQRActivity. A failure posts the same message code that
 * CodeBitmapLoader posts when its download fails.
 */
class ShowQrUrlCallback implements CodePicCallback {
	final ShowQRActivity activity;

	ShowQrUrlCallback(ShowQRActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFail() {
		activity.handler.sendEmptyMessage(2015120198);
	}
	@Override
	public void onSuccess(String url) {
		FoUtil.printLog(activity.logTag + " getPicUrl()  onSuccess()");
		// An empty url is only logged. No failure message is posted, so the activity hears neither
		// outcome.
		if (!FoUtil.isEmpty(url)) {
			activity.loadQrCode(url);
			activity.qrPageUrl = "http://203.0.113.1/Share?from_id="
					+ activity.accountInfo.Mobile;
		} else {
			FoUtil.printErrorLog(activity.logTag + " getPicUrl()  onSuccess() url == null");
		}
	}
}

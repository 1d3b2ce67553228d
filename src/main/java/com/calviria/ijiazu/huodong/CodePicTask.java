/*
 * Runs requestCodeUrl on a worker thread and maps its result to the callback: an empty URL means
 * onFail, anything else means onSuccess. The callbacks therefore run off the main thread, and a
 * null callback is skipped.
 */
package com.calviria.ijiazu.huodong;

import com.calviria.ijiazu.util.FoUtil;

final class CodePicTask implements Runnable {
	final String phone;
	final String url;
	final CodePicCallback callback;

	CodePicTask(String phone, String url, CodePicCallback callback) {
		this.phone = phone;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {

		FoUtil.printLog("LightAction getCodePic phone:" + phone);

		String codeURL =CodePicFetcher.requestCodeUrl(url, phone);

		if (callback != null) {
			if (FoUtil.isEmpty(codeURL)) {
				FoUtil.printLog("LightAction getCodePic codeURL:onFail");
				callback.onFail();
			} else {
				FoUtil.printLog("LightAction getCodePic codeURL:" + codeURL);
				callback.onSuccess(codeURL);
			}
		}
	}
}

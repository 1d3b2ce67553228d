/*
 * Callback that ignores both success and failure, for requests whose outcome nobody reads.
 */
package com.calviria.ijiazu.huodong;

final class EmptyCodePicCallback implements CodePicCallback {

	@Override
	public void onSuccess(String url) {
	}

	@Override
	public void onFail() {
	}
}

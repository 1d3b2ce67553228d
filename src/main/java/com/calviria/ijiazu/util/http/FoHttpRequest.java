/*
 * Wraps ApiRequest.post and turns its HttpResult into an HttpAsyncResponse for the caller's
 * callback.
 */
package com.calviria.ijiazu.util.http;

/**
 * 异步HTTP请求 (A name of ApiRequest.post): posts param as the signed JSON form of ApiRequest and
 * hands the outcome to complete as an HttpAsyncResponse.
 */
public class FoHttpRequest {

	public static void doHttpPost(String uri, Object param, final HttpRequestComplete complete) {
		ApiRequest.post(uri, param, new OnRequestCompleteListener() {
			@Override
			public void onComplete(HttpResult result) {
				HttpAsyncResponse resp = new HttpAsyncResponse();
				// The value is copied even on failure, so complete gets the failed flag and any
				// body together. A null complete still sends the request.
				if (!result.isSuccess()) {
					resp.setFailed();
				}
				resp.setValue(result.getValue());
				if (complete != null) {
					complete.onComplete(resp);
				}
			}
		});
	}
}

/*
 * Receives the outcome of a code-picture request: a URL, or failure.
 */
package com.calviria.ijiazu.huodong;

public interface CodePicCallback {

	public void onSuccess(String url);

	public void onFail();
}

/*
 * Reports whether navigation started; a failure carries the navigation type, status and message.
 */
package com.calviria.ijiazu.navisdk;

public interface INaviListener {
	public void onSuccess();

	public void onFail(int naviType, int status, String msg);
}

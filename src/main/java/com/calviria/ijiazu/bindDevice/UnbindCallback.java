/*
 * Passes false as the bound flag, so a successful unbind reply records the uid as unbound.
 */
package com.calviria.ijiazu.bindDevice;

/**
 * Server reply to an unbind request: on ErrCode 9 the uid's bind state (false) is stored in prefs.
 */
class UnbindCallback extends BindCallback {
	UnbindCallback(BindDeviceActivity activity, String uid) {
		super(activity, uid, false);
	}
}

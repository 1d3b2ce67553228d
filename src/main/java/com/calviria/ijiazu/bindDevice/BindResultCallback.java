/*
 * Only passes the uid through, so a successful reply stores true exactly as a fresh bind does.
 */
package com.calviria.ijiazu.bindDevice;

/**
 * Server reply to the binding re-sent after a reconnection: stored as BindCallback does.
 */
class BindResultCallback extends BindCallback {
	BindResultCallback(BindDeviceActivity activity, String uid) {
		super(activity, uid);
	}
}

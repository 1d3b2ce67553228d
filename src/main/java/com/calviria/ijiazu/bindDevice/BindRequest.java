/*
 * Plain data holder with package-visible fields and no behaviour; unset fields stay zero or null.
 */
package com.calviria.ijiazu.bindDevice;

/**
 * Body of /mapi/device/account/bind/manage/: action 1 binds, -1 unbinds, 0 re-sends the binding.
 */
class BindRequest {
	String phone;
	String macAddress;
	String uid;
	int type;
	int action;
}

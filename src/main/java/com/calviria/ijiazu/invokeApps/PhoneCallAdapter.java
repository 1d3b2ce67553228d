/*
 * Declares the hooks a phone-call handler implements: lifecycle, single click, double click and
 * long press, an idle check, and BLE link changes.
 */
package com.calviria.ijiazu.invokeApps;

import android.content.Context;

public interface PhoneCallAdapter {

	void initialize(Context mContext);

	void release(Context mContext);

	void singleClicked(Context mContext);

	void doubleClicked(Context mContext);

	void longPressed(Context mContext);

	boolean isIdleState();

	void onBleStateChanged(boolean connected);
}

/*
 * On each broadcast, checks whether the GPS provider is enabled. When GPS is on and no request is
 * held, it starts a single FoLocation request, whose listener destroys it and clears the field
 * after the first location arrives. When GPS is off, any held request is destroyed.
 */
package com.calviria.ijiazu.navisdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.FoLocation;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.LocationListener;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.util.FoUtil;

public class GpsStatusReceiver extends BroadcastReceiver {
	FoLocation location = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isOpened = ((LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE))
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		onGpsStatusChanged(context, isOpened);

	}

	private void onGpsStatusChanged(Context context, boolean isOpened) {
		if (isOpened) {
			FoUtil.printLog("onGpsStatusChanged True");
			// The null check stops a second request from starting while one is still pending.
			if (location == null)
				location = new FoLocation(context, null, 0, true,
						new LocationListener() {
							@Override
							public void onGetLocation(Address address) {
								if (location != null) {
									try {
										location.destroyLocation();
									} catch (Exception e) {
										e.printStackTrace();
									}
									location = null;
								}
							}
						});
		} else {
			FoUtil.printLog("onGpsStatusChanged false");
			stopLocation();
		}
	}

	private void stopLocation() {
		if (location != null) {

			// A failing destroyLocation is only logged, so the field is still cleared and a later
			// enable can start a fresh request.
			try {
				location.destroyLocation();
			} catch (Exception e) {
				e.printStackTrace();
			}

			location = null;
		}
	}
}

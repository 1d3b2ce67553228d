// Stand-in for the Baidu location SDK's LocationClient, over Android's LocationManager: each fix
// from GPS or network becomes a BDLocation whose city and province come from the nearest place
// of the stand-in places file.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import stubs.places.Place;
import stubs.places.Places;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private LocationManager manager;
    private boolean started;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }
        @Override
        public void onProviderEnabled(String provider) { }
        @Override
        public void onProviderDisabled(String provider) { }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    /** Asks LocationManager for updates (interval = scan span, one fix when none) and reports the last known fix at once. */
    public void start() {
        if (started) return;
        started = true;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        long interval = Math.max(option.scanSpan, 1000);
        Location last = null;
        String[] providers = option.openGps
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER};
        for (String p : providers) {
            try {
                if (!manager.isProviderEnabled(p)) continue;
                manager.requestLocationUpdates(p, interval, 0, androidListener, Looper.getMainLooper());
                Location l = manager.getLastKnownLocation(p);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: no fixes from it
            }
        }
        if (last != null) {
            final Location fix = last;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(fix);
                }
            });
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void stop() {
        started = false;
        if (manager != null) {
            try {
                manager.removeUpdates(androidListener);
            } catch (SecurityException e) {
                // nothing registered
            }
        }
    }

    void deliver(Location location) {
        if (!started || location == null) return;
        BDLocation bd = new BDLocation();
        // The coordinates are Android's WGS-84 values as given, and option.coorType is ignored,
        // unlike the Baidu SDK, which returns them in the requested coordinate type.
        bd.setLatitude(location.getLatitude());
        bd.setLongitude(location.getLongitude());
        bd.setRadius(location.getAccuracy());
        bd.setDirection(location.getBearing());
        bd.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        if (option.needAddress) {
            Place p = Places.nearest(bd.getLatitude(), bd.getLongitude());
            if (p != null) {
                bd.setCity(p.city);
                bd.setProvince(p.province);
                bd.setAddrStr(p.address);
            }
        }
        for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
            l.onReceiveLocation(bd);
        }
        if (option.scanSpan < 1000) stop();
    }

    /**
     * Coordinate conversion. "bd09ll2gcj" turns Baidu BD-09 into GCJ-02 (the published inverse
     * of the BD-09 offset); other types are returned unchanged.
     */
    public static BDLocation getBDLocationInCoorType(BDLocation source, String type) {
        BDLocation out = new BDLocation();
        out.setCity(source.getCity());
        out.setProvince(source.getProvince());
        double lat = source.getLatitude(), lng = source.getLongitude();
        if ("bd09ll2gcj".equals(type)) {
            double[] g = Places.bdToGcj(lat, lng);
            lat = g[0];
            lng = g[1];
        } else if ("gcj2bd09ll".equals(type)) {
            double[] g = Places.gcjToBd(lat, lng);
            lat = g[0];
            lng = g[1];
        }
        out.setLatitude(lat);
        out.setLongitude(lng);
        return out;
    }
}

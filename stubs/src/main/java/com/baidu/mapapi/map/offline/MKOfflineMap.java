// Stand-in for the Baidu map SDK's MKOfflineMap: the city list comes from the stand-in places
// file; a started download advances 10% every 200 ms on the main looper and each step is
// reported to the listener (TYPE_DOWNLOAD_UPDATE, cityID) until it is finished, paused or removed.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.places.Places;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_NEW_OFFLINE = 6;
    public static final int TYPE_VER_UPDATE = 4;
    static final long STEP_MS = 200;

    private MKOfflineMapListener listener;
    private final Map<Integer, MKOLUpdateElement> elements = new LinkedHashMap<Integer, MKOLUpdateElement>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    /** Cities of the places file; cities of one province (other than a municipality) come as children of a province record. */
    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
        java.util.Map<String, MKOLSearchRecord> provinces = new LinkedHashMap<String, MKOLSearchRecord>();
        for (Places.City c : Places.cities()) {
            MKOLSearchRecord r = new MKOLSearchRecord();
            r.cityID = c.id;
            r.cityName = c.name;
            r.size = c.size;
            r.cityType = 2;
            if (c.province.equals(c.name)) {
                list.add(r);
                continue;
            }
            MKOLSearchRecord p = provinces.get(c.province);
            if (p == null) {
                p = new MKOLSearchRecord();
                p.cityID = 10000 + provinces.size();
                p.cityName = c.province;
                p.cityType = 1;
                p.childCities = new ArrayList<MKOLSearchRecord>();
                provinces.put(c.province, p);
                list.add(p);
            }
            p.childCities.add(r);
            p.size += r.size;
        }
        return list;
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return elements.isEmpty() ? null : new ArrayList<MKOLUpdateElement>(elements.values());
    }

    public MKOLUpdateElement getUpdateInfo(int cityId) {
        return elements.get(cityId);
    }

    public boolean start(final int cityId) {
        Places.City c = Places.city(cityId);
        if (c == null || destroyed) return false;
        MKOLUpdateElement e = elements.get(cityId);
        if (e == null) {
            e = new MKOLUpdateElement();
            e.cityID = cityId;
            e.cityName = c.name;
            e.serversize = c.size;
            elements.put(cityId, e);
        }
        if (e.status == MKOLUpdateElement.FINISHED || e.status == MKOLUpdateElement.DOWNLOADING) return false;
        e.status = MKOLUpdateElement.DOWNLOADING;
        step(cityId);
        return true;
    }

    private void step(final int cityId) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MKOLUpdateElement e = elements.get(cityId);
                if (destroyed || e == null || e.status != MKOLUpdateElement.DOWNLOADING) return;
                e.ratio = Math.min(100, e.ratio + 10);
                e.size = (int) ((long) e.serversize * e.ratio / 100);
                if (e.ratio >= 100) e.status = MKOLUpdateElement.FINISHED;
                if (listener != null) listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityId);
                if (e.status == MKOLUpdateElement.DOWNLOADING) step(cityId);
            }
        }, STEP_MS);
    }

    public boolean pause(int cityId) {
        MKOLUpdateElement e = elements.get(cityId);
        if (e == null || e.status != MKOLUpdateElement.DOWNLOADING) return false;
        e.status = MKOLUpdateElement.SUSPENDED;
        return true;
    }

    public boolean remove(int cityId) {
        // This only forgets the record, so a pending step then finds nothing and stops; the SDK's
        // remove also deletes the city's downloaded map data.
        return elements.remove(cityId) != null;
    }

    /**
     * This only stops further steps and drops the listener; the SDK's destroy also releases its
     * offline map engine.
     */
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}

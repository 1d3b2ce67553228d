// Stand-in for the Baidu map SDK's BaiduMap: keeps the map state (centre, zoom, my location,
// info window, listeners) that the app sets; nothing is drawn. performMapClick etc. let a driver
// tap the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    private MapStatus status = new MapStatus(12f, null);
    private MyLocationData myLocation;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private MyLocationConfiguration locationConfiguration;
    private InfoWindow infoWindow;
    private OnMapClickListener clickListener;
    private OnMapLongClickListener longClickListener;

    public float getMaxZoomLevel() { return 19f; }
    public float getMinZoomLevel() { return 3f; }
    public MapStatus getMapStatus() { return status; }

    public void setMapStatus(MapStatusUpdate update) {
        if (update != null) status = update.apply(status);
    }

    /**
     * The status applies at once, without the animation the Baidu map runs.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public void setMyLocationData(MyLocationData data) { myLocation = data; }
    public MyLocationData getLocationData() { return myLocation; }
    public void setMyLocationConfigeration(MyLocationConfiguration c) { locationConfiguration = c; }
    public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }
    public void showInfoWindow(InfoWindow window) { infoWindow = window; }
    public void setOnMapClickListener(OnMapClickListener l) { clickListener = l; }
    public void setOnMapLongClickListener(OnMapLongClickListener l) { longClickListener = l; }

    /**
     * Only the info window is dropped, because markers from addOverlay are not tracked; Baidu's
     * clear() removes every overlay from the map.
     */
    public void clear() {
        infoWindow = null;
    }

    public Marker addOverlay(OverlayOptions options) {
        return options == null ? null : options.create();
    }

    /** Driver hook: a tap on the map at point. */
    public void performMapClick(LatLng point) {
        if (clickListener != null) clickListener.onMapClick(point);
    }

    /** Driver hook: a tap on a named place of the map. */
    public boolean performPoiClick(MapPoi poi) {
        return clickListener != null && clickListener.onMapPoiClick(poi);
    }

    /** Driver hook: a long press on the map at point. */
    public void performMapLongClick(LatLng point) {
        if (longClickListener != null) longClickListener.onMapLongClick(point);
    }

    /** Driver hook: a tap on the shown info window. */
    public void performInfoWindowClick() {
        if (infoWindow != null && infoWindow.listener != null) infoWindow.listener.onInfoWindowClick();
    }
}

// Stand-in for the Baidu map SDK's Marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    private LatLng position;
    private BitmapDescriptor icon;

    Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng p) { position = p; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor i) { icon = i; }
    /**
     * Empty here; the SDK takes the marker off the map.
     */
    public void remove() { }
}

// Stand-in for the Baidu map SDK's MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newLatLng(LatLng point) { return new MapStatusUpdate(null, point); }
    public static MapStatusUpdate newLatLngZoom(LatLng point, float zoom) { return new MapStatusUpdate(zoom, point); }
    public static MapStatusUpdate zoomTo(float zoom) { return new MapStatusUpdate(zoom, null); }
    public static MapStatusUpdate newMapStatus(MapStatus s) { return new MapStatusUpdate(s.zoom, s.target); }
}

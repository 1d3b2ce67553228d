// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of zoom and/or centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final Float zoom;
    final LatLng target;

    MapStatusUpdate(Float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
    }

    MapStatus apply(MapStatus s) {
        float z = zoom == null ? s.zoom : Math.max(3f, Math.min(19f, zoom));
        return new MapStatus(z, target == null ? s.target : target);
    }
}

// Stand-in for the Baidu navigation SDK core: guidance map controller: keeps zoom level and traffic layer state.
package com.baidu.navisdk.comapi.mapcontrol;

import android.content.Context;
import android.os.Bundle;

import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

public class BNMapController {
    private static BNMapController instance;
    private int level = 16;
    private boolean traffic;
    private boolean its;
    private final MapController controller = new MapController();

    public static synchronized BNMapController getInstance() {
        if (instance == null) instance = new BNMapController();
        return instance;
    }

    public static synchronized void destory() { instance = null; }

    public MapGLSurfaceView initMapView(Context context, Bundle bundle) { return new MapGLSurfaceView(context); }
    public void zoomIn() { level = Math.min(20, level + 1); }
    public void zoomOut() { level = Math.max(3, level - 1); }
    public void onResume() { }
    public void onPause() { }
    public void switchITSMode(boolean on) { its = on; }
    public void showTrafficMap(boolean on) { traffic = on; }
    public MapController getMapController() { return controller; }

    public static class MapController {
        private final BaseMap baseMap = new BaseMap();
        public BaseMap getBaseMap() { return baseMap; }
    }

    public static class BaseMap {
        public boolean ShowLayerByID(int id, boolean show) { return true; }
        public boolean UpdateLayerByID(int id) { return true; }
    }
}

// Stand-in for the Baidu navigation SDK core: holder of the guidance map view.
package com.baidu.navisdk.comapi.mapcontrol;

import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

public class BNMapViewFactory {
    private static final BNMapViewFactory INSTANCE = new BNMapViewFactory();
    private MapGLSurfaceView view;

    public static BNMapViewFactory getInstance() { return INSTANCE; }
    public void attachMapView(MapGLSurfaceView v) { view = v; }
    public void dettachMapView() { view = null; }
    public MapGLSurfaceView getMainMapView() { return view; }
}

// Stand-in for the Baidu navigation SDK core: location manager of the engine.
package com.baidu.navisdk.comapi.geolocate;

public class BNGeoLocateManager {
    public static void destory() { }
}

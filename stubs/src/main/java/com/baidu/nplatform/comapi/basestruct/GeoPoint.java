// Stand-in for the Baidu navigation SDK core: a point in 1e5 units.
package com.baidu.nplatform.comapi.basestruct;

public class GeoPoint {
    private int latitudeE6;
    private int longitudeE6;

    public GeoPoint() { }
    public GeoPoint(int longitudeE6, int latitudeE6) { this.longitudeE6 = longitudeE6; this.latitudeE6 = latitudeE6; }
    public int getLatitudeE6() { return latitudeE6; }
    public void setLatitudeE6(int v) { latitudeE6 = v; }
    public int getLongitudeE6() { return longitudeE6; }
    public void setLongitudeE6(int v) { longitudeE6 = v; }
}

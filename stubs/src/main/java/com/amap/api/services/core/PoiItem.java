// Stand-in for the AMap search SDK's PoiItem: one found place.
package com.amap.api.services.core;

public class PoiItem {
    private final String id;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private String provinceName;
    private String cityName;
    private String adName;
    private int distance = -1;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.id = id;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() { return point; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String v) { provinceName = v; }
    public String getCityName() { return cityName; }
    public void setCityName(String v) { cityName = v; }
    public String getAdName() { return adName; }
    /** Metres from the centre of a bound search, -1 otherwise. */
    public int getDistance() { return distance; }
    public void setDistance(int d) { distance = d; }
    public void setAdName(String v) { adName = v; }
}

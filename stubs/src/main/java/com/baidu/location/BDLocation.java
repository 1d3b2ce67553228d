// Stand-in for the Baidu location SDK's BDLocation: one position fix with its city and province.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeNone = 0;

    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private int locType = TypeNone;
    private String city;
    private String province;
    private String addrStr;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
    public float getDirection() { return direction; }
    public void setDirection(float direction) { this.direction = direction; }
    public int getLocType() { return locType; }
    public void setLocType(int locType) { this.locType = locType; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public void setAddrStr(String addrStr) { this.addrStr = addrStr; }

    @Override
    public String toString() {
        return "BDLocation{" + latitude + "," + longitude + " " + city + "}";
    }
}

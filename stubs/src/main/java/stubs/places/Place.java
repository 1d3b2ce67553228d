// Part of the stand-ins for the Baidu and AMap map/search SDKs: one place of places.tsv.
package stubs.places;

public class Place {
    public final String name;
    public final String address;
    public final String city;
    public final String province;
    public final double latitude;
    public final double longitude;

    public Place(String name, String address, String city, String province, double latitude, double longitude) {
        this.name = name;
        this.address = address;
        this.city = city;
        this.province = province;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Unique id made from the name and position (the SDKs' uid). */
    public String uid() {
        return Integer.toHexString((name + latitude + "," + longitude).hashCode());
    }
}

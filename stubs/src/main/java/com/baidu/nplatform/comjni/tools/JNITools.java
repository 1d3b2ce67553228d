// Stand-in for the Baidu navigation SDK core: coordinate conversions of the native library, in Java (WGS-84 to GCJ-02 by the published formula; Mercator on a sphere of radius 6378137 m). Results in a Bundle as LLx (longitude or x) and LLy.
package com.baidu.nplatform.comjni.tools;

import android.os.Bundle;

public class JNITools {
    private static final double A = 6378245.0, EE = 0.00669342162296594323, R = 6378137.0;

    public static Bundle WGS2GCJ(double lng, double lat) {
        double dLat = tLat(lng - 105.0, lat - 35.0), dLng = tLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI, magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return b(lng + dLng, lat + dLat);
    }

    public static Bundle LL2MC(double lng, double lat) {
        double x = Math.toRadians(lng) * R;
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * R;
        Bundle out = new Bundle();
        out.putDouble("MCx", x);
        out.putDouble("MCy", y);
        return out;
    }

    public static Bundle MC2LL(int x, int y) {
        double lng = Math.toDegrees(x / R);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2);
        return b(lng, lat);
    }

    private static Bundle b(double x, double y) {
        Bundle out = new Bundle();
        out.putDouble("LLx", x);
        out.putDouble("LLy", y);
        return out;
    }

    private static double tLat(double x, double y) {
        double r = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return r;
    }

    private static double tLng(double x, double y) {
        double r = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return r;
    }
}

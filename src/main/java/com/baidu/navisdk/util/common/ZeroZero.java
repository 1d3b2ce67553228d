/*
 * Converts coordinates between longitude/latitude, the metric system and other coordinate systems
 * by calling native JNITools routines and repackaging their Bundle results. bala1, bala2 and bala3
 * never return null: a null result or a thrown error yields a Bundle of zeros. bala4 to bala7
 * rescale results by 100000 into ints, truncating toward zero. bala5 to bala7 have no try/catch,
 * so native errors propagate, while a null result leaves the GeoPoint as its no-arg constructor
 * made it.
 */
package com.baidu.navisdk.util.common;

import android.os.Bundle;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comjni.tools.JNITools;

/**
 * 作为0,0和坐标系转化的常用类。
 */
public class ZeroZero {
    /**
     * bd09ll 百度经纬度坐标
     */
    public static final String BD09LL = "bd09ll";
    /**
     * bd09meter 百度米制坐标
     */
    public static final String BD09MC = "bd09mc";
    /**
     * gcj02 国测局坐标
     */
    public static final String GCJ02 = "gcj02";
    /**
     * wgs84 WGS GPS坐标
     */
    public static final String WGS84 = "wgs84";

    /**
     * 从经纬度转换成米。
     * @return bundle, 包含 MCx,MCy.
     */
    public static Bundle bala1(double ll_x, double ll_y) {
        Bundle bundle;
        try {
            // Any Throwable from the native call is caught, falling through to the zero fallback
            // below.
            bundle = JNITools.LL2MC(ll_x, ll_y);
            if (bundle != null) {
                return bundle;
            }

        } catch (Throwable th) {
        }

        bundle = new Bundle();
        bundle.putInt("MCx", 0);
        bundle.putInt("MCy", 0);
        return bundle;
    }

    /**
     * 从经纬度转换为米，其中输入坐标的单位为1/100000.
     * @param ll_x 经度
     * @param ll_y 纬度
     * @return bundle, 包含MCx,MCy.
     */
    public static Bundle bala2(int ll_x, int ll_y) {
        // Inputs are in 1/100000 degree, e.g. 11640000 becomes 116.4 before conversion.
        double x = (double) ll_x / 100000;
        double y = (double) ll_y / 100000;

        Bundle bundle;
        try {
            bundle = JNITools.LL2MC(x, y);
            if (bundle != null) {
                return bundle;
            }

        } catch (Throwable th) {
        }

        bundle = new Bundle();
        bundle.putInt("MCx", 0);
        bundle.putInt("MCy", 0);
        return bundle;
    }

    /**
     * 从米制单位转换成经纬度。
     * @return Bundle, 包含 LLx,LLy.
     */
    public static Bundle bala3(int mc_x, int mc_y) {
        Bundle bundle;
        try {
            bundle = JNITools.MC2LL(mc_x, mc_y);
            if (bundle != null) {
                return bundle;
            }

        } catch (Throwable th) {
        }

        bundle = new Bundle();
        // Fallback values are doubles here, unlike the int zeros of bala1 and bala2.
        bundle.putDouble("LLx", 0);
        bundle.putDouble("LLy", 0);
        return bundle;
    }


    /**
     * 从米制单位转换成经纬度。
     * @return Bundle, 包含 LLx,LLy. 单位为1/100000.
     */
    public static Bundle bala4(int mc_x, int mc_y){
        Bundle bundle = bala3(mc_x, mc_y);

        int x;
        int y;

        if(bundle == null){
            bundle = new Bundle();
            x = 0;
            y = 0;
            bundle.putInt("LLx", x);
            bundle.putInt("LLy", y);
        }else{
            // Scales degrees to 1/100000 and truncates toward zero, e.g. 116.5 becomes 11650000
            // and -0.000019 becomes -1. putInt then replaces the double under the same key, so
            // callers must read LLx and LLy with getInt.
            x = (int) (bundle.getDouble("LLx") * 100000);
            y = (int) (bundle.getDouble("LLy") * 100000);
            bundle.putInt("LLx", x);
            bundle.putInt("LLy", y);
        }

        return bundle;
    }

    /**
     * WGS84转换国测局坐标。
     * @param latitude 纬度
     * @param longitude 经度
     * @return GeoPoint
     */
    public static GeoPoint bala5(double latitude, double longitude) {
        GeoPoint geoPoint = new GeoPoint();
        // Arguments go latitude first; in the result LLx is read as longitude and LLy as latitude.
        Bundle bundle = JNITools.WGS2GCJ(latitude, longitude);
        if (bundle != null) {
            int longitudeE6 = (int) (bundle.getDouble("LLx") * 100000);
            int latitudeE6 = (int) (bundle.getDouble("LLy") * 100000);
            geoPoint.setLatitudeE6(latitudeE6);
            geoPoint.setLongitudeE6(longitudeE6);
        }
        return geoPoint;
    }

    /**
     * bd09ll转换gcj02。
     * @param latitude 纬度
     * @param longitude 经度
     * @return 国测局坐标
     */
    public static GeoPoint bala6(double latitude, double longitude) {
        GeoPoint geoPoint = new GeoPoint();
        Bundle bundle = JNITools.BD2GCJ(latitude, longitude);
        if (bundle != null) {
            int longitudeE6 = (int) (bundle.getDouble("LLx") * 100000);
            int latitudeE6 = (int) (bundle.getDouble("LLy") * 100000);
            geoPoint.setLatitudeE6(latitudeE6);
            geoPoint.setLongitudeE6(longitudeE6);
        }
        return geoPoint;
    }

    /**
     * 坐标系转换。
     * @param type 目标的坐标系类型
     * @param x 经度
     * @param y 纬度
     */
    public static GeoPoint bala7(int type, double x, double y) {
        GeoPoint geoPoint = new GeoPoint();

        // type is passed unchanged to the native call, which decides what values it accepts.
        Bundle bundle = JNITools.CoordSysChangeByType(type, x, y);
        if (bundle != null) {
            // This native result uses the keys x and y, read as longitude and latitude
            // respectively.
            int longitudeE6 = (int) (bundle.getDouble("x") * 100000);
            int latitudeE6 = (int) (bundle.getDouble("y") * 100000);
            geoPoint.setLatitudeE6(latitudeE6);
            geoPoint.setLongitudeE6(longitudeE6);
        }

        return geoPoint;
    }
}

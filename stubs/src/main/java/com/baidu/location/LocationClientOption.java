// Stand-in for the Baidu location SDK's LocationClientOption: the options LocationClient reads.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    boolean openGps;
    String coorType = "gcj02";
    boolean needAddress;
    LocationMode mode = LocationMode.Hight_Accuracy;
    int scanSpan;

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    /**
     * The mode is never read in this stub; the Baidu SDK uses it to choose positioning sources.
     */
    public void setLocationMode(LocationMode mode) { this.mode = mode; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public int getScanSpan() { return scanSpan; }
}

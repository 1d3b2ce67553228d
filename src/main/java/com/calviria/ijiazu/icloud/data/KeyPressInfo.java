/*
 * Holds one key press record, posted as part of a JSON array; coordinates are set only for key
 * code 8.
 */
package com.calviria.ijiazu.icloud.data;

public class KeyPressInfo {
    public String DeviceID;
    public String AID;
    public int KeyCode;
    public int ActionCode;
    public String KeyName;
    public String ActionName;
    public String AppName;
    public long PressTime;
    public double Longitude;
    public double Latitude;
    public int CoordType;
    public String Result;
    public int VersionCode;
    public String MobileID;
}

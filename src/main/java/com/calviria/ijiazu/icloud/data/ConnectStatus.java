/*
 * Holds one device connection session: identity, connect and disconnect times, battery, app
 * version, network, phone ID and the time the record was added. reset puts times and numbers back
 * to zero, strings to empty and Network to "Unknown".
 */
package com.calviria.ijiazu.icloud.data;

public class ConnectStatus {
    public String DeviceID;
    public String AID;
    public long ConnectTime;//ConnectTime时间戳，精度为毫秒
    public long DisconnectTime;//disconnectTime的时间戳，精度为毫秒
    public int BatteryLevel;//手机电量
    public int VersionCode;
    public String VersionName;
    public String Network;
    public String MobileID;
    public long AddTime;//record add time.

    /** Reset all to default value.*/
    public void reset() {
        DeviceID = "";
        AID = "";
        ConnectTime = 0;
        DisconnectTime = 0;
        BatteryLevel = 0;
        VersionCode = 0;
        VersionName = "";
        Network = "Unknown";
        MobileID = "";
        AddTime = 0;
    }
}

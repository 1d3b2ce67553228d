/*
 * Holds one bound device entry; Gson reads and writes it by these field names.
 */
package com.calviria.ijiazu.bindDevice;

public class BindDeviceInfo {
    public String KeyCode;
    public String SecretCode;
    public String Mobile= null;
    public long AddTime = 0;
    public long UpdateTime = 0;
    public int Status;
    public int Flag;
}

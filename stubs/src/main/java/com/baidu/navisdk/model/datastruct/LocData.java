// Stand-in for the Baidu navigation SDK core: a location sample.
package com.baidu.navisdk.model.datastruct;

public class LocData {
    public double latitude;
    public double longitude;
}

// Stand-in for the Baidu navigation SDK core: a sensor sample.
package com.baidu.navisdk.model.datastruct;

public class SensorData {
    public float direction;
}

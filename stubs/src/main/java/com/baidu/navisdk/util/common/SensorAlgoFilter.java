// Stand-in for the Baidu navigation SDK core: heading smoothing.
package com.baidu.navisdk.util.common;

public class SensorAlgoFilter {
    private float last = Float.NaN;

    public float execute(float value) {
        last = Float.isNaN(last) ? value : (last * 3 + value) / 4;
        return last;
    }
}

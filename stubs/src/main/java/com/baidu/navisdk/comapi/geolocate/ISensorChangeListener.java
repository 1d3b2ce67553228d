// Stand-in for the Baidu navigation SDK core: sensor listener.
package com.baidu.navisdk.comapi.geolocate;

import android.hardware.SensorEvent;

public interface ISensorChangeListener {
    void onSensorChange(SensorEvent event);
}

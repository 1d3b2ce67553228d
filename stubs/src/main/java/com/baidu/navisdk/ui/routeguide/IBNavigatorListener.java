// Stand-in for the Baidu navigation SDK core: guidance events listener.
package com.baidu.navisdk.ui.routeguide;

import com.baidu.navisdk.model.datastruct.LocData;
import com.baidu.navisdk.model.datastruct.SensorData;

public interface IBNavigatorListener {
    void onYawingRequestStart();
    void onYawingRequestSuccess();
    void notifyViewModeChanged(int viewMode);
    void notifyStartNav();
    void notifyLoacteData(LocData locData);
    void notifySensorData(SensorData sensorData);
    void onPageJump(int jumpTiming, Object arg);
    void notifyGPSStatusData(int status);
    void notifyNmeaData(String nmea);
    void notifyOtherAction(int actionType, int param1, int param2, Object obj);
}

// Stand-in for the Baidu navigation SDK core: engine sensor source (keeps its listeners).
package com.baidu.navisdk.util.logic;

import android.app.Activity;

import com.baidu.navisdk.comapi.geolocate.ISensorChangeListener;

import java.util.ArrayList;
import java.util.List;

public class BNSysSensorManager {
    private static final BNSysSensorManager INSTANCE = new BNSysSensorManager();
    private final List<ISensorChangeListener> listeners = new ArrayList<ISensorChangeListener>();

    public static BNSysSensorManager getInstance() { return INSTANCE; }
    public void initSensor(Activity a) { }
    public void uninitSensor() { }
    public void addSensorChangeListener(ISensorChangeListener l) { if (!listeners.contains(l)) listeners.add(l); }
    public void removeSensorChangeListener(ISensorChangeListener l) { listeners.remove(l); }
}

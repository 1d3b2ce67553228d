// Stand-in for the Baidu navigation SDK core: guidance voice settings.
package com.baidu.navisdk.comapi.routeguide;

public class BNRouteGuider {
    private static final BNRouteGuider INSTANCE = new BNRouteGuider();
    private int voiceMode;

    public static BNRouteGuider getInstance() { return INSTANCE; }
    public void setVoiceMode(int mode) { voiceMode = mode; }
    public void setElecCameraSpeak(boolean b) { }
    public void setSpeedCameraSpeak(boolean b) { }
    public void setSaftyDriveSpeak(boolean b) { }
    public void setRoadConditionSpeak(boolean b) { }
    public void setStraightDirectSpeak(boolean b) { }
}

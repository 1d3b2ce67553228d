// Stand-in for the Baidu navigation SDK core: navigation settings.
package com.baidu.navisdk.comapi.setting;

import android.content.Context;

public class BNSettingManager {
    private static int voiceMode;

    public static void init(Context c) { }
    public static int getPrefSearchMode() { return 0; }
    public static void setVoiceMode(int m) { voiceMode = m; }
    public static int getVoiceMode() { return voiceMode; }
    public static boolean isElecCameraSpeakEnable() { return true; }
    public static boolean isSpeedCameraSpeakEnable() { return true; }
    public static boolean isSaftyDriveSpeakEnable() { return true; }
    public static boolean isRoadConditionSpeakEnable() { return true; }
    public static boolean isStraightDirectSpeakEnable() { return true; }
}

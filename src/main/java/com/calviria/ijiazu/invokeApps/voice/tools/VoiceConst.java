/*
 * Holds Chinese phrase constants for navigation and nearby-search voice input.
 */
package com.calviria.ijiazu.invokeApps.voice.tools;

public class VoiceConst {
    public static String CONST_PLACE = "导航到建外soho";
    public static String CONST_PLACE_NAVI = "导航";
    public static String CONST_PLACE_NEAR = "附近";
}

/*
 * Phrase constants matched against recognized text; they are public and not final.
 */
package com.calviria.ijiazu.invokeApps.voice.tools;

public class VoiceKeywords {
	public static String TARGET_SOHO = "导航到建外soho";

	public static String NAV_KEYWORD = "导航";

	public static String NEARBY_KEYWORD = "附近";
}

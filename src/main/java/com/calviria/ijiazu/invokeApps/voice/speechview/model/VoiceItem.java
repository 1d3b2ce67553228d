/*
 * Common base for list entries, told apart only by the type code.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview.model;

public class VoiceItem {
	public int type;//1联系人  2 POI
}

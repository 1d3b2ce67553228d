/*
 * Pairs a local track's name with a saved seek position.
 */
package com.calviria.ijiazu.music.api.data;

public class LocalRecord {

	public String localMusicName;
	public long seekRecord;

}

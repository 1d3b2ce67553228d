/*
 * Carries one album entry from a network search result. print() sends a header and then each field
 * to MusicSDKTools.printLog as a "name:value" line in declaration order, so unset fields show as
 * null or 0.
 */
package com.calviria.ijiazu.music.api.data.search;

import com.calviria.ijiazu.music.api.util.MusicSDKTools;

public class NetWorkAlbum {

	public long album_id;
	public String album_name;
	public String album_logo;
	public int artist_id;
	public String artist_name;
	/**
	 * print() shows gmt_publish as the raw long number.
	 */
	public long gmt_publish;
	public int song_count;
	public String company;
	public String language;
	public int cd_count;

	public void print() {
		MusicSDKTools.printLog("======NetWorkAlbums======");
		MusicSDKTools.printLog("album_id:" + album_id);
		MusicSDKTools.printLog("album_name:" + album_name);
		MusicSDKTools.printLog("album_logo:" + album_logo);
		MusicSDKTools.printLog("artist_id:" + artist_id);
		MusicSDKTools.printLog("artist_name:" + artist_name);
		MusicSDKTools.printLog("gmt_publish:" + gmt_publish);
		MusicSDKTools.printLog("song_count:" + song_count);
		MusicSDKTools.printLog("company:" + company);
		MusicSDKTools.printLog("language:" + language);
		MusicSDKTools.printLog("cd_count:" + cd_count);
	}
}

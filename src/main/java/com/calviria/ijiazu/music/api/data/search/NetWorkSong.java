/*
 * Carries one song entry from a network search result and is used as an element of
 * SearchData.songs. print() sends a header and then the song, artist, album and track fields as
 * "name:value" lines to MusicSDKTools.printLog.
 */
package com.calviria.ijiazu.music.api.data.search;

import com.calviria.ijiazu.music.api.util.MusicSDKTools;

public class NetWorkSong {
	public long song_id;
	public String song_name;
	public int artist_id;
	public String artist_name;
	public String artist_logo;
	public int album_id;
	public String album_name;
	public String album_logo;
	public int length;
	public int track;
	public int cd_serial;
	public int music_type;
	public NetWorkPermission permission;
	public String singers;
	public String quality;
	public long expire;

	public void print() {
		MusicSDKTools.printLog("======NetWorkSong======");
		MusicSDKTools.printLog("song_id:" + song_id);
		MusicSDKTools.printLog("song_name:" + song_name);
		MusicSDKTools.printLog("artist_id:" + artist_id);
		MusicSDKTools.printLog("artist_name:" + artist_name);
		MusicSDKTools.printLog("artist_logo:" + artist_logo);
		MusicSDKTools.printLog("singers:" + singers);
		MusicSDKTools.printLog("album_id:" + album_id);
		MusicSDKTools.printLog("album_name:" + album_name);
		MusicSDKTools.printLog("album_logo:" + album_logo);
		MusicSDKTools.printLog("length:" + length);
		MusicSDKTools.printLog("track:" + track);
		MusicSDKTools.printLog("cd_serial:" + cd_serial);
		MusicSDKTools.printLog("music_type:" + music_type);
		// permission is concatenated directly. It prints as null, or as Object's default toString,
		// because NetWorkPermission defines none.
		MusicSDKTools.printLog("permission:" + permission);
	}
}

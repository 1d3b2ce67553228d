/*
 * Carries the full detail for one song, including the listen_file playback address, its expire
 * timestamp, play volume and lyric data, and SongDetail holds it as its data field. print() sends
 * a header and then each field as a "name:value" line to MusicSDKTools.printLog, putting the song
 * fields before the playback and lyric fields.
 */
package com.calviria.ijiazu.music.api.data.search;

import com.calviria.ijiazu.music.api.util.MusicSDKTools;

public class NetWorkSongDetail {
	public long song_id;
	public String song_name;
	/**
	 * artist_id and album_id are long here, while NetWorkSong declares them as int.
	 */
	public long artist_id;
	public String artist_name;
	public String artist_logo;
	
	public long album_id;
	public String album_name;
	public String album_logo;
	
	public String listen_file;//播放地址
	public int length;//总时间
	public int track;
	public int cd_serial;
	public int music_type;
	/**
	 * permission prints as null or as Object's default toString, since NetWorkPermission has no
	 * toString of its own.
	 */
	public NetWorkPermission permission;
	public String singers;
	
	public String quality;
	public long expire;//url 有效时间时间戳
	public double play_volume;
	public int lyric_type;//歌词类型
	/**
	 * print() outputs the whole lyric string in a single printLog call.
	 */
	public String lyric;//歌词文件
	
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
		MusicSDKTools.printLog("usic_type:" + music_type);
		MusicSDKTools.printLog("permission:" + permission);
		MusicSDKTools.printLog("listen_file:" + listen_file);
		MusicSDKTools.printLog("music_type:" + music_type);
		MusicSDKTools.printLog("quality:" + quality);
		MusicSDKTools.printLog("expire:" + expire);
		MusicSDKTools.printLog("play_volume:" + play_volume);
		MusicSDKTools.printLog("lyric_type:" + lyric_type);
		MusicSDKTools.printLog("lyric:" + lyric);
	}
}

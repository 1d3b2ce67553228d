/*
 * Carries one collect list from a network search result. print() sends a header and then its
 * fields as "name:value" lines to MusicSDKTools.printLog, and expands the tag array into separate
 * lines.
 */
package com.calviria.ijiazu.music.api.data.search;

import com.calviria.ijiazu.music.api.util.MusicSDKTools;

public class NetWorkCollect {
	public long list_id;
	public String collect_name;
	public String collect_logo;
	public int song_count;
	public String user_name;
	public String author_avatar;
	public int play_count;
	public int user_id;
	public long gmt_create;
	public String description;
	public String[] tag_array;

	public void print() {
		MusicSDKTools.printLog("======NetWorkCollects======");
		MusicSDKTools.printLog("list_id:" + list_id);
		MusicSDKTools.printLog("collect_name:" + collect_name);
		MusicSDKTools.printLog("song_count:" + song_count);
		MusicSDKTools.printLog("user_name:" + user_name);
		MusicSDKTools.printLog("author_avatar:" + author_avatar);
		MusicSDKTools.printLog("play_count:" + play_count);
		MusicSDKTools.printLog("user_id:" + user_id);
		MusicSDKTools.printLog("gmt_create:" + gmt_create);
		MusicSDKTools.printLog("description:" + description);
		// A null tag_array and a zero-length one both print the single line "tag_array: NULL".
		// Otherwise each tag gets its own "tag_array:" line, so two tags give two lines.
		if (tag_array != null && tag_array.length > 0) {
			for (int i = 0; i < tag_array.length; i++) {
				MusicSDKTools.printLog("tag_array:" + tag_array[i]);
			}
		} else {
			MusicSDKTools.printLog("tag_array: NULL");
		}
	}
}

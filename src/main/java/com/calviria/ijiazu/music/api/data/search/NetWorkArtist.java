/*
 * Carries one artist entry from a network search result. print() sends a header and then each
 * field as a "name:value" line to MusicSDKTools.printLog, with unset fields shown as null or 0.
 */
package com.calviria.ijiazu.music.api.data.search;

import com.calviria.ijiazu.music.api.util.MusicSDKTools;

public class NetWorkArtist {

	public long artist_id;
	public String artist_name;
	public String artist_logo;
	public int count_likes;
	public String area;
	public String english_name;
	public int recommends;
	public String gender;
	public int category;

	public void print() {
		// The header shows where one artist's lines start when several artists are printed in a
		// row.
		MusicSDKTools.printLog("======NetWorkArtists======");
		MusicSDKTools.printLog("artist_id:" + artist_id);
		MusicSDKTools.printLog("artist_name:" + artist_name);
		MusicSDKTools.printLog("artist_logo:" + artist_logo);
		MusicSDKTools.printLog("count_likes:" + count_likes);
		MusicSDKTools.printLog("area:" + area);
		MusicSDKTools.printLog("english_name:" + english_name);
		MusicSDKTools.printLog("recommends:" + recommends);
		MusicSDKTools.printLog("gender:" + gender);
		MusicSDKTools.printLog("category:" + category);
	}
}

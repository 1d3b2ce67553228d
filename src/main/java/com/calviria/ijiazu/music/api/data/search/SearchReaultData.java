/*
 * Models a search response: request id, state, message and a SearchData block with counts plus
 * lists of songs, albums, artists and collects. print() walks the tree from the top down. It
 * prints state and message, then calls SearchData.print, which calls print on each non-null list
 * entry.
 */
package com.calviria.ijiazu.music.api.data.search;

import com.calviria.ijiazu.music.api.util.MusicSDKTools;

import java.util.List;

public class SearchReaultData {
	public String request_id;
	/**
	 * state starts at -1, so an object whose state is never assigned keeps -1 instead of Java's
	 * default 0.
	 */
	public int state = -1;
	public String message;
	public SearchData data;

	public void print() {
		MusicSDKTools.printLog("======SearchReaultData======");
		MusicSDKTools.printLog("state:" + state);
		MusicSDKTools.printLog("message:" + message);
		if (data != null) {
			data.print();
		} else {
			MusicSDKTools.printLog("SearchData is null");
		}

	}

	/**
	 * The counts are separate fields, and print() outputs them without comparing them to the list
	 * sizes.
	 */
	public static class SearchData {
		public int song_count;
		public int album_count;
		public int artist_count;
		public int collect_count;

		public List<NetWorkSong> songs;
		public List<NetWorkAlbum> albums;
		public List<NetWorkArtist> artists;
		public List<NetWorkCollect> collects;

		public void print() {
			MusicSDKTools.printLog("======SearchData======");
			MusicSDKTools.printLog("song_count:" + song_count);
			MusicSDKTools.printLog("album_count:" + album_count);
			MusicSDKTools.printLog("artist_count:" + artist_count);
			MusicSDKTools.printLog("collect_count:" + collect_count);
			// All four list blocks follow one pattern. A null or empty list prints a single "is
			// null" line. A null element prints its index, for example "NetWorkSong[2]: is null",
			// and the loop then goes on to the next element.
			if (songs != null && songs.size() > 0) {
				for (int i = 0; i < songs.size(); i++) {
					NetWorkSong s = songs.get(i);
					if (s != null) {
						s.print();
					} else {
						MusicSDKTools.printLog("NetWorkSong[" + i + "]: is null");
					}
				}
			} else {
				MusicSDKTools.printLog("songs: is null");
			}
			if (albums != null && albums.size() > 0) {
				for (int i = 0; i < albums.size(); i++) {
					NetWorkAlbum a = albums.get(i);
					if (a != null) {
						a.print();
					} else {
						MusicSDKTools.printLog("NetWorkAlbum[" + i + "]: is null");
					}
				}
			} else {
				MusicSDKTools.printLog("albums: is null");
			}
			if (artists != null && artists.size() > 0) {
				for (int i = 0; i < artists.size(); i++) {
					NetWorkArtist ar = artists.get(i);
					if (ar != null) {
						ar.print();
					} else {
						MusicSDKTools.printLog("NetWorkArtist[" + i + "]: is null");
					}
				}
			} else {
				MusicSDKTools.printLog("artists: is null");
			}
			if (collects != null && collects.size() > 0) {
				for (int i = 0; i < collects.size(); i++) {
					NetWorkCollect c = collects.get(i);
					if (c != null) {
						c.print();
					} else {
						MusicSDKTools.printLog("NetWorkCollect[" + i + "]: is null");
					}
				}
			} else {
				MusicSDKTools.printLog("collects: is null");
			}
		}
	}

}

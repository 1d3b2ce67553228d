/*
 * Represents one song for the player as an IFBaseSong, taking name, artist and album from its own
 * fields or from an attached OnlineSong, depending on musicType. Local records turn empty text
 * into "", network records turn a missing onlineSong into "", and any other musicType makes these
 * getters return null.
 */
package com.calviria.ijiazu.music.api.data;

import com.calviria.ijiazu.music.api.util.MusicSDKTools;
import com.selvanix.sdk.entities.IFBaseSong;

public class MusicRecord implements IFBaseSong {
	public static final int LocalMusic = 1;
	public static final int NetworkMusic = 2;
	public long id;
	public String songName;
	public String songAlbum;
	public String songArtist;
	public String picWebLink;
	public String musicLocalLink;
	public int musicType = LocalMusic;
	public OnlineSong onlineSong;

	public MusicRecord() {
		// The id is time-based, so two records built in the same millisecond get the same value.
		id = System.currentTimeMillis();
		musicLocalLink = null;
	}

	public String getAlbum() {
		if(musicType==LocalMusic){
			if (MusicSDKTools.isEmptyString(songAlbum)) {
				return "";
			} else {
				return songAlbum;
			}
		}else if(musicType==NetworkMusic){
			if (onlineSong == null) {
				return "";
			} else {
				return onlineSong.getAlbumName();
			}
		}

		return null;
	}

	public String getArtistName() {
		if(musicType==LocalMusic){
			if (MusicSDKTools.isEmptyString(songArtist)) {
				return "";
			} else {
				return songArtist;
			}
		}else if(musicType==NetworkMusic){
			if (onlineSong == null) {
				return "";
			} else {
				return onlineSong.getArtistName();
			}
		}

		return null;
	}

	@Override
	public String getListenFile() {
		// Returns musicLocalLink whatever musicType is, so it stays null until a caller sets it.
		return musicLocalLink;
	}

	public String getSongName() {
		if(musicType==LocalMusic) {
			if (MusicSDKTools.isEmptyString(songName)) {
				return "";
			} else {
				return songName;
			}
		}else if(musicType==NetworkMusic){
			if (onlineSong == null) {
				return "";
			} else {
				return onlineSong.getSongName();
			}
		}

		return null;
	}
}

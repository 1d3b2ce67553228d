/*
 * Converts music intents from a recognition result into a MusicInfo query. controllMusic
 * upper-cases the operation into an IflyOperation and picks a parser: SEARCH reads the
 * semantic.slots object, while PLAY and the SEARCH_* variants read semantic.intent. Operations
 * without a parser, or a result with too few fields, give null.
 */
package com.calviria.ijiazu.speech.analyze;

import android.content.Context;

import com.calviria.ijiazu.speech.constant.IflyOperation;
import com.calviria.ijiazu.speech.constant.IflyType;
import com.calviria.ijiazu.speech.model.MusicInfo;
import com.calviria.ijiazu.speech.util.SpeechUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechMusicAnalyze {
	private static Context context;
	private static String TAG = "SpeechMusicAnalyze";
	private static SpeechMusicAnalyze instance = new SpeechMusicAnalyze();

	/**
	 * Stores c in the static context shared by the single instance and returns that instance.
	 */
	public static SpeechMusicAnalyze getMusicAnalyze(Context c) {
		context = c;
		return instance;
	}

	public MusicInfo controllMusic(JSONObject j, String operation)
			throws JSONException {
		MusicInfo musicInfo = null;
		// An operation name with no matching constant makes valueOf throw
		// IllegalArgumentException, which this method does not catch.
		IflyOperation type = IflyOperation.valueOf(operation.toUpperCase());
		switch (type.getValue()) {
		case IflyType.SEARCH:
			musicInfo = playMusic(j);
			break;
		case IflyType.PLAY:
			musicInfo = playUscMusic(j);
			break;
		case IflyType.SEARCH_SONG:
		case IflyType.SEARCH_ALBUM:
		case IflyType.SEARCH_ARTIST:
		case IflyType.SEARCH_RANDOM:
		case IflyType.SEARCH_BILLBOARD:
			musicInfo = playUscMusic(j);
			break;
		default:

			break;
		}
		return musicInfo;
	}

	public MusicInfo playMusic(JSONObject j) throws JSONException {
		MusicInfo musicInfo = null;
		JSONObject semantic = j.getJSONObject("semantic");
		// Without a slots object no MusicInfo is built; a missing semantic object throws
		// JSONException to the caller.
		if (!semantic.isNull("slots")) {
			JSONObject intent = semantic.getJSONObject("slots");
			String songName = SpeechUtils.getNodeValue(intent, "song");// 歌名
			String artistName = SpeechUtils.getNodeValue(intent, "artist");// 歌手名
			String albumName = SpeechUtils.getNodeValue(intent, "album");// 专辑名
			// The query joins song, artist and album with spaces and trims the result, e.g. values
			// "A", "B" and "" give "A B"; genre is passed as null.
			String queryString = (songName + " " + artistName + " " + albumName)
					.trim();
			if (queryString != null && queryString.length() > 0) {
				musicInfo = new MusicInfo(null, songName, artistName,
						albumName, queryString);
			}
		}

		return musicInfo;
	}

	public MusicInfo playUscMusic(JSONObject j) throws JSONException {
		MusicInfo musicInfo = null;

		JSONObject semantic = j.getJSONObject("semantic");
		if (!semantic.isNull("intent")) {
			JSONObject intent = semantic.getJSONObject("intent");

			String songName = SpeechUtils.getNodeValue(intent, "song");// 歌名
			String songArtist = SpeechUtils.getNodeValue(intent, "artist");// 歌手名

			String songAlbum = SpeechUtils.getNodeValue(intent, "album");// 专辑名
			String songGenre = SpeechUtils.getNodeValue(intent, "genre");// 流派
			String queryString = SpeechUtils.getNodeValue(intent, "keyword");

			SpeechUtils.printLog(TAG, "－－－－－song--->" + songName);
			SpeechUtils.printLog(TAG, "－－－－－artist--->" + songArtist);
			SpeechUtils.printLog(TAG, "－－－－－album--->" + songAlbum);
			SpeechUtils.printLog(TAG, "－－－－－genre--->" + songGenre);
			SpeechUtils.printLog(TAG, "－－－－－keywords--->" + queryString);
			// At least one of keyword, song or artist is needed; genre or album alone leave the
			// result null.
			if (queryString != null || songName != null || songArtist != null) {
				musicInfo = new MusicInfo(songGenre, songName, songArtist,
						songAlbum, queryString);
			}

		}

		return musicInfo;
	}
}

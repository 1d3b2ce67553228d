/*
 * Turns a semantic JSON response into a MusicSearchRequest, reading song, artist and album either
 * from semantic.slots or from semantic.intent, which also supplies genre and keyword.
 * parseByOperation picks the source from the SpeechIntent code of the operation name, and each
 * parser returns null when it finds nothing usable. One shared instance serves all callers.
 */
package com.calviria.ijiazu.speech.analyze;

import android.content.Context;

import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.speech.result.MusicSearchRequest;
import com.calviria.ijiazu.speech.type.SpeechIntent;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicSpeechAnalyzer {

	private static Context context;
	private static MusicSpeechAnalyzer instance = new MusicSpeechAnalyzer();
	private static String logTag = "SpeechMusicAnalyze";

	/**
	 * Each call replaces the shared static context, so the context from the most recent caller is
	 * the one stored.
	 */
	public static MusicSpeechAnalyzer getInstance(Context ctx) {
		context = ctx;
		return instance;
	}

	public MusicSearchRequest parseSlots(JSONObject jsonObject) throws JSONException {

		MusicSearchRequest item = null;

		JSONObject semantic = jsonObject.getJSONObject("semantic");

		if (semantic.isNull("slots") == false) {

			JSONObject slots = semantic.getJSONObject("slots");
			String topic_name = SpeechUtils.optString(slots, "song");
			String artist_name = SpeechUtils.optString(slots, "artist");
			String album_name = SpeechUtils.optString(slots, "album");

			// Joins the three names with spaces and trims, so song "Hello", artist "Band" and
			// album "Live" give the key "Hello Band Live"; only a non-empty key yields a request,
			// which has no genre.
			String key = topic_name + " " + artist_name + " " + album_name;
			key = key.trim();

			if (key != null && key.length() > 0) {
				item = new MusicSearchRequest(null, topic_name, artist_name, album_name, key);
			}
		}

		return item;
	}

	public MusicSearchRequest parseByOperation(JSONObject jsonObject, String operation) throws JSONException {

		MusicSearchRequest item = null;

		// valueOf throws IllegalArgumentException when the upper-cased name is not a SpeechIntent
		// constant, and codes not matched below leave the result null.
		SpeechIntent myOperation = SpeechIntent.valueOf(operation.toUpperCase());

		switch (myOperation.getCode()) {

			case 1101:
				item = parseIntent(jsonObject);
				break;

			case 1102:
				item = parseSlots(jsonObject);
				break;

			case 2031:
			case 2032:
			case 2033:
			case 2034:
			case 2035:
				item = parseIntent(jsonObject);
				break;

		}

		return item;
	}

	public MusicSearchRequest parseIntent(JSONObject jsonObject) throws JSONException {

		MusicSearchRequest item = null;

		JSONObject semantic = jsonObject.getJSONObject("semantic");

		if (semantic.isNull("intent") == false) {

			JSONObject intent = semantic.getJSONObject("intent");
			String topic_name = SpeechUtils.optString(intent,"song");
			String artist_name = SpeechUtils.optString(intent,"artist");
			String album_name = SpeechUtils.optString(intent,"album");
			String genre_name = SpeechUtils.optString(intent,"genre");

			String key = SpeechUtils.optString(intent,"keyword");

			SpeechUtils.log(logTag, "－－－－－song--->" + topic_name);
			SpeechUtils.log(logTag, "－－－－－artist--->" + artist_name);
			SpeechUtils.log(logTag, "－－－－－album--->" + album_name);
			SpeechUtils.log(logTag, "－－－－－genre--->" + genre_name);
			SpeechUtils.log(logTag, "－－－－－keywords--->" + key);

			// Genre or album alone is not enough: a request is built only when keyword, song or
			// artist is non-null.
			if (null != key || null != topic_name || null != artist_name) {
				item = new MusicSearchRequest(genre_name, topic_name, artist_name, album_name, key);
			}

		}

		return item;
	}
}

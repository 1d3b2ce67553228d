/*
 * Holds one song match parsed from recognition JSON, with JSON keys mapped to fields by
 * SerializedName. toString writes the object back to JSON with a default Gson, so null fields are
 * left out.
 */
package com.baidu.music.voice.recongnize;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SongRecognitionResult implements Serializable {

	private static final long serialVersionUID = 6109753139280065792L;

	@SerializedName("musicID")
	public Long songId;

	@SerializedName("title")
	public String title;

	@SerializedName("artist")
	public String artist;

	@SerializedName("album")
	public String album;

	@SerializedName("cost_time")
	public String costTime;

	@SerializedName("cur_time")
	public String currTime;

	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

}

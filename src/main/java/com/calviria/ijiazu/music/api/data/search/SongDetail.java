/*
 * Response wrapper holding a request id, state, message and a NetWorkSongDetail payload.
 */
package com.calviria.ijiazu.music.api.data.search;

public class SongDetail {

	public String request_id;
	public int state;
	public String message;
	public NetWorkSongDetail data;
}

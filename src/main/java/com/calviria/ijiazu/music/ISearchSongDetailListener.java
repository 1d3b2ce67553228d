/*
 * Receives the outcome of a song detail lookup: either the detail or an error code and message.
 */
package com.calviria.ijiazu.music;

import com.calviria.ijiazu.music.api.data.search.NetWorkSongDetail;

public interface ISearchSongDetailListener {

	public void onSuccess(NetWorkSongDetail songDetail);
	
	public void onFail(int errorCode , String errorMsg);
}

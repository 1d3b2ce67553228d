/*
 * Receives the outcome of a music search: either a list of records or a no-match signal.
 */
package com.calviria.ijiazu.music;

import com.calviria.ijiazu.music.api.data.MusicRecord;

import java.util.List;

public interface ISearchListener {
	
	public void getSearchInfos(List<MusicRecord> results);
	
	public void notfindMusic();
}

/*
 * Caches song details per song ID and keeps at most one detail request outstanding per ID.
 * addSongID starts a request through SearchSongs.searchSongDetail only when the ID is neither
 * cached nor already requested. The callback then moves the ID from the request table into the
 * cache on success, or drops it on failure so that a later call can retry.
 */
package com.calviria.ijiazu.music.api.util;

import com.calviria.ijiazu.music.ISearchSongDetailListener;
import com.calviria.ijiazu.music.api.data.search.NetWorkSongDetail;

import java.util.Hashtable;

public class XiaMiMusicLinkCenter {
	
	
	private static XiaMiMusicLinkCenter xiaMiMusicLinkCenter;
	
	// key:songID value:NetWorkSongDetail
	private Hashtable<String, NetWorkSongDetail> musicLinkTable;
	
	//这是个请求表  避免重复请求
	private Hashtable<String, String> requestTable;
	
	
	private XiaMiMusicLinkCenter(){
		musicLinkTable = new Hashtable<String, NetWorkSongDetail>();
		requestTable = new Hashtable<String, String>();	
	}

	public static XiaMiMusicLinkCenter getInstance(){
		if(xiaMiMusicLinkCenter == null){
			xiaMiMusicLinkCenter = new XiaMiMusicLinkCenter();
		}
		return xiaMiMusicLinkCenter;
		
	}	
	
	public synchronized void addSongID(final long songID){
		
		
		if(songID > -1){
			//拒绝添加重复值 
			
			String request = requestTable.get(songID+"");
			NetWorkSongDetail netWorkSongDetail = musicLinkTable.get(songID+"");
			// Skips IDs that are in flight or cached; because the ID is marked before the request
			// starts, a second call made during the request stops here.
			if(MusicSDKTools.isEmptyString(request)&&netWorkSongDetail == null){
				
				requestTable.put(songID+"", songID+"");
				getSongPlayLink(songID);
			}
		}
		
		
		
	}
	
	
	private void getSongPlayLink(final long songID){
		
		SearchSongs.searchSongDetail(songID, new ISearchSongDetailListener() {
			
			@Override
			public void onSuccess(NetWorkSongDetail netWorkSongDetail) {
				// Runs on the search worker thread, outside this object's lock; each Hashtable
				// call synchronizes on its own table.
				musicLinkTable.put(songID+"", netWorkSongDetail);
				requestTable.remove(songID+"");
			}
			
			@Override
			public void onFail(int errorID, String msg) {
				requestTable.remove(songID+"");
			}
		});		
	}
	
}

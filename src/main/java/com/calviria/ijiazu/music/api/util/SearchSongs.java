/*
 * Finds songs for a listener, first in a local database and otherwise through the request layer
 * reached via MusicSDKTools.xiamiSDK, and fetches the details of one song. searchNetWorkMusic
 * turns the three optional search fields into one query string, or into a recommendation request
 * when all three are empty. searchAll, searchSongDetail and searchRecommend each run their request
 * on a new thread, parse the JSON reply with Gson and treat state 0 as success. These three report
 * results and failures to the listener on that worker thread, not on the caller's thread.
 */
package com.calviria.ijiazu.music.api.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.calviria.ijiazu.music.ISearchListener;
import com.calviria.ijiazu.music.ISearchSongDetailListener;
import com.calviria.ijiazu.music.MusicConstan;
import com.calviria.ijiazu.music.api.data.MusicRecord;
import com.calviria.ijiazu.music.api.data.search.Recommend;
import com.calviria.ijiazu.music.api.data.search.SearchReaultData;
import com.calviria.ijiazu.music.api.data.search.SongDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchSongs {
	
	/**
	 * These method names are passed as the first argument of xiamiSDKRequest.
	 */
	private static final String SearchSong="search.songs";
	
	private static final String SearchSongDetail="song.detail";
	
	private static final String SearchAll="search.all";
	
	private static final String RECOMMEND="recommend.scene-songs";
	
	private static final String TAG = "SearchSongs";
	
	/**
	 * Tags chosen by getSearchType and read only by searchNetWorkMusic.
	 */
	private static final int SEARCH_SONGNAME=2015111901;
	
	private static final int SEARCH_ALL=2015111999;
	
	private static final int SEARCH_TXT=2015111904;
	
	
	public static void searchMusicAsync(final Context context,final String songname,final String singer,final String searchtext,final ISearchListener listener) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// The local search gets a null listener so that this method decides what to
				// report: a local hit goes straight to the listener, and the network is queried
				// only when there is none.
				List<MusicRecord> list = MusicSDKTools.searchLoaclDBMusic(context,songname, singer,"",searchtext,null);
				if (list != null && list.size() > 0) {
					
					listener.getSearchInfos(list);
				} else {
					searchNetWorkMusic(context,songname, singer,searchtext, listener);
				}

			}
		});
		t.start();
	}
	
	
	
	public static void searchLocalMusic(final Context context,final String songname,final String singer,final String searchtext,final ISearchListener listener) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// Here the listener is handed to the local search itself, which is then
				// responsible for reporting the result.
				MusicSDKTools.searchLoaclDBMusic(context,songname, singer,"",searchtext,listener);
			}
		});
		t.start();
	}
	
	
	/**
	 * 搜索音乐
	 * 
	 * @param songname
	 * @param singer
	 * @param searchtext
	 * @param listener
	 */
	public static void searchNetWorkMusic(Context context,String songname, String singer,String searchtext,final ISearchListener listener) {
		
		MusicSDKTools.printLog("SearchSongs searchNetWorkMusic()");
		
		// Nulls become empty strings, so getSearchType and the concatenation below never see null.
		if (songname==null) {
			songname="";
		}
		
		if (singer==null) {
			singer="";
		}
		
		if (searchtext==null) {
			searchtext="";
		}
		
		if (MusicSDKTools.isEmptyString(songname)&&MusicSDKTools.isEmptyString(singer)&&MusicSDKTools.isEmptyString(searchtext)) {//推荐
			MusicSDKTools.printLog("SearchSongs searchNetWorkMusic() A");
			searchRecommend(listener);
		}else{
			
			int searchType=getSearchType(songname, singer, searchtext);
			
			// Example: singer "Foo", songname "Bar" and empty searchtext give SEARCH_ALL and the
			// query "Foo Bar". Singer "Foo" alone also gives SEARCH_ALL, and the query becomes
			// "Foo " with a trailing space.
			switch (searchType) {
			case SEARCH_SONGNAME:
				searchAll(songname,listener);
				break;
			case SEARCH_TXT:
				searchAll(searchtext,listener);
				break;
			case SEARCH_ALL:
				searchAll(singer+" "+songname,listener);
				break;
			
			}
		}

		
	}
	
	/**
	 * Free text wins over the other fields. Otherwise any singer gives SEARCH_ALL, and a song name
	 * alone gives SEARCH_SONGNAME. All three empty also yields SEARCH_ALL, but searchNetWorkMusic
	 * sends that case to searchRecommend before calling this.
	 */
	private static int getSearchType(String songname,String singer,String searchtext){
		int type=SEARCH_ALL;
		boolean isAuthor=false ;
		boolean isSongName=false;
		boolean isSearchTxt=false;
		if(!MusicSDKTools.isEmptyString(singer)){
			isAuthor = true;
		}
		
		if (!MusicSDKTools.isEmptyString(songname)) {
			isSongName = true;
		}
		
		if (!MusicSDKTools.isEmptyString(searchtext)) {
			isSearchTxt = true;
		}
		
		
		if (isAuthor||isSongName||isSearchTxt) {
			if (isSearchTxt) {
				type=SEARCH_TXT;
			} else if (isAuthor&&isSongName) {
				type=SEARCH_ALL;
			} else if (isAuthor) {
				type=SEARCH_ALL;
			} else if (isSongName) {
				type=SEARCH_SONGNAME;
			}
		}
		
		
		return type;
	}
	
	
	private static void searchAction(String searchMethod,ISearchListener listener) {
	}
	
	private static void searchAll(final String txt,final ISearchListener listener) {
	
		MusicSDKTools.printLog("searchAll********************"+txt);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> params = new HashMap<String, Object>();

					// With empty text the request goes out with neither key nor limit.
					if (!MusicSDKTools.isEmptyString(txt)) {
						params.put("key", txt);
						params.put("limit", MusicConstan.SearchMusicSize);
					}
					
					String result=MusicSDKTools.xiamiSDK.xiamiSDKRequest(SearchAll, params);
					MusicSDKTools.printLog("searchAll********************"+result);
					Gson gson = new Gson();
					SearchReaultData searchReaultData = gson.fromJson(result,
							SearchReaultData.class);
					// A reply that parses to null or has a non-zero state is reported as
					// notfindMusic, the same callback used when the request or the parsing throws.
					if (searchReaultData != null
							&& (searchReaultData.state==0)) {
						MusicSDKTools.printLog("SearchReaultData get Data");
						if (listener!=null) {
							List<MusicRecord> list = MusicSDKTools.netWorkSongToMusicRecord(searchReaultData.data.songs);
							listener.getSearchInfos(list);
						}
					} else {
						if (listener!=null) {
							listener.notfindMusic();
						}
						MusicSDKTools.printLog("SearchReaultData is null");
					}
					
					
					
				} catch (Exception e) {
					if (listener!=null) {
						listener.notfindMusic();
					}
					MusicSDKTools.printErrorLog("searchAll error");
					e.printStackTrace();
				}
			}

		});
		t.start();
	
	}
	
	
	/**
	 * The lock is held only while the thread is started, so it does not serialise the requests
	 * themselves. A negative songID is only logged, and the listener is never called for it.
	 */
	public synchronized static void searchSongDetail(final long songID,final ISearchSongDetailListener listener) {
		MusicSDKTools.printLog("SearchSongs searchSongDetail start songID:"+songID);
		if (songID<0) {
			MusicSDKTools.printLog("SearchSongs searchSongDetail songID:"+songID);
		}else{
			MusicSDKTools.printLog("SearchSongs searchSongDetail start");
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("song_id", songID);
						
						String result=MusicSDKTools.xiamiSDK.xiamiSDKRequest(SearchSongDetail, params);
						
						
						Log.d("TMP", result);
						
						Gson gson = new Gson();
						SongDetail songDetail = gson.fromJson(result,
								SongDetail.class);
						if (songDetail != null
								&& (songDetail.state==0)) {
							
							if (listener!=null) {
								listener.onSuccess(songDetail.data);
							}
							
							MusicSDKTools.printLog("SearchSongs searchSongDetail success");
							songDetail.data.print();
							
						} else {
							if (listener!=null) {
								// Both a failed reply and an exception report error code 1 with an
								// empty message, so callers cannot tell them apart.
								listener.onFail(1, "");
							}
							MusicSDKTools.printLog("SearchSongs searchSongDetail fail");
							MusicSDKTools.printLog("SearchReaultData is null");
						}
						
						
						
					} catch (Exception e) {
						if (listener!=null) {
							listener.onFail(1, "");
						}
						MusicSDKTools.printErrorLog("  ---------SearchReaultData is null");
						e.printStackTrace();
					}
				}

			});
			t.start();
		}
	
	}
	
	
	public synchronized static void searchRecommend(final ISearchListener listener) {
		MusicSDKTools.printLog("SearchSongs searchRecommend()");
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					// The recommendation request takes no parameters, so null is passed in place
					// of a map.
					String result=MusicSDKTools.xiamiSDK.xiamiSDKRequest(RECOMMEND, null);
					MusicSDKTools.printLog("SearchSongs searchSRecommend>"+result);
					
					Gson gson = new Gson();
					Recommend recommend = gson.fromJson(result,
							Recommend.class);
					if (recommend != null
							&& (recommend.state==0)) {
						
						if (listener!=null) {
							List<MusicRecord> list = MusicSDKTools.netRecommendDataInToMusicRecord(recommend.data.list);
							listener.getSearchInfos(list);
						}
						
						
						MusicSDKTools.printLog("SearchSongs searchSRecommend success");
						
						
					} else {
						if (listener!=null) {
							listener.notfindMusic();
						}
						
						MusicSDKTools.printLog("SearchSongs searchSRecommend fail");
						MusicSDKTools.printLog("searchSRecommend is null");
					}
					
					
					
				} catch (Exception e) {
					if (listener!=null) {
						listener.notfindMusic();
					}
					MusicSDKTools.printErrorLog("  ---------searchSRecommend is null");
					e.printStackTrace();
				}
			}

		});
		t.start();
	
	}

}

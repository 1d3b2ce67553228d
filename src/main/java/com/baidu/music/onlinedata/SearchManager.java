/*
 * Singleton that runs music searches and plays recommended songs for an artist id. Searches cover
 * songs, query suggestions, lyric pictures, artist and album photos, and lyric links. Each lookup
 * has a blocking form and an Async form. The blocking form builds a parameter map and hands it to
 * DataAcquirer. The Async form runs the blocking one inside a Runnable submitted to
 * DataRequestThreadPool and passes the result to a listener. Recommended songs come through
 * CommonAcquire into the inherited handLoadSuccessful or handLoadFailed, and the listen type and
 * ad id stored here are read back by the completion listener when playback ends.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.helper.MusicHelper;
import com.baidu.music.log.OnlineDataLog;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.model.AlbumList;
import com.baidu.music.model.ArtistList;
import com.baidu.music.model.Avatar;
import com.baidu.music.model.FamousSongsList;
import com.baidu.music.model.LrcPicList;
import com.baidu.music.model.Music;
import com.baidu.music.model.SearchResult;
import com.baidu.music.model.SearchSuggestion;
import com.baidu.music.model.TagList;
import com.baidu.music.player.StreamPlayer$OnCompletionListener;
import com.baidu.utils.TextUtil;

import java.util.HashMap;
import java.util.List;

public class SearchManager extends PlayinglistManager {
	/**
	 * Thirty minutes in milliseconds (30 × 60 × 1000 = 1,800,000); only searchMusic passes it to
	 * DataAcquirer.acquire.
	 */
	private static final long VALID_TIME = 30 * 60 * 1000l;

	private static SearchManager instance;

	private Context mContext;
	private OnlineDataLog mOnlineDataLog;
	
	private SearchManager(Context context) {
		super(context);
		mContext = context;
		// searchMusic reports each accepted query through this log instance before sending the
		// request.
		mOnlineDataLog = OnlineDataLog.createInstance(context);
	}

	/**
	 * Returns an existing instance without locking; only when none exists does it lock and check
	 * again, so at most one SearchManager is built. The Context from the first call is the one
	 * kept, and later callers' contexts are ignored.
	 */
	protected static SearchManager getSearchManagerInstance(Context context) {
		if (null != instance) {
			return instance;
		}
		synchronized (SearchManager.class) {
			if (null == instance) {
				instance = new SearchManager(context);
			}
		}
		return instance;
	}

	/**
	 * Variant with no source song, so a failed load reports null to handLoadFailed.
	 */
	private void loadRecommandSongListData(long simiartid) {
		loadRecommandSongListData(simiartid, null);
	}

	/**
	 * Requests recommended songs for an artist id asynchronously. Only onGetRecommandSonglist
	 * acts; the other CommonListener callbacks are empty.
	 */
	private void loadRecommandSongListData(long simiartid, final Music music) {
		CommonAcquire.getCommonInstance(mContext).getRecommandSonglistAsync(
				simiartid, new CommonAcquire$CommonListener() {

					@Override
					public void onGetFamousSonglist(FamousSongsList fsl) {
					}

					@Override
					public void onGetFamousArtistList(ArtistList artistList) {
					}

					@Override
					public void onGetFamousAlbumList(AlbumList albumList) {

					}

					@Override
					public void onGetFamousTagList(TagList tagList) {
					}

					@Override
					public void onGetRecommandSonglist(SearchResult result) {
						// Error code 50000 counts as success. Any other code from a non-null
						// result, or -1 when the result is null, goes to handLoadFailed together
						// with the source song.
						if (result != null
								&& result.getErrorCode() == 50000) {
							List<Music> musicList = result.getItems();
							List<Music> displayList;
							// At most ten songs are played: with 25 items, subList(0, 10) keeps
							// indexes 0–9 as a view over the same list. A null or shorter list
							// passes through unchanged, so handLoadSuccessful may receive null.
							if (null != musicList && musicList.size() > 10) {
								displayList = musicList.subList(0, 10);
							} else {
								displayList = musicList;
							}
							handLoadSuccessful(displayList);
						} else if (result != null) {
							handLoadFailed(result.getErrorCode(), music);
						} else {
							handLoadFailed(-1, music);
						}
					}
				});
	}

	/**
	 * Blocking fetch of lyric-picture data, sent with type 2. With an artist, the query joins song
	 * and artist with "$$" (for example "Song$$Singer"); otherwise it is the song name alone.
	 */
	public LrcPicList getLyricPic(Context context, String songName,
			String artist) {
		String query;
		if (!TextUtil.isEmpty(artist)) {
			query = songName + "$$" + artist;
		} else {
			query = songName;
		}
		HashMap params = new HashMap();
		params.put("query", query);
		params.put("type", 2 + "");

		// The empty LrcPicList is handed to acquire, and the object acquire returns replaces it as
		// the result.
		LrcPicList picList = new LrcPicList();
		DataAcquirer<LrcPicList> dataAcquirer = new DataAcquirer<LrcPicList>();
		picList = dataAcquirer.acquire(mContext, "http://openapi.baidu.com/rest/2.0/music/search/lrcpic?",
				params, picList);
		return picList;
	}

	/**
	 * Runs getLyricPic inside a Runnable on DataRequestThreadPool; with a null listener the
	 * request is not made at all.
	 */
	public void getLyricPicAsync(final Context context, final String songName,
			final String artist, final SearchManager$LrcPicSearchListener listener) {

		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetLrcPic(getLyricPic(context, songName, artist));
				}
			}
		});
	}

	/**
	 * An empty query is never sent; the result carries error code -904 instead.
	 */
	public SearchSuggestion getSearchSuggestion(String query) {
		SearchSuggestion si = new SearchSuggestion();
		if (TextUtil.isEmpty(query)) {
			si.setErrorCode(-904);
		} else {
			HashMap params = new HashMap();
			params.put("query", query);
			DataAcquirer<SearchSuggestion> dataAcquirer = new DataAcquirer<SearchSuggestion>();
			si = dataAcquirer.acquire(mContext,
					"http://openapi.baidu.com/rest/2.0/music/search/suggestion?", params, si);
		}
		return si;
	}

	/**
	 * As with getLyricPicAsync, a null listener skips the request.
	 */
	public void getSearchSuggestionAsync(final String query,
			final SearchManager$SearchListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetSearchSuggestion(getSearchSuggestion(query));
				}
			}
		});
	}

	/**
	 * Installs this class's completion listener, starts the asynchronous load and records listen
	 * type "8" with the artist id as a decimal string, so 1234 becomes "1234".
	 */
	public void playRecommandSongList(long simiartid) {
		setmCompletionListener(mCompletionListener);
		loadRecommandSongListData(simiartid);
		setAdListenTypeAndId("8", simiartid + "");
	}

	/**
	 * Uses the song's mId as the artist id. Long.parseLong throws NumberFormatException when mId
	 * is not a decimal number, before any request starts. The song is passed on so a failed load
	 * can report it, and the completion listener is left as already set.
	 */
	public void playRecommandSongList(Music music) {
		loadRecommandSongListData(Long.parseLong(music.mId), music);

		setAdListenTypeAndId("8", music.mId);
	}

	/**
	 * The listener also receives the -904 result when searchMusic rejects its arguments.
	 */
	public void searchMusicAsync(final String query, final int pageNo,
			final int pageSize, final SearchManager$SearchListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetSearch(searchMusic(query, pageNo, pageSize));
				}
			}
		});
	}

	public SearchResult searchMusic(String query, int pageNo, int pageSize) {
		SearchResult result = new SearchResult();
		// Rejects an empty query, a negative page or a non-positive size with -904; page 0 is
		// accepted. Only accepted queries are logged.
		if (TextUtil.isEmpty(query) || pageNo < 0 || pageSize <= 0) {
			result.setErrorCode(-904);
		} else {
			mOnlineDataLog.sendSearchActionLog(query);
			// The size sent is whatever MusicHelper.getPageSize returns for the caller's value.
			pageSize = MusicHelper.getPageSize(pageSize);

			HashMap params = new HashMap();
			params.put("query", query);
			params.put("page_no", String.valueOf(pageNo));
			params.put("page_size", String.valueOf(pageSize));
			DataAcquirer<SearchResult> dataAcquirer = new DataAcquirer<SearchResult>();
			result = dataAcquirer.acquire(mContext, "http://openapi.baidu.com/rest/2.0/music/search/common?",
					params, result, VALID_TIME);
		}
		return result;
	}

	/**
	 * Returns the artist photo URL (type 0), or null when the name is empty or acquire returns
	 * null.
	 */
	public String searchArtistAvatar(String artistName) {
		Avatar avatar = null;
		String url = null;
		if (!TextUtil.isEmpty(artistName)) {
			avatar = new Avatar();
			HashMap params = new HashMap();
			params.put("query", artistName);
			params.put("type", "0");
			DataAcquirer<Avatar> dataAcquirer = new DataAcquirer<Avatar>();
			avatar = dataAcquirer.acquire(mContext, "http://openapi.baidu.com/rest/2.0/music/search/photo?",
					params, avatar);

			url = null == avatar ? null : avatar.mUrl;
		}
		return url;
	}

	/**
	 * Unlike getLyricPicAsync, the lookup runs even with a null listener; only the callback is
	 * skipped.
	 */
	public void searchArtistAvatarAsync(final String artist,
			final SearchManager$SearchListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			public void run() {
				String artistUrl = searchArtistAvatar(artist);
				if (null != listener) {
					listener.onGetSearchArtist(artistUrl);
				}
			}
		});
	}

	@Deprecated
	public String searchAlbumPictureSync(String songName, String artist) {
		Avatar avatar = null;
		String url = null;
		// Proceeds when at least one name is non-empty, joining both with "$$", so an empty artist
		// gives a query like "Song$$". It is sent with type 1 rather than the artist lookup's type
		// 0.
		if (!TextUtil.isEmpty(songName) || !TextUtil.isEmpty(artist)) {
			avatar = new Avatar();
			String query = songName + "$$" + artist;
			HashMap params = new HashMap();
			params.put("query", query);
			params.put("type", 1 + "");
			DataAcquirer<Avatar> dataAcquirer = new DataAcquirer<Avatar>();
			avatar = dataAcquirer.acquire(mContext, "http://openapi.baidu.com/rest/2.0/music/search/photo?",
					params, avatar);
			url = avatar != null ? avatar.mUrl : null;
		}
		return url;
	}

	@Deprecated
	public void searchAlbumPictureAsync(final String songName,
			final String artist, final SearchManager$SearchListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			public void run() {

				String url = searchAlbumPictureSync(songName, artist);
				if (null != listener) {
					listener.onGetSearchAlbumPicture(url);
				}
			}
		});
	}

	/**
	 * Finds a lyric link by running searchMusic for page 1 with 10 results and taking mLrcLink of
	 * the first hit. The separator here is "$$$", not "$$". Returns null for an empty song name or
	 * an empty or missing item list.
	 */
	@Deprecated
	public String searchLyricSync(String songName, String artist) {
		String url = null;
		if (!TextUtil.isEmpty(songName)) {

			String query = null;
			if (!TextUtil.isEmpty(artist)) {
				query = songName + "$$$" + artist;
			} else {
				query = songName;
			}
			SearchResult result = searchMusic(query, 1, 10);
			if (null != result && result.mItems != null
					&& result.mItems.size() != 0) {
				url = result.mItems.get(0).mLrcLink;
			}
		}
		return url;
	}

	@Deprecated
	public void searchLyricAsync(final String songName, final String artist,
			final SearchManager$SearchListener listener) {

		DataRequestThreadPool.submit(new Runnable() {
			public void run() {

				String url = searchLyricSync(songName, artist);
				if (null != listener) {
					listener.onGetSearchLyric(url);
				}
			}
		});
	}

	/**
	 * Delegates unchanged; the values stored are read back by mCompletionListener as mListenType
	 * and adListenId.
	 */
	@Override
	protected void setAdListenTypeAndId(String mListenType, String adlistenid) {
		super.setAdListenTypeAndId(mListenType, adlistenid);
	}

	/**
	 * Installed by playRecommandSongList(long). At playback end it sends a listen-end log with the
	 * listen type and ad id last stored, and no name.
	 */
	StreamPlayer$OnCompletionListener mCompletionListener = new StreamPlayer$OnCompletionListener() {
		@Override
		public void onComplete() {
			OnlineDataLog.getInstance().sendListenEndLog(mListenType, null,
					adListenId);
		}
	};

}

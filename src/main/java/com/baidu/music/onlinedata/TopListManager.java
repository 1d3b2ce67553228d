/*
 * Singleton that loads a chart page by page into the inherited playing list and fetches the chart
 * catalog and its descriptions. loadTopList stores the chart id in mTopListType, resets to page 1
 * and calls loadData, which queues getTopListMusicSync on DataRequestThreadPool through
 * getTopListMusicAsync. A successful page goes to handLoadSuccessful and is kept in mMusicList,
 * whose total hasMore checks against the current list; loadMore increments mPageNo for the next
 * page. The EXTRA_TYPE constants are chart ids to pass to loadTopList.
 */
package com.baidu.music.onlinedata;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.helper.MusicHelper;
import com.baidu.music.log.OnlineDataLog;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.model.Music;
import com.baidu.music.model.MusicList;
import com.baidu.music.model.TopListDescriptionList;
import com.baidu.music.model.TopLists;
import com.baidu.music.player.StreamPlayer$OnCompletionListener;
import com.baidu.utils.TextUtil;

import java.util.HashMap;
import java.util.List;

public class TopListManager extends PlayinglistManager {

	/**
	 * Chart ids are strings sent as the type parameter; they are not in numeric order.
	 */
	public static final String EXTRA_TYPE_NEW_SONGS = "1";
	public static final String EXTRA_TYPE_HOT_SONGS = "2";
	public static final String EXTRA_TYPE_KTV_SONGS = "6";
	public static final String EXTRA_TYPE_HEGEMONY_SONGS = "7";
	public static final String EXTRA_TYPE_ROCK_SONGS = "11";
	public static final String EXTRA_TYPE_BALLADRY_SONGS = "13";
	public static final String EXTRA_TYPE_FILM_SONGS = "14";
	public static final String EXTRA_TYPE_BILLBOARD_SONGS = "8";
	public static final String EXTRA_TYPE_JAZ_SONGS = "12";

	public static final String EXTRA_TYPE_HITTO_CHINESE_SONGS = "18";
	public static final String EXTRA_TYPE_UP_FAST_CHINESE_SONGS = "16";

	public static final String EXTRA_TYPE_UP_FAST_WESTEN_SONGS = "17";

	private static TopListManager instance;

	protected TopListManager(Context context) {
		super(context);
		// The mContext declared in this class hides any inherited field of that name, so it is
		// assigned here after super; getTopListMusicAsync reads this one.
		mContext = context;
	}

	/**
	 * Lazy single instance with a locked second check; the first caller's Context is the one kept.
	 */
	protected static TopListManager getTopListInstance(Context context) {
		if (null != instance) {
			return instance;
		}
		synchronized (TopListManager.class) {
			if (null == instance) {
				instance = new TopListManager(context);
			}
		}
		return instance;
	}

	Context mContext;
	/**
	 * Last successful page, kept for its total count in hasMore.
	 */
	MusicList mMusicList;

	int mPageNo = 1;

	/**
	 * Fifty songs per page, passed through MusicHelper.getPageSize before sending.
	 */
	private int mPageSize = 50;
	/**
	 * Stays empty until loadTopList runs, which keeps hasMore false.
	 */
	private String mTopListType = "";

	/**
	 * The id and page are set before loadData because getMusicList reads both fields when it
	 * queues the request. The ad listen pair is then recorded as type "4" with the chart id.
	 */
	public void loadTopList(String listId) {
		mTopListType = listId;
		mPageNo = 1;
		mMusicType = PlayinglistManager$MusicListType.load;

		setmCompletionListener(mCompletionListener);

		loadData();

		setAdListenTypeAndId("4", listId);
	}


	@Override
	protected boolean hasMore() {
		// With mCount 200 and 50 songs listed this returns true; once 200 are listed, or when no
		// chart is chosen, it returns false.
		return mMusicList != null && !TextUtils.isEmpty(mTopListType)
				&& getCurrentList() != null
				&& mMusicList.mCount > this.getCurrentList().size();
	}

	@Override
	public void loadMore() {
		// The page advances before loading, so after page 1 the next request is page 2, even if
		// that request later fails.
		mPageNo++;
		loadData();
	}

	private void loadData() {
		getMusicList(mGetMusicListListener);
	}


	private PlayinglistManager$OnGetMusicListListener mGetMusicListListener = new PlayinglistManager$OnGetMusicListListener() {
		@Override
		public void onGetMusicList(List<Music> musicList) {
			handLoadSuccessful(musicList);
		}
	};

	StreamPlayer$OnCompletionListener mCompletionListener = new StreamPlayer$OnCompletionListener() {
		@Override
		public void onComplete() {
			// Uses the listen type and ad id stored by setAdListenTypeAndId, so after loadTopList
			// it logs "4" with the chart id.
			OnlineDataLog.getInstance().sendListenEndLog(mListenType, null, adListenId);
		}
	};

	private void getTopListMusicAsync(final String type, final int pageNo,
			final int pageSize, final TopListManager$TopListListener listener) {
		// A null listener skips the request entirely.
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTopListMusic(getTopListMusicSync(mContext, type, pageNo, pageSize));
				}
			}
		});
	}

	final MusicList getTopListMusicSync(final Context context, final String type, final int pageNo,
			final int pageSize) {
		MusicList result = new MusicList();
		// The type is set before validation so a rejected -904 result still carries the requested
		// chart id.
		result.setType(type);
		// An empty type, a negative page or a non-positive size is rejected with no request.
		if (TextUtil.isEmpty(type) || pageNo < 0 || pageSize <= 0) {
			result.setErrorCode(-904);
		} else {
			int requestPageSize = MusicHelper.getPageSize(pageSize);

			HashMap params = new HashMap();
			params.put("type", type);
			params.put("page_no", String.valueOf(pageNo));
			params.put("page_size", String.valueOf(requestPageSize));
			DataAcquirer<MusicList> dataAcquirer = new DataAcquirer<MusicList>();
			result = dataAcquirer.acquire(context, "http://openapi.baidu.com/rest/2.0/music/billboard/billlist?", params, result);
		}
		return result;
	}

	protected void getMusicList(final PlayinglistManager$OnGetMusicListListener listener) {
		getTopListMusicAsync(mTopListType, mPageNo, mPageSize, new TopListManager$TopListListener() {

					@Override
					public void onGetTopList(TopLists topList) {

					}

					@Override
					public void onGetTopListMusic(MusicList musicList) {

						// Code 50000 is success: the items reach the listener before mMusicList is
						// replaced. Other codes go to notifyError, and a null response is ignored.
						if (musicList != null
								&& musicList.getErrorCode() == 50000) {
							List<Music> items = musicList.getItems();
							if (listener != null) {
								listener.onGetMusicList(items);
							}
							mMusicList = musicList;

						} else if (musicList != null) {
							notifyError(musicList.getErrorCode());
						}
					}

					@Override
					public void onGetDescriptionList(
							TopListDescriptionList descriptionList) {
					}
				});
	}

	public void getTopListAsync(final Context context,
			final TopListManager$TopListListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTopList(getTopListSync(context));
				}
			}
		});
	}

	protected void getTopListDescAsync(final Context context,
			final TopListManager$TopListListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDescriptionList(getTopListDescSync(context));
				}
			}
		});
	}

	/**
	 * Calls the same catalog endpoint as getTopListSync, but parses the reply into
	 * TopListDescriptionList instead of TopLists.
	 */
	protected TopListDescriptionList getTopListDescSync(final Context context) {
		TopListDescriptionList result = new TopListDescriptionList();

		DataAcquirer<TopListDescriptionList> dataAcquirer = new DataAcquirer<TopListDescriptionList>();
		result = dataAcquirer.acquire(context,
				"http://openapi.baidu.com/rest/2.0/music/billboard/catalog?", null, result);

		return result;
	}

	protected TopLists getTopListSync(final Context context) {
		TopLists result = new TopLists();

		DataAcquirer<TopLists> dataAcquirer = new DataAcquirer<TopLists>();
		result = dataAcquirer.acquire(context, "http://openapi.baidu.com/rest/2.0/music/billboard/catalog?", null, result);

		return result;
	}
	
	/**
	 * Delegates unchanged while making the method public, so callers outside the package can set
	 * the values mCompletionListener logs.
	 */
	@Override
	  public void setAdListenTypeAndId(String mListenType,String adlistenid) {
	    super.setAdListenTypeAndId(mListenType, adlistenid);
	  }
}

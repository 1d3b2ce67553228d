/*
 * Subclass that loads one playlist page by page into the shared player, and also offers fetchers
 * for playlist listings, playlist categories and a list's songs. Each fetcher has a blocking form,
 * which builds request parameters and calls DataAcquirer, and an async form, which runs that on
 * DataRequestThreadPool and calls the listener from inside the task. loadPlaylist sets mListId and
 * mPageNo and starts loadData. The completion listener then routes every finished track to
 * playNext, which in the parent calls loadMore to fetch the next page when the player asks for
 * more. loadData, loadMore and collectPlayList all read the fields mPageNo and mListId.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.helper.MusicHelper;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.model.Music;
import com.baidu.music.model.Playlist;
import com.baidu.music.model.PlaylistMusicList;
import com.baidu.music.model.PlaylistTag;
import com.baidu.music.player.StreamPlayer;
import com.baidu.utils.LogUtil;
import com.baidu.utils.TextUtil;

import java.util.HashMap;
import java.util.List;

public class PlaylistManager extends PlayinglistManager {

	private static PlaylistManager instance;
	/**
	 * Hides the parent's mContext; the constructor sets both to the same context.
	 */
	Context mContext;
	private static final long CACHE_VAILD_TIME = 30 * 60 * PlaylistManager.CACHE_TIME_ONE_SECOND; // 缓存时间半小时
	private static final long CACHE_TIME_ONE_SECOND = 1000;	
	/**
	 * One-based page counter: loadMore raises it before each fetch, and loadData lowers it again
	 * when a later page fails.
	 */
	int mPageNo = 1;

	private int mPageSize = 50;
	String mListId;
	
	private static final String TAG = PlaylistManager.class.getSimpleName();
	
	
	private PlaylistManager(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Creates the instance once under the class lock; later calls return it without locking, and
	 * the context of the first call is the one kept.
	 */
	protected static PlaylistManager getPlaylistInstance(Context context) {
		if (instance != null) {
			return instance;
		} else {
			synchronized (PlaylistManager.class) {
				if (instance == null) {
					instance = new PlaylistManager(context);
				}
			}
			return instance;
		}
	}

	private void loadData() {
		LogUtil.i(TAG, "PageNum = " + mPageNo + "...");
		getPlayListInfo(mPageNo, mPageSize, new PlaylistManager.PlayListInterface.onGetPlayListInfoListener() {

			@Override
			public void onGetPlayListInfo(PlaylistMusicList playlistMusicList) {

				// Only error code 22000 takes the branch that uses the items; any other code, or a
				// null result, goes to the error branch.
				if (playlistMusicList != null && playlistMusicList.getErrorCode() == 22000) {
					List<Music> list = playlistMusicList.getItems();
					if (list != null) {
						// Page 1 replaces the player's list and may advance only after the first
						// load and in play mode. Other pages are appended only in play mode. In
						// load mode the items are dropped and only the listener is told.
						if (mPageNo == 1 && !isFirstLoad && mMusicType == MusicListType.play) {
							setPlayList(list);
							notifyLoadEnd();
						} else if (mMusicType == MusicListType.play) {
							addPlayList(list);
						}
					}

					// Reported as finished even when the items are null.
					if (mOnLoadMusicListListener != null) {
						mOnLoadMusicListListener.onLoadMusicListEnd();
					}
					
				} else {
					// A null result is reported with code 0.
					int errorCode = playlistMusicList != null ? playlistMusicList.getErrorCode() : 0;
					LogUtil.e(TAG, "loadData errorCode = " + errorCode);
					
					if (mOnLoadMusicListListener != null) {
						mOnLoadMusicListListener.onError(errorCode);
					}
					
					// Example: loadMore moves page 2 to 3, and that fetch fails; mPageNo goes back
					// to 2 and the list is treated as ended, which starts the recommendation
					// fetch. A failure on page 1 only notifies the listener.
					if(mPageNo > 1) {
						mPageNo--;
						notifyPlayListEnd();
					}
				}

			}
		});
	}

	/**
	 * Blocking call; an empty listId returns a result carrying -904 without a request, and the
	 * page size is normalized by MusicHelper.getPageSize before it is sent. The parameters hide
	 * the fields of the same names.
	 */
	final PlaylistMusicList getPlayListInfo(Context context, String listId, int mPageNo, int mPageSize) {
		PlaylistMusicList musicList = new PlaylistMusicList();

		if (TextUtil.isEmpty(listId)) {
			musicList.setErrorCode(-904);
			return musicList;
		}
		int pageSize = MusicHelper.getPageSize(mPageSize);
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("page_no", String.valueOf(mPageNo));
		param.put("page_size", String.valueOf(pageSize));
		param.put("listid", listId);

		musicList = new DataAcquirer<PlaylistMusicList>().acquire(context,
				"http://openapi.baidu.com/rest/2.0/music/officialdiy/getGeDanInfo?", param,
				musicList, CACHE_TIME_ONE_SECOND);

		return musicList;
	}

	public interface PlayListInterface {

		/* 获取歌单详细信息 */
		public static interface onGetPlayListInfoListener {
			public void onGetPlayListInfo(final PlaylistMusicList playlistMusicList);
		}

		/* 获取播放多个播放列表 */
		public static interface onGetPlayListListener {
			public void onGetPlayList(final Playlist playList);
		}

		/* 获取歌单分类 */
		public static interface onGetPlayListCatagoryListener {
			public void onGetPlayListCatagory(final PlaylistTag playlistTag);
		}

		/* 收藏歌单列表 */
		public static interface onCollectPlayLisListenert {
			public void onCollectPlayLis(PlaylistMusicList playlistMusicList);
		}
	};

	/**
	 * The task reads mListId when it runs, not when it is submitted, so a later loadPlaylist
	 * changes which list is fetched.
	 */
	private void getPlayListInfo(final int mPageNo, final int mPageSize,
			final PlayListInterface.onGetPlayListInfoListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				PlaylistMusicList musicList = getPlayListInfo(mContext, mListId, mPageNo, mPageSize);
				if (listener != null) {
					listener.onGetPlayListInfo(musicList);
				}
			}
		});
	}


	/**
	 * 获取歌单列表
	 * 
	 * @param context
	 * @param pageNumber
	 *            页码
	 * @param pageSize
	 *            每页数量
	 * @param catagory
	 *            歌单分类，为“全部”则获取全部
	 * @return Playlist
	 */
	public Playlist getPlayList(Context context, int pageNumber, int pageSize, String catagory) {
		Playlist playList = new Playlist();

		// A negative page number or a page size of zero or less returns -904 without a request;
		// page 0 is accepted.
		if (pageNumber < 0 || pageSize <= 0) {
			playList.setErrorCode(-904);
			return playList;
		}

		pageSize = MusicHelper.getPageSize(pageSize);
		
		HashMap<String, String> param = new HashMap<String, String>();
		// The value 全部 (all) leaves out the tag filter; a null category throws here.
		if (!catagory.equals("全部")) {
			param.put("tag", catagory);
		}
		param.put("page_no", String.valueOf(pageNumber));
		param.put("page_size", String.valueOf(pageSize));
		playList.setTag(catagory);
		DataAcquirer<Playlist> acquirer = new DataAcquirer<Playlist>();
		playList = acquirer.acquire(context, "http://openapi.baidu.com/rest/2.0/music/officialdiy/getGeDanList?",
				param, playList, CACHE_TIME_ONE_SECOND);
		return playList;
	}

	/**
	 * 获取歌单列表
	 * 
	 * @param context
	 * @param pageNumber
	 *            页码
	 * @param pageSize
	 *            每页数量
	 * @param tag
	 *            歌单分类，为“全部”则获取全部
	 * @param listener
	 *            回调
	 */
	public void getPlayList(final Context context, final int pageNumber, final int pageSize, final String tag,
			final PlayListInterface.onGetPlayListListener listener) {

		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				Playlist playList = getPlayList(context, pageNumber, pageSize, tag);
				if (listener != null) {
					listener.onGetPlayList(playList);
				}
			}
		});
	}

	/**
	 * 获取官方diy歌单分类，最多获取num个歌单分类
	 * 
	 * @param context
	 * @param num
	 *            最多获取num个歌单分类，为空则获取所有歌单分类
	 * 
	 * @return PlaylistTag
	 */
	public PlaylistTag getPlayListTag(Context context, String num) {
		PlaylistTag playListTag = new PlaylistTag();

		HashMap<String, String> param = new HashMap<String, String>();
		// An empty or null num leaves out the limit, so every category is requested.
		if (!TextUtil.isEmpty(num)) {
			param.put("num", num);
		}
		DataAcquirer<PlaylistTag> acquirer = new DataAcquirer<PlaylistTag>();
		 playListTag = acquirer.acquire(context, "http://openapi.baidu.com/rest/2.0/music/officialdiy/getGeDanCategory?",
				 param, playListTag, CACHE_TIME_ONE_SECOND);
		return playListTag;
	}

	/**
	 * 获取官方diy歌单分类，最多获取num个歌单分类
	 * 
	 * @param context
	 * @param num
	 *            最多获取num个歌单分类，为空则获取所有歌单分类
	 * @param listener
	 *            回调
	 */
	public void getPlayListTag(final Context context, final String num,
			final PlayListInterface.onGetPlayListCatagoryListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				PlaylistTag catagory = getPlayListTag(context, num);

				if (listener != null) {
					listener.onGetPlayListCatagory(catagory);
				}
			}
		});
	}

	/**
	 * 收藏歌单列表
	 * 
	 * @param context
	 * @param listener
	 *            回调
	 */
	public void collectPlayList(final Context context, String listId,
			final PlayListInterface.onCollectPlayLisListenert listener) {
		// Fetches the page at mPageNo of the list given by listId.
		final String id = listId;
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				// mPageNo and mPageSize are the fields, read when the task runs, so a loadMore in
				// between changes the page fetched.
				PlaylistMusicList playlistMusicList = getPlayListInfo(context, id, mPageNo, mPageSize);
				if (listener != null) {
					listener.onCollectPlayLis(playlistMusicList);
				}
			}
		});
	}
	
	@Override
	public void loadMore() {
		// Incremented before the request; loadData undoes it if that page fails.
		mPageNo++;
		loadData();
	}

	/**
	 * The id and page are set before loadData because its task reads them. The mode stays load, so
	 * the first page is not handed to the player. This relies on initPlayer having run, since the
	 * completion listener is set on the player directly.
	 */
	public void loadPlaylist(String listId) {
		mListId = listId;
		mPageNo = 1;
		mMusicType = MusicListType.load;
		setmCompletionListener(mCompletionListener);
		loadData();
		setAdListenTypeAndId("3", listId);
	}
	
	@Override
	public void setAdListenTypeAndId(String listenType, String listenId) {
		super.setAdListenTypeAndId(listenType, listenId);
	}

	/**
	 * Every finished track goes to playNext, which either advances, fetches the next page or
	 * fetches recommendations.
	 */
	StreamPlayer.OnCompletionListener mCompletionListener = new StreamPlayer.OnCompletionListener() {

		@Override
		public void onCompletion() {
			playNext();
		}
	};
	
}

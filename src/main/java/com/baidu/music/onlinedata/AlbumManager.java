package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.helper.MusicHelper;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.Album;
import com.baidu.music.model.AlbumList;
import com.baidu.music.model.Music;
import com.baidu.music.player.StreamPlayer.OnCompletionListener;
import com.baidu.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * The manager to load album. The sync methods block and need to be called by a
 * child thread, or the UI may be blocked.
 * 
 */
public class AlbumManager extends PlayinglistManager {

	Album mAlbum;
	int mPageNo = 1;
	private int mPageSize = 50;
	private long mAlbumId;
	private static AlbumManager instance;

	/**
	 * On a first-page load (MusicListType.load) a non-empty result resets the playing list before
	 * its items are appended, so a new album replaces the old one. An empty result leaves the old
	 * list in place. Later pages from loadMore() are only appended.
	 */
	private OnGetMusicListListener mGetMusicListListener = new OnGetMusicListListener() {

		@Override
		public void onGetMusicList(List<Music> list) {
			List<Music> src = (List<Music>) mCurrentList.getList();
			if (mMusicType == MusicListType.load && mPageNo == 1) {
				if (list != null && !list.isEmpty()) {
					reset();
				}
			}
			if (src != null) {
				src.addAll(list);
			}
			notifychange();
		}

	};

	/**
	 * When the track at the last position of the current list completes and the album reports more
	 * items, the next page is fetched so playback can continue.
	 */
	OnCompletionListener mCompletionListener = new OnCompletionListener() {

		@Override
		public void onCompletion() {
			if (mCurrentList != null) {
				if (mAlbum != null
						&& mCurrentList.getPosition() == (mCurrentList
								.getList().size() - 1) && hasMore()) {
					loadMore();
				}
			}
		}
	};

	private AlbumManager(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * 
	 * @param albumID
	 */
	final Album getAlbum(long albumID) {
		return getAlbumImp(albumID, false);
	}

	private void getAlbumAsync(final long albumID, final AlbumListener albumListener) {
		DataRequestThreadPool.submit(new Job() {
			@Override
			protected void run() {
				Album album = getAlbumImp(albumID, false);
				if (albumListener != null) {
					albumListener.onGetAlbum(album);
				}
			}
		});
	}

	/**
	 * get the album details
	 * @param albumId
	 * @hide
	 * @return the album
	 */
	private Album getAlbumImp(long albumId, boolean isGetLossless) {
		Album album = new Album();
		// Negative ids return -904 without a request. Zero is passed through.
		if (albumId < 0) {
			album.setErrorCode(-904);
			return album;
		}
		// The field mPageSize is overwritten with the adjusted size, so the adjusted value is kept
		// for every later album request.
		mPageSize = MusicHelper.getPageSize(mPageSize);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("albumid", String.valueOf(albumId));
		// page_no is read from the field mPageNo on the worker thread when the job runs.
		// loadAlbum() and loadMore() therefore choose the page, and getLosslessAlbum() also
		// fetches whatever page is current.
		hashMap.put("page_no", String.valueOf(mPageNo));
		hashMap.put("page_size", String.valueOf(mPageSize));
		if (isGetLossless) {
			hashMap.put("lossless", "1");
		}
		album = new DataAcquirer<Album>().acquire(mContext,
				"http://openapi.baidu.com/rest/2.0/music/album/info?", hashMap, album);
		return album;
	}

	/**
	 * get the album list
	 * @param context
	 * @param pageNum
	 *            the list index to start on
	 * @param pageSize
	 *            the number of albums to get
	 * @param isGetLossless
	 *            whether get the lossless album list
	 * @hide
	 * @return the album list
	 */
	private AlbumList getAlbumListImp(Context context, int pageNum, int pageSize, boolean isGetLossless) {
		AlbumList albumList = new AlbumList();
		// pageNum 0 is accepted, but pageSize must be at least 1. Rejected input returns -904
		// without a network call.
		if (pageNum < 0 || pageSize <= 0) {
			albumList.setErrorCode(-904);
			return albumList;
		}

		// This local shadows the field, so the field mPageSize is not changed by list requests.
		int mPageSize = MusicHelper.getPageSize(pageSize);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("order", "0");
		hashMap.put("is_recommend", "1");
		if (isGetLossless) {
			hashMap.put("lossless", "1");
		}
		hashMap.put("page_no", String.valueOf(pageNum));
		hashMap.put("page_size", String.valueOf(mPageSize));
		albumList = new DataAcquirer<AlbumList>().acquire(context,
				"http://openapi.baidu.com/rest/2.0/music/album/albumlist?", hashMap, albumList);
		return albumList;
	}

	/**
	 * The instance is created lazily once. The first context passed is kept, and contexts passed
	 * on later calls are ignored.
	 */
	protected static AlbumManager getAlbumManagerInstance(Context context) {
		if (null != instance) {
			return instance;
		}
		synchronized (AlbumManager.class) {
			if (instance == null) {
				instance = new AlbumManager(context);
			}
		}
		return instance;
	}

	private void getMusicList(final OnGetMusicListListener listener) {
		getAlbumAsync(mAlbumId, new AlbumListener() {

			@Override
			public void onGetAlbum(Album pTingtingSongTotalListInfo) {
				// Items are delivered only when the code is 50000. Any other code goes to
				// notifyError(), and a null album produces neither.
				if (pTingtingSongTotalListInfo != null
						&& pTingtingSongTotalListInfo.getErrorCode() == 50000) {

					List<Music> list = pTingtingSongTotalListInfo.getItems();
					if (listener != null)
						listener.onGetMusicList(list);
					// mAlbum is assigned only after the listener has run. Anything that calls
					// hasMore() from inside the listener still sees the previous album, or null on
					// the first load.
					mAlbum = pTingtingSongTotalListInfo;
				} else if (pTingtingSongTotalListInfo != null) {
					notifyError(pTingtingSongTotalListInfo.getErrorCode());
				}
			}

			@Override
			public void onGetAlbumList(AlbumList list) {

			}

			@Override
			public void onGetNewAlbumList(AlbumList list) {

			}
		});
	}

	/**
	 * This only submits the request and returns before any data arrives.
	 */
	private void loadData() {
		LogUtil.i("AlbumManager", "PageNum = " + mPageNo + "...");
		getMusicList(mGetMusicListListener);
	}

	/**
	 * Get a album list.
	 * @param context
	 * @param pageNum
	 *            the list index to start on
	 * @param pageSize
	 *            the number of albums to get
	 * @return the result albums list
	 */
	public AlbumList getAlbumList(Context context, int pageNum, int pageSize) {
		return getAlbumListImp(context, pageNum, pageSize, false);
	}

	/**
	 * Get a album list.
	 * @param context
	 * @param pageNum
	 *            the list index to start on
	 * @param pageSize
	 *            the number of albums to get
	 * @param listener
	 *            the get album list result listener
	 */
	public void getAlbumListAsync(final Context context, final int pageNum, final int pageSize,
			final AlbumListener listener) {
		DataRequestThreadPool.submit(new Job() {

			@Override
			protected void run() {
				AlbumList list = getAlbumList(context, pageNum, pageSize);
				if (listener != null) {
					listener.onGetAlbumList(list);
				}
			}
		});

	}

	/**
	 * get the lossless album details
	 * @param albmId
	 *            the album id
	 * @return the result lossless album
	 */
	public Album getLosslessAlbum(long albmId) {
		return getAlbumImp(albmId, true);
	}

	/**
	 * get the lossless album details
	 * @param context
	 * @param albmId
	 * @param listener
	 *            the get lossless album result listener
	 */
	public void getLosslessAlbumAsync(final Context context, final long albmId, final AlbumListener listener) {
		DataRequestThreadPool.submit(new Job() {

			@Override
			protected void run() {
				Album list = getLosslessAlbum(albmId);
				if (listener != null) {
					listener.onGetAlbum(list);
				}
			}
		});

	}

	/**
	 * get the lossless album list
	 * @param context
	 * @param pageNum
	 *            the list index to start on
	 * @param pageSize
	 *            the number of albums to get
	 * @return the result lossless album list
	 */
	public AlbumList getLosslessAlbumList(Context context, int pageNum, int pageSize) {
		return getAlbumListImp(context, pageNum, pageSize, true);
	}

	/**
	 * get the lossless album list
	 * @param context
	 * @param pageNum
	 *            the list index to start on
	 * @param pageSize
	 *            the number of albums to get
	 * @param listener
	 *            the get lossless album list result listener
	 */
	public void getLosslessAlbumListAsync(final Context context, final int pageNum, final int pageSize,
			final AlbumListener listener) {
		DataRequestThreadPool.submit(new Job() {

			@Override
			protected void run() {
				AlbumList list = getLosslessAlbumList(context, pageNum, pageSize);
				if (listener != null) {
					listener.onGetAlbumList(list);
				}
			}
		});

	}

	/**
	 * get the new album result
	 * @param getNum
	 *            the number of albums to get
	 * @param listener
	 *            the get new album result listener
	 */
	public void getNewAlbumListAsync(final Context context, final int getNum, final AlbumListener listener) {
		DataRequestThreadPool.submit(new Job() {

			@Override
			protected void run() {
				AlbumList list = getNewAlbumListSync(context, getNum);
				if (listener != null) {
					listener.onGetNewAlbumList(list);
				}
			}
		});
	}

	/**
	 * get the new album result
	 * @param getNum
	 *            the number of albums to get
	 * @return the new album result list
	 */
	public AlbumList getNewAlbumListSync(Context context, int getNum) {
		AlbumList albumList = new AlbumList();
		// Only page_size is sent to this endpoint, so there is no paging. getNum of 0 or less
		// returns -904.
		if (getNum <= 0) {
			albumList.setErrorCode(-904);
			return albumList;
		}
		int mPageSize = MusicHelper.getPageSize(getNum);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("page_size", String.valueOf(mPageSize));
		albumList = new DataAcquirer<AlbumList>().acquire(context,
				"http://openapi.baidu.com/rest/2.0/music/plaza/recommendalbum?", hashMap, albumList);
		return albumList;
	}

	/**
	 * True while the album's total count exceeds the items loaded so far. For example, with a
	 * total of 120 and two pages of 50 loaded (100 items), this returns true.
	 */
	@Override
	protected boolean hasMore() {
		if (mAlbum != null && getCurrentList() != null
				&& mAlbum.getTotalCount() > getCurrentList().size()) {
			return true;
		}
		return false;
	}

	@Override
	public void loadMore() {
		// The page number must be incremented before loadData(), because the request reads
		// mPageNo.
		mPageNo++;
		loadData();
	}

	public void loadAlbum(long id) {
		mAlbumId = id;
		// The page is reset to 1 and the type set to load, so that the first non-empty result
		// replaces the current list rather than extending it.
		mPageNo = 1;
		mMusicType = MusicListType.load;
		setmCompletionListener(mCompletionListener);
		loadData();
		setAdListenTypeAndId("2", id + "");
	}

	@Override
	public void setAdListenTypeAndId(String type, String id) {
		super.setAdListenTypeAndId(type, id);
	}
}

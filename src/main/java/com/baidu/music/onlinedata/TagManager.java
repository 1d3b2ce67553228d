/*
 * Singleton that pages through a tag's songs into the inherited playing list and also fetches the
 * tag catalog. loadTag stores the tag, resets to page 1 and calls loadData; loadMore advances
 * mPageNo and loads the next page. Each load runs getMusicListSync on DataRequestThreadPool. A
 * successful page goes to handLoadSuccessful and is kept in mMusicList, so hasMore can compare its
 * total with the current list.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.log.OnlineDataLog;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.model.Music;
import com.baidu.music.model.MusicList;
import com.baidu.music.model.TagList;
import com.baidu.music.player.StreamPlayer$OnCompletionListener;
import com.baidu.utils.TextUtil;

import java.util.HashMap;
import java.util.List;

public class TagManager extends PlayinglistManager {

	private static TagManager instance;

	private String mTag;
	/**
	 * Last successful page response; hasMore uses its mCount as the total.
	 */
	MusicList mMusicList;
	int mPageNo = 1;
	private int mPageSize = 10;

	private TagManager(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	private void getMusicList(final PlayinglistManager$OnGetMusicListListener listener) {

		getMusicListAsync(mContext, mTag, mPageNo, mPageSize,
				new TagManager$TagListener() {

					@Override
					public void onGetTagMusicList(MusicList musicList) {
						// Only code 50000 counts as success, and the items reach the listener
						// before mMusicList is updated. Other codes go to notifyError; a null
						// response is dropped with no callback.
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
					public void onGetTagList(TagList tagList) {

					}
				});
	}

	private void getMusicListAsync(final Context context, final String tag,
			final int pageNo, final int pageSize, final TagManager$TagListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTagMusicList(getMusicListSync(context, tag,
							pageNo, pageSize));
				}
			}
		});
	}

	final MusicList getMusicListSync(final Context context, final String tag,
			final int pageNo, final int pageSize) {
		MusicList result = new MusicList();
		// An empty tag, a negative page or a non-positive size yields -904 with no request. Unlike
		// the top-list and topic requests, the page size is sent as given.
		if (TextUtil.isEmpty(tag) || pageNo < 0 || pageSize <= 0) {
			result.setErrorCode(-904);
		} else {
			HashMap params = new HashMap();
			params.put("tagname", String.valueOf(tag));
			params.put("page_no", String.valueOf(pageNo));
			params.put("page_size", String.valueOf(pageSize));
			DataAcquirer<MusicList> dataAcquirer = new DataAcquirer<MusicList>();
			result = dataAcquirer.acquire(context, "http://openapi.baidu.com/rest/2.0/music/tag/songlist?",
					params, result);
		}
		return result;
	}

	protected static TagManager getTagManagerInstance(Context context) {
		if (null != instance) {
			return instance;
		}
		synchronized (TagManager.class) {
			if (null == instance) {
				instance = new TagManager(context);
			}
		}
		return instance;
	}

	@Override
	protected boolean hasMore() {
		// True while the server's total exceeds the songs already listed, for example mCount 35
		// with 20 listed. False before any successful load.
		return mMusicList != null && getCurrentList() != null
				&& mMusicList.mCount > this.getCurrentList().size();
	}

	@Override
	public void loadMore() {
		// Pages are 1-based, so the first loadMore after loadTag requests page 2. mPageNo advances
		// even if that request later fails.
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
			// Logs listen type "5" with the tag current at playback end; loadTag installs it.
			OnlineDataLog.getInstance().sendListenEndLog("5", mTag,
					adListenId);
		}
	};

	/**
	 * Tag and page are set before loadData because getMusicList copies both into the queued
	 * request. mMusicType is reset to load for a fresh list.
	 */
	public void loadTag(String tag) {
		mTag = tag;
		mPageNo = 1;
		mMusicType = PlayinglistManager$MusicListType.load;

		setmCompletionListener(mCompletionListener);

		loadData();
	}
	
	public void getTagListAsync(final Context context, final TagManager$TagListener listener){
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTagList(getTagListSync(context));
				}
			}
		});
	}
	
	public TagList getTagListSync(final Context context) {
		TagList result = new TagList();

		DataAcquirer<TagList> dataAcquirer = new DataAcquirer<TagList>();
		// The catalog request carries no parameters.
		result = dataAcquirer.acquire(context, "http://openapi.baidu.com/rest/2.0/music/tag/catalog?", null,
				result);

		return result;
	}

}

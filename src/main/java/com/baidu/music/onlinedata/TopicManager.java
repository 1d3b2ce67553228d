/*
 * Singleton that loads an official song list (a topic) into the inherited playing list and fetches
 * the paged list of topics. loadTopic stores the topic name, resets to page 1 and calls loadData.
 * The request runs getTopicSync on DataRequestThreadPool, sending the name as the code parameter
 * along with the mPageNo and mPageSize fields. A successful topic hands its items to
 * handLoadSuccessful, and loadMore increments mPageNo and loads again.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.helper.MusicHelper;
import com.baidu.music.log.OnlineDataLog;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.model.Music;
import com.baidu.music.model.Topic;
import com.baidu.music.model.TopicList;
import com.baidu.music.player.StreamPlayer$OnCompletionListener;
import com.baidu.utils.TextUtil;

import java.util.HashMap;
import java.util.List;

public class TopicManager extends PlayinglistManager {

	private static TopicManager instance;

	private String mTopicName;

	/**
	 * 1-based page shared by loadTopic, loadMore and getTopicSync.
	 */
	int mPageNo = 1;
	/**
	 * getTopicSync replaces this in place with the value from MusicHelper.getPageSize on each
	 * call.
	 */
	private int mPageSize = 50;

	protected TopicManager(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	/**
	 * A null listener skips the request; the request uses the mContext field, not a passed
	 * Context.
	 */
	private void getTopicAsync(final String topicName,
			final TopicManager$TopicListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTopic(getTopicSync(mContext, topicName));
				}
			}
		});
	}

	/**
	 * Lazy single instance with a locked second check; the first caller's Context is kept.
	 */
	protected static TopicManager getTopicManagerInstance(Context context) {
		if (null != instance) {
			return instance;
		}
		synchronized (TopicManager.class) {
			if (null == instance) {
				instance = new TopicManager(context);
			}
		}
		return instance;
	}

	/**
	 * Page and size come from fields rather than parameters, so the page sent is the one current
	 * when the background task runs. An empty code yields -904 with no request.
	 */
	final Topic getTopicSync(final Context context, final String code) {
		Topic result = new Topic();

		if (TextUtil.isEmpty(code)) {
			result.setErrorCode(-904);
		} else {
			mPageSize = MusicHelper.getPageSize(mPageSize);

			HashMap params = new HashMap();
			params.put("code", code);
			params.put("page_no", String.valueOf(mPageNo));
			params.put("page_size", String.valueOf(mPageSize));
			DataAcquirer<Topic> dataAcquirer = new DataAcquirer<Topic>();
			result = dataAcquirer.acquire(context,
					"http://openapi.baidu.com/rest/2.0/music/officialdiy/songlist?", params, result);
		}
		return result;
	}

	private void loadData() {
		getMusicList(mGetMusicListListener);
	}

	protected void getMusicList(final PlayinglistManager$OnGetMusicListListener listener) {
		getTopicAsync(mTopicName, new TopicManager$TopicListener() {
			@Override
			public void onGetTopicList(TopicList topicList) {

			}

			@Override
			public void onGetTopic(Topic topic) {
				// Code 50000 is success, and its mItems reach the listener; the Topic itself is
				// not kept. Other codes reach notifyError, and a null topic is ignored.
				if (topic != null && topic.getErrorCode() == 50000) {
					List<Music> items = topic.mItems;
					if (listener != null) {
						listener.onGetMusicList(items);
					}
				} else if (topic != null) {
					notifyError(topic.getErrorCode());
				}
			}
		});
	}

	@Override
	public void loadMore() {
		// Advances the page field that getTopicSync reads when the queued request runs.
		mPageNo++;
		loadData();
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
			// Logs listen type "5" with the topic name current at playback end.
			OnlineDataLog.getInstance().sendListenEndLog("5", mTopicName,
					adListenId);
		}
	};

	/**
	 * Installs the completion listener and, after the load is queued, records ad listen type "5"
	 * with the topic name.
	 */
	public void loadTopic(String topicName) {
		mTopicName = topicName;
		mPageNo = 1;
		mMusicType = PlayinglistManager$MusicListType.load;

		setmCompletionListener(mCompletionListener);

		loadData();
		
		setAdListenTypeAndId("5", topicName);
	}

	@Override
	public void setAdListenTypeAndId(String mListenType, String adlistenid) {
		super.setAdListenTypeAndId(mListenType, adlistenid);
	}

	public void getTopicListAsync(final Context context, final int pageNo,
			final int pageSize, final TopicManager$TopicListener listener) {
		DataRequestThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTopicList(getTopicListSync(context, pageNo,
							pageSize));
				}
			}
		});
	}

	public TopicList getTopicListSync(final Context context, final int pageNo,
			final int pageSize) {
		TopicList result = new TopicList();

		// A negative page or a non-positive size gives -904; otherwise the size sent is the value
		// from MusicHelper.getPageSize.
		if (pageNo < 0 || pageSize <= 0) {
			result.setErrorCode(-904);
		} else {
			int requestPageSize = MusicHelper.getPageSize(pageSize);

			HashMap params = new HashMap();
			params.put("page_no", String.valueOf(pageNo));
			params.put("page_size", String.valueOf(requestPageSize));
			DataAcquirer<TopicList> dataAcquirer = new DataAcquirer<TopicList>();
			result = dataAcquirer.acquire(context,
					"http://openapi.baidu.com/rest/2.0/music/officialdiy/diylist?", params, result);
		}
		return result;
	}
}

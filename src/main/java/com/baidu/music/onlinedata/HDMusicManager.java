/*
 * Pages through the high-quality song list for playback as a PlayinglistManager. loadHD resets to
 * page 1 and loadMore advances mPageNo, and both call loadData. loadData fetches a page of 50 on
 * DataRequestThreadPool and stores it in mMusicList, then signals the inherited onListLoaded and
 * mGetMusicListListener, which calls prepareMusicList. hasMore compares the last page's reported
 * mCount with the current list size. The shared instance keeps its creating context for every
 * request.
 */
package com.baidu.music.onlinedata;

import android.content.Context;
import android.media.MediaPlayer;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.MusicList;
import com.baidu.music.player.StreamPlayer$OnCompletionListener;

import java.util.HashMap;

public class HDMusicManager extends PlayinglistManager{
    private static HDMusicManager instance;
    /**
     * Most recent page response. Each load replaces it rather than merging pages.
     */
    MusicList mMusicList;
    /**
     * 30 * 60 * 1000 * 2 = 3,600,000 ms, the time argument for every request here.
     */
    private final static long VALID_TIME = 30 * 60 * 1000 * 2;
    int mPageNo = 1;
    private int mPageSize = 50;
    
    private HDMusicManager(Context context){
    	super(context);
    	mContext = context;
    }
    
    private void getHDMusicListAsync(final int pageNo, final int pageSize, final HDMusicManager$HDMusicListener listener){
		DataRequestThreadPool.submit(new Job() {
			MusicList list;

			@Override
			protected void run() {
				list = getHDMusicListSync(pageNo,pageSize);
			}

			@Override
			protected void onPostRun() {
				if(listener!=null){
					listener.onGetHDMusic(list);
				}
			}
		});
    }
    
    private void getHDMusicListAsync(final HDMusicManager$HDMusicListener listener){
		DataRequestThreadPool.submit(new Job() {
			MusicList list;

			@Override
			protected void run() {
				list = getHDMusicListSync();
			}

			@Override
			protected void onPostRun() {
				if(listener!=null){
					listener.onGetHDMusic(list);
				}
			}
		});
    }
    
    /**
     * Sends no parameters, so neither paging values nor ver=2 are included.
     */
    final MusicList getHDMusicListSync(){
        MusicList retList = null;
        DataAcquirer<MusicList> aquirer = new DataAcquirer<MusicList>();
        retList = aquirer.acquire(
                mContext, 
                "http://openapi.baidu.com/rest/2.0/music/hot/highsonglist?",
                null,
                new MusicList(),
                VALID_TIME);
        return retList;
    }
    
    /**
     * Both values must be positive, so a page size of 0 is rejected here, unlike in CloundManager;
     * rejection gives -904 with no request. ver=2 is sent with every paged request.
     */
    final MusicList getHDMusicListSync(int pageNo, int pageSize){
    	MusicList retList = new MusicList();
        if (pageNo > 0 && pageSize > 0) {
            HashMap<String, String> commonParams = new HashMap<String, String>();
            commonParams.put("page_no", String.valueOf(pageNo));
            commonParams.put("page_size", String.valueOf(pageSize));
            commonParams.put("ver", "2");
            DataAcquirer<MusicList> aquirer = new DataAcquirer<MusicList>();
            retList = aquirer.acquire(
                    mContext, 
                    "http://openapi.baidu.com/rest/2.0/music/hot/highsonglist?",
                    commonParams,
                    retList,
                    VALID_TIME);
            
        } else {
        	retList.setErrorCode(-904);
        }
        return retList;
    }
    
    /**
     * The context from the first call is stored by the constructor, and contexts passed later are
     * ignored.
     */
    protected static HDMusicManager getHDMusicManagerInstance(Context context){
		if(null != instance){
			return instance;
		}
		synchronized (HDMusicManager.class) {
			if(null == instance){
				instance = new HDMusicManager(context);
			}
		}
	
		return instance;
    }
    
	/**
	 * The callback records the page first, then runs the inherited onListLoaded, then notifies l.
	 * So l runs only after mMusicList holds the new page.
	 */
	private void getMusicList(final PlayinglistManager$OnGetMusicListListener l) {
		getHDMusicListAsync(mPageNo,mPageSize, new HDMusicManager$HDMusicListener() {
			@Override
			public void onGetHDMusic(MusicList musicList) {
				mMusicList = musicList;
				onListLoaded(true);
				if (l != null) {
					l.onListLoaded(true);
				}
			}
		});
	}
	
    @Override
	protected boolean hasMore() {
		// For example, an mCount of 120 with 50 songs in the current list gives true. The result
		// is false when either object is missing.
		return mMusicList!=null && getCurrentList()!=null?mMusicList.mCount>getCurrentList().size():false;
	}
    
	/**
	 * On track completion, and only in load mode, dispatches a copy of the current list, or null
	 * when there is none.
	 */
	StreamPlayer$OnCompletionListener mCompletionListener = new StreamPlayer$OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			if (mMusicType == PlayinglistManager$MusicListType.load) {
				MusicList list = null;
				if (getCurrentList() != null) {
					list = new MusicList();
					list.addAll(getCurrentList());
				} 
				MusicEventDispatcher.getInstance().notifyEventTrackCompletion(list);
			} 
		}
	};
	
	private void loadData() {
		getMusicList(mGetMusicListListener);
	}
	
	private PlayinglistManager$OnGetMusicListListener mGetMusicListListener = new PlayinglistManager$OnGetMusicListListener() {

		@Override
		public void onListLoaded(Object loader) {
			if (loader instanceof Boolean) {
				prepareMusicList();
			}
		}
	};
	
	/**
	 * Resets to page 1 and sets the load mode and completion listener before the asynchronous
	 * fetch starts.
	 */
	public void loadHD() {
		mPageNo = 1;
	    mMusicType = PlayinglistManager$MusicListType.load;
	    setmCompletionListener(mCompletionListener);
		loadData();
	}
	
	@Override
	public void loadMore() {
		// Advances the page before loading. For example, after loadHD the first loadMore asks for
		// page 2 of 50.
		mPageNo++;
		loadData();
	}
    
}

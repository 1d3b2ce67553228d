/*
 * Fetches songs recommended for a given song id, either blocking or as a Job on
 * DataRequestThreadPool. It uses one shared instance that keeps the first context it was given and
 * reads that context for every request.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.RecommandSongList;

import java.util.HashMap;

public class CommonAcquire {
	/**
	 * The field is volatile, so the double-checked creation in getCommonInstance publishes a fully
	 * built object to other threads.
	 */
	private static volatile CommonAcquire instance;
	private Context mContext;
	private final static long VALID_TIME = 30 * 60 * 1000;
	private CommonAcquire(Context con){
		mContext = con;
	}
	protected static CommonAcquire getCommonInstance(Context context){
		if(null != instance){
			return instance;
		}
		synchronized (CommonAcquire.class) {
			if(null == instance){
				instance = new CommonAcquire(context);
			}
		}
		return instance;
	}

	/**
	 * A songId of 0 or less gives -904 with no request. Otherwise the id is sent as songid, with
	 * VALID_TIME, 30 * 60 * 1000 = 1,800,000 ms, as the time argument.
	 */
	RecommandSongList getRecommandSonglist(final long songId){
		RecommandSongList retList = new RecommandSongList();
		if(songId <= 0){
			retList.setErrorCode(-904);
		} else {
			HashMap<String, String> commonParams = new HashMap<String, String>();
			commonParams.put("songid", String.valueOf(songId));

			DataAcquirer<RecommandSongList> aquirer = new DataAcquirer<RecommandSongList>();
			retList = aquirer.acquire(
							mContext, 
							"http://openapi.baidu.com/rest/2.0/music/song/getRecommandSongList?", 
							commonParams, 
							retList,
							VALID_TIME);	
		}

		return retList;
	}

	/**
	 * There is no token check here. A non-null listener receives the result, including one that
	 * carries an error code.
	 */
	void getRecommandSonglistAsync(final long songId, final CommonAcquire$OnGetRecommandSongListListener listener){
		DataRequestThreadPool.submit(new Job() {
			RecommandSongList rs;

			@Override
			protected void run() {
				rs = getRecommandSonglist(songId);
			}

			@Override
			protected void onPostRun() {
				if(null != listener){
					listener.onGetRecommandSongList(rs);
				}
			}
		});
	}
}

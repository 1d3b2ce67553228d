/*
 * Loads the focus-picture list with no request parameters, either blocking or as a Job on
 * DataRequestThreadPool. It uses one shared instance whose constructor ignores the context; each
 * request uses the caller's context instead.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.FocusList;

public class FocusManager {
	private static FocusManager instance;
    /**
     * 10 * 1000 = 10,000 ms, passed as the time argument of every focus request.
     */
    private final static long VALID_TIME = 10 * 1000;
	protected FocusManager(Context context){

	}
	protected static FocusManager getInstance(Context context){
		if(null != instance){
			return instance;
		}
		synchronized (FocusManager.class) {
			if(null == instance){
				instance = new FocusManager(context);
			}
		}
	
		return instance;
	}
	/**
	 * There is no token check. Each call submits a new job, and the fetched list is handed to the
	 * listener if one is given.
	 */
	public void getFocusListAsync(final Context context, final FocusManager$FocusListener listener){
		DataRequestThreadPool.submit(new Job() {
			FocusList list;

			@Override
			protected void run() {
				list = getFocusListSync(context);
			}

			@Override
			protected void onPostRun() {
				if(listener!=null){
					listener.onGetFocusList(list);
				}
			}
		});
	}
	
	public FocusList getFocusListSync(Context context){
		FocusList retList = new FocusList();
		DataAcquirer<FocusList> aquirer = new DataAcquirer<FocusList>();
		retList = aquirer.acquire(
				context, 
				"http://openapi.baidu.com/rest/2.0/music/plaza/getFocusPic?", 
				null,
				retList,
				VALID_TIME);
		return retList;
	}

}

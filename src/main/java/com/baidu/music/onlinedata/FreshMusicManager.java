/*
 * Requests the newest-arrival song list, either blocking or through FreshMusicListJob on
 * DataRequestThreadPool. The instance keeps no context of its own; each request uses the caller's
 * context.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.helper.MusicHelper;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.model.MusicList;

import java.util.HashMap;

public class FreshMusicManager  {

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, the time argument for every request.
     */
    private final static long VALID_TIME = 30 * 60 * 1000;
    private static FreshMusicManager instance;

    protected FreshMusicManager(Context context){

    }
    /**
     * Creates a new instance whenever the field is null at the check, then returns the stored one.
     * The context argument is not kept.
     */
    protected static FreshMusicManager getInstance(Context context){
        if(null == instance){
            synchronized (FreshMusicManager.class) {
                instance = new FreshMusicManager(context);
            }
        }

        return instance;
    }
    
    public void getFreshMusicListAsync(final Context context, final int count, final FreshMusicManager$FreshMusicListener listener) {
        DataRequestThreadPool.submit(new FreshMusicListJob(this, context, count,listener)); 
    }
    
    /**
     * n首新歌
     *
     * @param count
     *            新歌数量
     * */
    public MusicList getFreshMusicListSync(Context context, int count) {
    	MusicList musicList = new MusicList();
        // A negative count gives -904 with no request, but 0 is let through. The count is then
        // passed through MusicHelper.getPageSize before being sent as page_size.
        if (count < 0) {
        	musicList.setErrorCode(-904);
        	return musicList;
        }
        
        count = MusicHelper.getPageSize(count);
        HashMap<String, String> commonParams = new HashMap<String, String>();
        commonParams.put("page_size", String.valueOf(count));
        DataAcquirer<MusicList> aquirer = new DataAcquirer<MusicList>();
        musicList = aquirer.acquire(
                context, 
                "http://openapi.baidu.com/rest/2.0/music/plaza/newarrival?",
                commonParams,
                musicList,
                VALID_TIME);
        return musicList;
    }
}

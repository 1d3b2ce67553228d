/*
 * Job that calls getFreshMusicListSync on its manager during run, keeps the MusicList, and hands
 * it to the listener in onPostRun.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.manager.Job;
import com.baidu.music.model.MusicList;

class FreshMusicListJob extends Job {

    MusicList mMusicList;
    private final Context context;
    private final int limit;
    private final FreshMusicManager$FreshMusicListener listener;
    final FreshMusicManager manager;
    
    FreshMusicListJob(FreshMusicManager manager, Context context, int limit,FreshMusicManager$FreshMusicListener listener) {
        this.manager = manager;
        this.context = context;
        this.limit = limit;
        this.listener = listener;
    }

    protected void onPostRun() {
        if (listener != null)
          listener.onGetFreshMusic(mMusicList);
    }
    
    /**
     * limit is passed on as the count, so a negative limit comes back as a MusicList carrying
     * -904.
     */
    protected void run() {
        mMusicList = manager.getFreshMusicListSync(this.context, this.limit);
    }
}

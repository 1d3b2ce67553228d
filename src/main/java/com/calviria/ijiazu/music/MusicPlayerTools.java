/*
 * Static helpers around music playback. They hold a cached list of local songs read from the
 * database through MusicSDKTools, a single saved playback position stored in memory and as JSON in
 * FoPreference under LOCAL_MUSIC_RECORD, and access to the player through PlayerFactory. init
 * loads the local list, initialises the player and then reads the saved position.
 * setLocalMusicRecord writes through to storage on a background thread, and removeLocalMusicRecord
 * clears memory and storage together.
 */
package com.calviria.ijiazu.music;

import android.content.Context;

import com.google.gson.Gson;
import com.calviria.ijiazu.music.api.data.LocalRecord;
import com.calviria.ijiazu.music.api.data.MusicPlayerData;
import com.calviria.ijiazu.music.api.data.MusicRecord;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.music.api.util.MusicSDKTools;
import com.calviria.ijiazu.music.api.util.PlayerFactory;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayerTools {

    /**
     * Player type passed to PlayerFactory; getMusicPlayerA requests this type in every case.
     */
    public static final int MUSIC_DUOMI = 2016010701;

    private final static String TAG = "MusicPlayerTools";

    /**
     * In-memory copy of the saved position; null means it is not loaded yet or has been removed.
     */
    public static LocalRecord localRecord = null;

    public static boolean canDupRecommendSongs=false;
    public static boolean firstRecommendSongs=true;
    private static long time=-1;

    /**
     * 本地歌曲列表.
     */
    public static ArrayList<MusicRecord> localMusicList;
    
    /**
     * 从本地歌曲列表中移除指定歌曲.
     * @param musicName
     */
    public static void removeMusicLocal (String musicName) {
        // Only the first song with a matching name is removed, and the loop stops straight after,
        // so no index is read after the list shifts; removing A from [A, B, A] leaves [B, A].
        if (localMusicList!=null&&localMusicList.size()>0) {
            for (int i = 0; i < localMusicList.size(); i++) {
                MusicRecord musicRecord=localMusicList.get(i);
                if (musicRecord!=null&&!MusicSDKTools.isEmptyString(musicRecord.getSongName())) {
                    if (musicRecord.getSongName().equals(musicName)) {
                        localMusicList.remove(i);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * 设置本地歌曲播放完整记录.
     * @param localMusicName
     * @param seekRecord
     */
    public static void setLocalMusicRecord(String localMusicName,long seekRecord) {
        // Both a non-empty name and a positive position are required, so a position of 0 is only
        // logged and nothing is saved.
        if (!MusicSDKTools.isEmptyString(localMusicName)&&seekRecord>0) {
            MusicSDKTools.printLog("MusicPlayerTools setLocalMusicRecord:"+localMusicName+" "+seekRecord);
            if (localRecord==null) {
                localRecord=new LocalRecord();
            }
            localRecord.localMusicName=localMusicName;
            localRecord.seekRecord=seekRecord;
            // Saving happens on a background thread, so stored data can briefly lag behind the
            // in-memory record.
            saveLocalMusicRecord();
        } else {
            MusicSDKTools.printLog("MusicPlayerTools setLocalMusicRecord isEmptyString(localMusicName) || seekRecord<=0");
        }
    }
    
    /**
     * 移除本地歌曲播放完整记录.
     */
    public static void removeLocalMusicRecord() {
        MusicSDKTools.printLog("MusicPlayerTools removeLocalMusicRecord");
        // Memory and storage are both cleared, so a later getLocalRecord finds nothing to reload.
        localRecord=null;
        FoPreference.removeString("LOCAL_MUSIC_RECORD");
    }
    
    
    /**
     * 获取本地歌曲播放完整记录.
     */
    public static LocalRecord getLocalRecord() {
        MusicSDKTools.printLog("MusicPlayerTools*********getLocalRecord");
        
        // Storage is read only when nothing is cached. If nothing was stored, fromJson returns
        // null, the log line throws and the catch leaves localRecord null, so the caller receives
        // null.
        if (localRecord==null) {
            try {
                String localRecordStr=FoPreference.getString("LOCAL_MUSIC_RECORD");
                Gson gson = new Gson();
                localRecord = gson.fromJson(localRecordStr,LocalRecord.class);
                MusicSDKTools.printLog("MusicPlayerTools*********getLocalRecord: "+localRecord.localMusicName+" "+localRecord.seekRecord);
            } catch (Exception e) {
            }
        } 
        return localRecord;
    }
    
	/**
	 * synchronized covers only starting the thread. The thread reads localRecord when it runs, so
	 * it saves whatever record is current at that moment and saves nothing if the record was
	 * cleared first.
	 */
	public static synchronized void saveLocalMusicRecord() {
        new Thread(new Runnable() {
			@Override
			public void run() {
				if (localRecord!=null) {
					try {
						Gson gson = new Gson();
						String localRecordStr=gson.toJson(localRecord);
						FoPreference.putString("LOCAL_MUSIC_RECORD", localRecordStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
    }
    
    /***
     *初始化音乐
     *
     */
    public static void init(Context context) {
        
        // The local list is loaded first, and its failures are handled inside getLocalMusic, so
        // player initialisation still runs.
        getLocalMusic(context,false);
        try {
            MusicSDKTools.initPlayer(context);
            // The saved position is read only after the player initialises; an exception from
            // initialisation skips this read.
            getLocalRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    

    /**
     * 获取本地歌曲列表.
     *
     * @param context 上下文
     * @param update  是否需要更新
     */
    private static void getLocalMusic(Context context, boolean update) {
        // A cached non-empty list is kept, while a null or empty list is queried again on every
        // call.
        if (localMusicList != null && localMusicList.size() > 0) {
            MusicSDKTools.printLog("localMusicInfoList>0");
        } else {
                try {
                    localMusicList = MusicSDKTools.searchLoaclDBMusic(context, null, null, null,
                            null, null);
                } catch (Exception e) {
                    // After a failed query the list becomes empty rather than null, so the logging
                    // loop below works and the next call queries again.
                    localMusicList=new ArrayList<MusicRecord>();
                    e.printStackTrace();
                }
            if (MusicSDKTools.needPrintLog) {
                for (int i = 0; i < localMusicList.size(); i++) {
                    MusicRecord musicRecord = localMusicList.get(i);
                    MusicSDKTools.printLog("获取本地歌曲数据:" + musicRecord.getSongName());
                }
            }
        }

    }

    /**
     * 获取YunJiaPlayer播放器.
     *
     * @param context 上下文
     * @return {@link IYunJiaMusicPlayer}
     */
    public static IYunJiaMusicPlayer getMusicPlayer(Context context) {
        MusicSDKTools.printLog("getMusicPlayer > start");
        // The player comes from PlayerFactory's current selection; getCurrebtSongList calls this
        // with a null context.
        return PlayerFactory.getCurrentMusicPlayer(context);
    }

    public static IYunJiaMusicPlayer getMusicPlayerA(Context context, int musicPlayer) {
        MusicSDKTools.printLog("getMusicPlayer > start" + " musictype:" + musicPlayer);

        IYunJiaMusicPlayer iMusicPlayer = null;
        // Both branches request the MUSIC_DUOMI player, so any value of musicPlayer gives the same
        // result.
        switch (musicPlayer) {
            case MUSIC_DUOMI:
                MusicSDKTools.printLog("getMusicPlayer > MUSIC_DUOMI");
                iMusicPlayer = PlayerFactory.getMusicPlayer(MUSIC_DUOMI, context);
                break;
            default:
                MusicSDKTools.printLog("getMusicPlayer > default");
                iMusicPlayer = PlayerFactory.getMusicPlayer(MUSIC_DUOMI, context);
                break;
        }
        return iMusicPlayer;
    }

    /***
     * 销毁播放器
     */
    public static void destory(Context context) {
        MusicSDKTools.destoryPlayer(context);

    }

    /**
     * 说明:获取当前音乐库版本
     *
     * @return
     */
    public static String getSDKLibVersion() {
        // Returns a fixed string and never asks the library.
        return "1.0.0";
    }

    /**
     * 说明:是否开启控制台日志
     *
     * @param flag
     */
    public static void openMusicLibLog(boolean flag) {
        MusicSDKTools.needPrintLog = flag;
    }
    
    /**
     * 获当前播放列表
     * @return List<MusicPlayerData> 播放列表
     */
    public static List<MusicPlayerData> getCurrebtSongList(){
        
        // Passes a null context and relies on the factory returning the current player.
        IYunJiaMusicPlayer musicPlayer=MusicPlayerTools.getMusicPlayer(null);
        return musicPlayer.getMusicRecordList();
    }

}

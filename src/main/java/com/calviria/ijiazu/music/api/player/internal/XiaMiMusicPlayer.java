/*
 * Wraps one shared SDK MusicPlayer behind the YunJiaInternalMusicPlayer playlist model. The
 * inherited musicRecordList, currentPlayIndex, oldPlayIndex and currentPlayerStaste decide what
 * play() does: resume the loaded song, load a local record, load an online song whose listen file
 * is known, or first fetch that listen file through SearchSongs.searchSongDetail. Completion and
 * error callbacks from the SDK either advance or replay, depending on MusicSingle_PlayType.
 * Failures while loading hand control to playNext(). The search methods first consult the
 * playlist, then SearchSongs. They append results with addMusicToList and may start playback.
 * Album art, picture links and downloaded copies are produced on background threads and reported
 * through the IPlayListListener.
 */
package com.calviria.ijiazu.music.api.player.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.music.IPlayListListener;
import com.calviria.ijiazu.music.ISearchListener;
import com.calviria.ijiazu.music.ISearchSongDetailListener;
import com.calviria.ijiazu.music.MusicConstan;
import com.calviria.ijiazu.music.MusicPlayerTools;
import com.calviria.ijiazu.music.api.data.LocalRecord;
import com.calviria.ijiazu.music.api.data.MusicRecord;
import com.calviria.ijiazu.music.api.data.OnlineSong;
import com.calviria.ijiazu.music.api.data.search.NetWorkSongDetail;
import com.calviria.ijiazu.music.api.player.YunJiaInternalMusicPlayer;
import com.calviria.ijiazu.music.api.util.MusicSDKTools;
import com.calviria.ijiazu.music.api.util.SearchSongs;
import com.calviria.ijiazu.util.FoPreference;
import com.selvanix.sdk.MusicPlayer;
import com.selvanix.sdk.entities.IFBaseSong;
import com.selvanix.sdk.utils.ImageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances come only from getInstance(), because the constructor is private. destory() clears
 * both static fields, so the next getInstance() builds a new SDK player and a new wrapper.
 */
public class XiaMiMusicPlayer extends YunJiaInternalMusicPlayer {

    /**
     * Volatile so that the unsynchronized first check in getInstance() reads the reference written
     * inside the synchronized block.
     */
    private static volatile XiaMiMusicPlayer xiaMiMusicPlayer;
    /**
     * Shared by the singleton and created together with it in getInstance(). destory() releases it
     * and sets it to null, and several methods test for null before using it.
     */
    private static MusicPlayer mMusicPlayer;
    
    /**
     * Receives playback, image and error events. It may be null, and each call site checks it
     * before use.
     */
    private IPlayListListener playListListener;
    /**
     * True until the first play() that loads a local record while no search has been made. reset()
     * sets it back to true, which allows the saved local position to be restored again.
     */
    private boolean isFirstPlay = true;
    /**
     * Set by searchMusicAsync, searchLocalMusic and searchNetWorkMusic and never cleared in this
     * class. After any search, play() stops trying to restore the saved local song.
     */
    private boolean isCallSearch = false;// 是否调用过搜索
    /**
     * Size argument handed to ImageUtil.transferImgUrl whenever a picture address is built, in
     * both getSongPic and getSongPicURL.
     */
    private final int ImageSize = 330;
    /**
     * Chooses how play() reports art for online songs. True decodes a Bitmap for onSongImage, and
     * false only sends the address to onSongImageLink. With the initial false, the link path is
     * used.
     */
    private boolean autoGetSongPic = false;

    /**
     * Log tag for the android.util.Log calls in this class.
     */
    private static final String TAG = "XiaMiMusicPlayer";

    /**
     * Private so that getInstance() stays the only way to build the wrapper and its SDK player
     * together.
     */
    private XiaMiMusicPlayer() {
    }
    
    /**
     * 实例化
     */
    public static YunJiaInternalMusicPlayer getInstance() {

        // The first, lock-free check skips synchronization once the singleton exists. The second
        // check inside the lock stops two racing threads from both building a player.
        if (xiaMiMusicPlayer == null) {
            synchronized (XiaMiMusicPlayer.class) {
                MusicSDKTools.printLog("XiaMiMusicPlayer getInstance");
                if (xiaMiMusicPlayer == null) {
                    // The SDK player is created before the wrapper because
                    // initMusicPlayerListener() registers its callbacks on this static field.
                    mMusicPlayer = new MusicPlayer();
                    xiaMiMusicPlayer = new XiaMiMusicPlayer();
                    // Listeners are registered once per created instance. A later getInstance()
                    // returns the existing object without registering them again.
                    xiaMiMusicPlayer.initMusicPlayerListener();
                }
            }
        }
        // Returned as the base type, so callers depend only on the YunJiaInternalMusicPlayer
        // contract.
        return xiaMiMusicPlayer;
    }

    /**
     * 初始化播放器监听器
     */
    private void initMusicPlayerListener() {
        // Completion handler. An empty or null playlist stops here before any listener call.
        // Otherwise the song is advanced or replayed first, and onCompleteMusic is sent
        // afterwards.
        mMusicPlayer.setOnCompletionListener(new MusicPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(int what) {
                MusicSDKTools.printLog("XiaMiMusicPlayer initMusicPlayerListener onCompletion:" + what);
                MusicSDKTools.printLog("XiaMiMusicPlayer initMusicPlayerListener onCompletion:  MusicSingle_PlayType>"
                                + MusicSingle_PlayType);
                // Guards against playNext() or rePlaySong() running with nothing to play, for
                // example after the list has been cleared while a song was finishing.
                if (musicRecordList == null || musicRecordList.size() == 0) {
                    return;
                }
                MusicSDKTools.printLog("XiaMiMusicPlayer onCompletion() MusicPlayType:" + MusicPlayType);
                MusicSDKTools.printLog("XiaMiMusicPlayer onCompletion() MusicSingle_PlayType:" 
                                + MusicSingle_PlayType);
                // When MusicSingle_PlayType is MUSICSINGLE_PLAYTYPE_NONE and the list has more than one song,
                // playback advances. Otherwise the current song is replayed, and that includes a
                // one-song list in that mode.
                if (MusicConstan.MUSICSINGLE_PLAYTYPE_NONE == MusicSingle_PlayType
                                && musicRecordList.size()>1
                                ) {
                    playNext();
                } else {
                    MusicSDKTools.printLog("XiaMiMusicPlayer onCompletion() rePlaySong:");
                    rePlaySong();
                }

                // Sent after playNext() returns, so a listener sees onPlayNext (when playNext
                // succeeds) before onCompleteMusic for the same finished song.
                if (playListListener != null) {
                    playListListener.onCompleteMusic();
                }
                return;
            }
        });

        // Errors follow the same advance-or-replay rule as completion. For example, in a one-song
        // list the song that just failed is loaded again by rePlaySong().
        mMusicPlayer.setOnErrorListener(new MusicPlayer.OnErrorListener() {

            @Override
            public void onError(int what, int extra) {
                MusicSDKTools.printLog("XiaMiMusicPlayer initMusicPlayerListener onError:" + what + " " + extra);
                // With an empty or null list the error is swallowed, and onPlayError is not sent
                // either.
                if (musicRecordList == null || musicRecordList.size() == 0) {
                    return;
                }
                if (MusicConstan.MUSICSINGLE_PLAYTYPE_NONE == MusicSingle_PlayType
                                && musicRecordList.size()>1) {
                    playNext();
                } else {
                    rePlaySong();
                }

                // The SDK's what and extra codes are forwarded unchanged, after the recovery step
                // above has already run.
                if (playListListener != null) {
                    playListListener.onPlayError(what, extra);
                }
                return;
            }
        });

        // The SDK's prepared event is forwarded as onPlayerPrepared, so a listener can tell when a
        // loaded song can start.
        mMusicPlayer.setOnPreparedListener(new MusicPlayer.OnPreparedListener() {

            @Override
            public void onPrepared() {
                MusicSDKTools.printLog("XiaMiMusicPlayer initMusicPlayerListener onPrepared:");
                if (playListListener != null) {
                    playListListener.onPlayerPrepared();
                }
            }
        });

        // Song changes are only logged. Listeners learn of new songs through onPlayMusic,
        // onPlayNext and onPlayPre instead.
        mMusicPlayer.setOnSongChangeListener(new MusicPlayer.OnSongChangedListener() {

            @Override
            public void onSongChanged() {
                MusicSDKTools.printLog("XiaMiMusicPlayer initMusicPlayerListener onSongChanged:");
            }
        });
    }

    /**
     * 销毁
     */
    @Override
    public void destory() {
        // The base class is torn down first, then the SDK player is released. Clearing both
        // statics makes the next getInstance() create a fresh player; the playListListener set on
        // this instance is not carried over.
        super.destory();
        mMusicPlayer.release();
        mMusicPlayer = null;
        xiaMiMusicPlayer = null;
    }

    /**
     * 获取音乐总时长
     */
    @Override
    public long duration() {
        // Returns 0 when there is no SDK player or when the SDK throws, so callers get a number in
        // every case.
        long duration = 0;
        if (mMusicPlayer != null) {
            try {
                duration = mMusicPlayer.getDuration();
            } catch (Exception e) {
            }
        }
        return duration;
    }

    /**
     * 获取当前播放索引
     */
    @Override
    public int getCurrentPlayIndex() {
        // Pure delegation, kept as an override so the index logic stays in the base class.
        return super.getCurrentPlayIndex();
    }

    /**
     * 播放类型
     */
    @Override
    public int getCurrentPlayType() {
        // Pure delegation to the base class's play type.
        return super.getCurrentPlayType();
    }

    /**
     * 当前播放的音乐缓冲进度
     */
    @Override
    public int getLoadingProgress() {
        // Reports the SDK's buffer position as is; this class does not scale or convert it.
        return mMusicPlayer.getBufferPosition();
    }

    /**
     * 获取当前音乐专辑
     */
    @Override
    public String getMusicAlbum() {
        // Falls back to an empty string when getCurrentMusicRecord() yields null, so callers can
        // display the result without a null test.
        String album = "";
        MusicRecord musicRecord = getCurrentMusicRecord();
        if (musicRecord != null) {
            album = musicRecord.getAlbum();
        }
        return album;
    }

    /**
     * 获取当前音乐歌手
     */
    @Override
    public String getMusicArtist() {
        // Same empty-string fallback as the album lookup.
        String artist = "";
        MusicRecord musicRecord = getCurrentMusicRecord();
        if (musicRecord != null) {
            artist = musicRecord.getArtistName();
        }
        return artist;
    }

    /**
     * 获取当前音乐标题
     */
    @Override
    public String getMusicTitle() {
        // Same empty-string fallback, reading the record's song name.
        String title = "";
        MusicRecord musicRecord = getCurrentMusicRecord();
        if (musicRecord != null) {
            title = musicRecord.getSongName();
        }
        return title;
    }

    /**
     * 获取网络搜索的歌曲名
     */
    @Override
    public String getNetWorkSearchMusicName() {
        // Delegates to the base class, which holds the name recorded by network searches.
        return super.getNetWorkSearchMusicName();
    }

    /**
     * 播放器状态
     */
    @Override
    public int getPlayerStaste() {
        // This field is updated by play(), pause(), playNext() and removeMusicRecord() in this
        // class; the getter does not query the SDK.
        return currentPlayerStaste;
    }

    /**
     * 获取当前播放的位置
     */
    @Override
    public long getPosition() {
        // Also catches UnsatisfiedLinkError, so a failure in the SDK's native layer yields
        // position 0 instead of crashing the caller.
        long position = 0;
        if (mMusicPlayer != null) {
            try {
                position = mMusicPlayer.getCurrentPosition();
            } catch (Exception | UnsatisfiedLinkError e) {
            }
        }
        return position;
    }

    /**
     * 判断是否是本地歌曲还是网络歌曲
     */
    @Override
    public boolean isLocalPlay() {
        boolean isLocal = false;
        MusicRecord musicRecord = getCurrentMusicRecord();
        // musicType LocalMusic marks a local file. Elsewhere in this class, NetworkMusic records carry an
        // onlineSong.
        if (musicRecord != null && musicRecord.musicType == MusicRecord.LocalMusic) {
            isLocal = true;
        }
        return isLocal;
    }

    /**
     * 判断是否处于播放状态
     */
    @Override
    public boolean isPlaying() {
        // Reports false both when the SDK player is gone and when asking it throws.
        boolean playing = false;
        if (mMusicPlayer != null) {
            try {
                playing = mMusicPlayer.isPlaying();
            } catch (Exception e) {
            }
        }
        return playing;
    }

    /**
     * 获取当前音乐专辑图片
     */
    @Override
    public Bitmap loadSongImage() {
        // Runs on the caller's thread and opens a network stream. The index is range-checked
        // first, so an empty list or an index of -1 returns null without touching the list.
        Bitmap bitmap = null;
        if (musicRecordList != null
                        && currentPlayIndex > -1
                        && currentPlayIndex < musicRecordList.size()) {
            MusicRecord musicRecord = musicRecordList.get(currentPlayIndex);
            // Only NetworkMusic records have art here. Local records return null.
            if (musicRecord != null && musicRecord.musicType == MusicRecord.NetworkMusic) {
                try {
                    // Uses the artist logo, whereas play() uses the album logo for the same song.
                    // Any failure is logged and leaves bitmap null.
                    bitmap = getSongPic(musicRecord.onlineSong.getArtistLogo(), true);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    MusicSDKTools.printErrorLog("XiaMiMusicPlayer mMusicPlayer loadSongImage ERROR");
                } catch (IOException e) {
                    e.printStackTrace();
                    MusicSDKTools.printErrorLog("XiaMiMusicPlayer mMusicPlayer loadSongImage ERROR");
                } catch (Exception e) {
                    e.printStackTrace();
                    MusicSDKTools.printErrorLog("XiaMiMusicPlayer mMusicPlayer loadSongImage ERROR");
                }
            }
        }
        return bitmap;
    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        // Does nothing but log when the SDK is not playing, so calling pause twice does not
        // rewrite the saved position.
        if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
            mMusicPlayer.pause();
            // The record at the current index decides whether a resume point is kept.
            MusicRecord musicRecord = musicRecordList.get(currentPlayIndex);
            if (musicRecord != null && musicRecord.musicType == MusicRecord.LocalMusic) {
                // For local files, the path and the paused position are saved through
                // MusicPlayerTools. The first play() after a restart (isFirstPlay true, no search)
                // reads them back and seeks there.
                MusicPlayerTools.setLocalMusicRecord(musicRecord.getListenFile(),
                                mMusicPlayer.getCurrentPosition());
                MusicSDKTools.printLog("pause 歌曲路径===" + musicRecord.getListenFile()
                                + ",播放进度==" + mMusicPlayer.getCurrentPosition());
            } else {
                // Online songs have no resume point, so any previously saved local record is
                // dropped.
                MusicPlayerTools.removeLocalMusicRecord();
                MusicSDKTools.printLog("");
            }

            // Making oldPlayIndex equal currentPlayIndex is what lets the next play() at the same
            // index resume instead of reloading from the start.
            oldPlayIndex = currentPlayIndex;
            if (playListListener != null) {
                playListListener.onPauseMusic();
            }
            // Only PLAYER_STATE_PLAY moves to PLAYER_STATE_PAUSE. A pause in any other state leaves the state
            // unchanged.
            if (currentPlayerStaste == MusicConstan.PLAYER_STATE_PLAY) {
                currentPlayerStaste = MusicConstan.PLAYER_STATE_PAUSE;
            }
        }
        MusicSDKTools.printLog("XiaMiMusicPlayercall pause currentPlayerStaste:" +
                        currentPlayerStaste);
    }

    /**
     * 播放
     */
    @Override
    public boolean play() {
        MusicSDKTools.printLog("XiaMiMusicPlayer call play");
        // An empty or null playlist returns false before the state changes.
        if (musicRecordList == null || musicRecordList.size() == 0) {
            MusicSDKTools.printLog("listener.notfindMusic();  sss");
            return false;
        }

        MusicSDKTools.printLog("XiaMiMusicPlayer call play currentPlayerStaste:" +
                        (currentPlayerStaste));
        // The state becomes PLAYER_STATE_PLAY before any loading, so it reads as playing even
        // while an online song's details are still being fetched.
        currentPlayerStaste = MusicConstan.PLAYER_STATE_PLAY;

        MusicSDKTools.printLog("XiaMiMusicPlayer call play oldPlayIndex:" + oldPlayIndex);
        MusicSDKTools.printLog("XiaMiMusicPlayer call play currentPlayIndex:" + currentPlayIndex);
        // Resume path. For example, pause() at index 2 leaves oldPlayIndex 2; a later play() with
        // currentPlayIndex 2 and a loaded SDK song continues from the paused position without
        // reloading.
        if (oldPlayIndex == currentPlayIndex && mMusicPlayer.getCurrentSong() != null) {
            mMusicPlayer.play();
            MusicSDKTools.printLog("XiaMiMusicPlayer call play 续播");
            return true;
        }
        currentPlayerStaste = MusicConstan.PLAYER_STATE_PLAY;

        if (mMusicPlayer != null) {

            MusicSDKTools.printLog("XiaMiMusicPlayer call play A");
            MusicSDKTools.printLog("XiaMiMusicPlayer call play oldPlayIndex:" + oldPlayIndex);
            MusicSDKTools.printLog("XiaMiMusicPlayer call play currentPlayIndex:" + 
                              currentPlayIndex);
            // A negative index skips loading and returns false.
            if (currentPlayIndex > -1 && musicRecordList != null && musicRecordList.size() > 0) {
                MusicSDKTools.printLog("XiaMiMusicPlayercall play B");
                // An index past the end wraps to 0. For example, if the list shrank from 5 to 3
                // entries while the index was 4, playback starts at the first song.
                if (currentPlayIndex >= musicRecordList.size()) {
                    MusicSDKTools.printLog("XiaMiMusicPlayercall play currentPlayIndex:" +
                                    currentPlayIndex + ",size=" + musicRecordList.size());
                    currentPlayIndex = 0;
                }

                // An oldPlayIndex of -1 marks the first play since creation or reset(). Only then
                // may MusicPlayType MUSIC_PLAYTYPE_RANDOM replace the starting index with
                // getRandomPlayIndex().
                if (oldPlayIndex == -1) {
                    if (MusicPlayType == MusicConstan.MUSIC_PLAYTYPE_RANDOM) {
                        currentPlayIndex = getRandomPlayIndex();
                        MusicSDKTools
                                        .printLog("XiaMiMusicPlayer playNext MusicConstan.MUSIC_PLAYTYPE_RANDOM currentPlayIndex:"
                                                        + currentPlayIndex);
                    }
                    // Records the chosen start so that the next pause and play pair at this index
                    // resumes.
                    oldPlayIndex = currentPlayIndex;
                }
                // All branches below work on this record. In the restore path the index may move
                // to another entry, but this variable is kept.
                MusicRecord musicRecord = musicRecordList.get(currentPlayIndex);
               
                if (musicRecord != null) {
                    if (musicRecord.musicType == MusicRecord.LocalMusic) {
                        MusicSDKTools.printLog("XiaMiMusicPlayer mMusicPlayer no NetworkMusic");
                        // The saved position is restored at most once per reset(), and only before
                        // any search has changed the list.
                        if (isFirstPlay == true && isCallSearch == false) {
                            isFirstPlay = false;
                            // Null when nothing was saved, which happens after pause() or play()
                            // on an online song removes the record.
                            LocalRecord lastRecord = MusicPlayerTools.getLocalRecord();
                            if(lastRecord!=null){
                                String lastPlayMusic = lastRecord.localMusicName;
                                long seekRecord = lastRecord.seekRecord;
                                Log.e(TAG,"歌曲名："+lastPlayMusic+",路径："+lastRecord+",currentPlayIndex="+currentPlayIndex);
                                int n=0;
                                // Looks for the first local record whose listen file equals the
                                // saved name. On a match it selects that index, loads the record,
                                // seeks to the saved offset and leaves the loop.
                                for (int i = 0; i < musicRecordList.size(); i++) {
                                    MusicRecord musicRecord_l = musicRecordList.get(i);
                                    if (musicRecord_l.musicType == MusicRecord.LocalMusic && musicRecord_l.getListenFile().equals(lastPlayMusic)){
                                        try {
                                            currentPlayIndex=i;
                                            // A failure to load or seek the saved song skips to
                                            // the next song, and play() reports false.
                                            mMusicPlayer.setSong(musicRecord_l);
                                            mMusicPlayer.seekTo((int) seekRecord);
                                            MusicSDKTools.printLog("musicLocalLink==="+musicRecord_l.musicLocalLink+",SongName=="+musicRecord_l.getSongName());
                                            MusicSDKTools.printLog("play last song! currentPlayIndex:" + currentPlayIndex);
                                            break;
                                        } catch (Exception e) {
                                            playNext();
                                            Log.e(TAG,"play next>>>>>>");
                                            return false;
                                        }
                                        
                                    }
                                    // n ends equal to the list size only if no entry matched. For
                                    // example, with 3 entries and a match at index 1, n is 1 and
                                    // the fallback is skipped; with no match, n is 3 and the
                                    // originally chosen record is loaded.
                                    n=i+1;
                                }
                               // No saved song was found, so the record chosen at the current
                               // index is loaded from its start.
                               if(n==musicRecordList.size()){
                                   try {

                                       // A load failure here also moves on with playNext() and
                                       // returns false.
                                       mMusicPlayer.setSong(musicRecord);
                                       MusicSDKTools.printLog("musicRecord=="+musicRecord.musicLocalLink);
                                   } catch (Exception e) {
                                       playNext();
                                       return false;
                                   }
                               }
                            }else{
                                try {

                                    // No saved record exists, so the current record is loaded
                                    // normally.
                                    mMusicPlayer.setSong(musicRecord);
                                    MusicSDKTools.printLog("musicRecord=="+musicRecord.musicLocalLink);
                                } catch (Exception e) {
                                    playNext();
                                    return false;
                                }
                            }
                        } else {
                            try {

                                // Any play after the first one, or after a search, loads the
                                // chosen record without restoring a position.
                                mMusicPlayer.setSong(musicRecord);
                                MusicSDKTools.printLog("musicRecord=="+musicRecord.musicLocalLink);
                            } catch (Exception e) {
                                playNext();
                                return false;
                            }
                        }

                       // The record's path and the position the SDK reports after loading are
                       // saved. This refreshes the resume point that a later first play() will
                       // read.
                       if(musicRecord != null && musicRecord.musicType == MusicRecord.LocalMusic){
                           MusicPlayerTools.setLocalMusicRecord(musicRecord.getListenFile(),
                                           mMusicPlayer.getCurrentPosition());
                           MusicSDKTools.printLog("play 歌曲路径===" + musicRecord.getListenFile()
                                           + ",播放进度==" + mMusicPlayer.getCurrentPosition());
                       } else {
                           MusicPlayerTools.removeLocalMusicRecord();
                           MusicSDKTools.printLog("");
                       }
                        
                        // Playback starts only after the resume record has been written.
                        mMusicPlayer.play();
                        if (playListListener != null) {
                            playListListener.onPlayMusic();
                            // Local songs carry no art, so both the image and the link are cleared
                            // with null.
                            playListListener.onSongImage(null);
                            playListListener.onSongImageLink(null);
                           
                        }
                    } else {
                        MusicSDKTools.printLog("XiaMiMusicPlayer mMusicPlayer NetworkMusic @@@ SongID:"
                                        + musicRecord.onlineSong.getSongId());
                        // If the online song already has a listen file, it is played at once with
                        // no detail lookup.
                        if (!MusicSDKTools.isEmptyString(musicRecord.onlineSong.getListenFile())) {
                            MusicSDKTools.printLog("XiaMiMusicPlayer当前在线歌曲播放地址为:" +
                                            musicRecord.onlineSong.getListenFile());
                            try {

                                // Loads the OnlineSong itself, not the wrapping MusicRecord, which
                                // is why resume checks in downloadMusic look for an OnlineSong.
                                mMusicPlayer.setSong(musicRecord.onlineSong);
                                Log.e(TAG, "1111  播放歌曲>>>>>>>>"+musicRecord.onlineSong.getSongName()+musicRecord.onlineSong.getSongId());

                                mMusicPlayer.play();
                                if (playListListener != null) {
                                    playListListener.onPlayMusic();
                                    // Both branches run off the caller's thread and report through
                                    // the listener later.
                                    if (autoGetSongPic) {
                                        getSongPic(playListListener, musicRecord.onlineSong
                                                        .getAlbumLogo(), true);
                                    }else {
                                        getSongPicURL(playListListener, musicRecord, true);
                                    }
                                   
                                }
                            } catch (Exception e) {
                                // Any exception while loading, playing or starting the art request
                                // skips ahead and reports false.
                                playNext();
                                return false;
                            }

                        } else {

                            MusicSDKTools
                                            .printLog("XiaMiMusicPlayer play() mMusicPlayer NetworkMusic start searchSongDetail");
                            // Without a listen file, the song details are fetched asynchronously.
                            // play() returns true before any audio starts, and failures surface
                            // later as playNext() calls.
                            SearchSongs.searchSongDetail(
                                            musicRecord.onlineSong.getSongId(),
                                            new ISearchSongDetailListener() {

                                                @Override
                                                public void onFail(int errorID, String msg) {
                                                    MusicSDKTools
                                                                    .printLog("XiaMiMusicPlayer searchSongDetail onFail:  songname:"
                                                                                    + musicRecord
                                                                                                    .onlineSong
                                                                                                    .getSongName()
                                                                                    + " **** ID:"
                                                                                    + errorID
                                                                                    + " msg:"
                                                                                    + msg);
                                                    // A failed lookup skips the song without telling the
                                                    // listener about an error.
                                                    playNext();
                                                }

                                                @Override
                                                public void onSuccess(
                                                                NetWorkSongDetail netWorkSongDetail) {
                                                    // The answer is used only if it carries a listen
                                                    // file and its song_id equals this record's id. A
                                                    // reply for a different song is treated like a
                                                    // failure.
                                                    if (netWorkSongDetail != null
                                                                    && !MusicSDKTools
                                                                                    .isEmptyString(netWorkSongDetail.listen_file)
                                                                    && netWorkSongDetail.song_id == musicRecord
                                                                                    .onlineSong
                                                                                    .getSongId()) {

                                                        MusicSDKTools
                                                                        .printLog("XiaMiMusicPlayer searchSongDetail success");
                                                        // Caches the address on the record, so later plays
                                                        // of this entry take the immediate path above.
                                                        musicRecord.onlineSong.setListenFile(
                                                                        netWorkSongDetail.listen_file);

                                                        try {

                                                            mMusicPlayer.setSong(musicRecord.onlineSong);
                                                            Log.e(TAG, "2222  播放歌曲>>>>>>>>"+musicRecord.onlineSong.getSongName()+musicRecord.onlineSong.getSongId());
                                                            MusicSDKTools
                                                                            .printLog("XiaMiMusicPlayer mMusicPlayer.play()");
                                                            mMusicPlayer.play();
                                                            // Auto download is configured only on this path,
                                                            // after a detail lookup, and not when the listen
                                                            // file was already known.
                                                            downloadMusic();
                                                            if (playListListener != null) {
                                                                playListListener.onPlayMusic();
                                                                if (autoGetSongPic){
                                                                    getSongPic(playListListener, musicRecord
                                                                                    .onlineSong
                                                                                    .getAlbumLogo(),
                                                                                    true);
                                                                }else {
                                                                    getSongPicURL(playListListener,
                                                                                    musicRecord,
                                                                                    true);
                                                                }
                                                               
                                                            }
                                                        } catch (Exception e) {
                                                            // A load failure inside the callback also skips
                                                            // ahead; nothing is returned to the original caller
                                                            // at this point.
                                                            playNext();
                                                        }
                                                    } else {
                                                        MusicSDKTools
                                                                        .printLog("XiaMiMusicPlayer mMusicPlayer.play()->playNext()");
                                                        playNext();
                                                    }
                                                }
                                            });

                        }
                    }

                    // True means a song was loaded or a lookup was scheduled, not that audio is
                    // already playing.
                    return true;
                } else {
                    MusicSDKTools.printLog("XiaMiMusicPlayer musicRecord == null D");
                    // A null entry in the list is skipped by moving to the next song, and play()
                    // still reports false.
                    playNext();
                }

            } else {
                MusicSDKTools
                                .printLog("XiaMiMusicPlayer call play DD currentPlayIndex:" + currentPlayIndex);
            }
        } else {
            MusicSDKTools.printLog("XiaMiMusicPlayer mMusicPlayer == null");
        }
        return false;
    }
    
    /**
     * 下载
     */
    private void downloadMusic() {
        // Preference key "SETUP_OPEN_DOWNLOAD_DEFAULT", which defaults to true when it is unset.
        boolean isAutoDownload = FoPreference.getBoolean("SETUP_OPEN_DOWNLOAD_DEFAULT", true);
        if (isAutoDownload) {
            // The SDK keeps its own temporary copy under the app's external cache directory, in
            // the "auto_temp" folder.
            mMusicPlayer.setAutoDownload(true);
            mMusicPlayer.setAutoDownloadFilePath(IjiazuApp.getContext()
                            .getExternalCacheDir().getPath()
                            .concat(File.separator)
                            .concat("auto_temp"));
            // When the SDK finishes a temporary file, it is copied on a new thread to
            // ijiazu/download/<song name>.mp3 on external storage, and the matching playlist entry
            // is switched to that file.
            mMusicPlayer.setOnAutoDownloadCompleteListener(new MusicPlayer.OnAutoDownloadCompleteListener() {

                @Override
                public void onDownloaded(final File tempFile) {
                    Thread thread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // The current song is read when the copy runs. Only an OnlineSong is
                            // copied; anything else ends the thread without doing anything.
                            IFBaseSong song = mMusicPlayer.getCurrentSong();
                            if (song instanceof OnlineSong) {
                                // 下载目录，不存在则创建
                                String downloadPath = Environment.getExternalStorageDirectory().getPath()
                                                .concat(File.separator).concat("ijiazu").concat(File.separator)
                                                .concat("download");
                                File downloaded = new File(downloadPath);
                                // Creates the download folder and any missing parents on first
                                // use.
                                if (null != downloaded && !downloaded.exists()) {
                                    downloaded.mkdirs();
                                }

                                // 下载的文件名字，以song的名字命名
                                File songFile = new File(downloaded
                                                .getPath()
                                                .concat(File.separator)
                                                .concat(String.valueOf(((OnlineSong) song).getSongName()))
                                                + ".mp3");
                                Log.e(TAG, "文件目录>>>>>>downloadPath==" + downloadPath);
                                Log.e(TAG, "文件目录>>>>>>downloaded==" + downloaded);
                                Log.e(TAG, "文件目录>>>>>>songFile==" + songFile);
                                try {
                                    // Rejects names that would escape the download folder. For
                                    // example, a song named "../x" resolves to ijiazu/x.mp3, which
                                    // is not under ijiazu/download, so nothing is written.
                                    if (!isInsideFolder(downloaded, songFile)) {
                                        Log.e(TAG, "文件目录>>>>>>songFile not in downloadPath==" + songFile);
                                        return;
                                    }
                                    // Creates an empty target file if needed. An existing file
                                    // with the same song name is overwritten by the stream below.
                                    if (null != songFile && !songFile.exists()) {
                                        songFile.createNewFile();
                                    }
                                    FileInputStream fis = new FileInputStream(tempFile);
                                    try {
                                        FileOutputStream fos = new FileOutputStream(songFile);
                                        try {

                                            // Copies in 512-byte chunks until read returns 0 or
                                            // -1. The nested finally blocks close both streams
                                            // even if a write fails.
                                            int readBytes = 0;
                                            byte[] buf = new byte[512];
                                            while ((readBytes = fis.read(buf)) > 0) {
                                                fos.write(buf, 0, readBytes);
                                            }
                                        } finally {
                                            fos.close();
                                        }
                                    } finally {
                                        fis.close();
                                    }
                                    
                                    // A null playlist becomes an empty list, so the search below
                                    // simply finds nothing.
                                    if(musicRecordList==null){
                                        musicRecordList = new ArrayList<MusicRecord>();
                                    }
                                    for (int i = 0; i < musicRecordList.size(); i++) {
                                        MusicRecord record = musicRecordList.get(i);
                                        // The first NetworkMusic entry with the same song id
                                        // becomes a LocalMusic entry pointing at the copy. Later
                                        // play() calls then load the file instead of streaming.
                                        if (record != null&&record.musicType==MusicRecord.NetworkMusic&&record.onlineSong!=null&&record.onlineSong.getSongId()==((OnlineSong)song).getSongId()) {
                                            record.musicType=MusicRecord.LocalMusic;
                                            // Built the same way as songFile's path, so the record
                                            // points at the file just written.
                                            record.musicLocalLink=downloadPath.concat(File.separator).concat(((OnlineSong)song).getSongName()+".mp3");
                                            record.songName=((OnlineSong) song).getSongName();
                                            Log.e(TAG, "文件目录>>>>>> musicType=="+record.musicType);
                                            Log.e(TAG, "文件目录>>>>>> musicLocalLink=="+record.musicLocalLink);
                                            Log.e(TAG, "文件目录>>>>>> songName=="+record.songName);
                                            break;
                                        }
                                        
                                    }
                                    
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    thread.start();
                }
            });
            Log.e(TAG, "自动下载>>>>++>>>>>"+isAutoDownload);
        }else {
            Log.e(TAG, "不自动下载>>>>++>>>>>"+isAutoDownload);
        }

    }

    /**
     * Canonical paths resolve "." and ".." parts before comparing. Adding a trailing separator
     * stops prefix matches on sibling names: with a base of /a/download, the path
     * /a/download2/x.mp3 does not match "/a/download/".
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * 播放所有本地歌曲
     */
    @Override
    public void playAllLocalMusic() {
        // Pure delegation to the base class.
        super.playAllLocalMusic();
    }

    /**
     * 根据索引播放歌曲
     */
    @Override
    public void playIndexMusic(int index) {
        // Out-of-range indexes and null entries are ignored silently, with no callback.
        if (index > -1 && musicRecordList != null && index < musicRecordList.size()
                        && musicRecordList.size() > 0) {
            MusicRecord musicRecord = musicRecordList.get(index);
            if (musicRecord != null) {
                // The previous index becomes oldPlayIndex. Picking a different index makes play()
                // reload, while picking the current index with a loaded song just resumes it.
                oldPlayIndex = currentPlayIndex;
                currentPlayIndex = index;
                MusicSDKTools
                                .printLog("XiaMiMusicPlayer playIndexMusic  currentPlayIndex:"
                                                + currentPlayIndex);
                MusicSDKTools
                                .printLog("XiaMiMusicPlayer playIndexMusic  musicRecord.songName:"
                                                + musicRecord.songName);
                MusicSDKTools
                                .printLog("XiaMiMusicPlayer playIndexMusic  musicRecord.musicLocalLink:"
                                                + musicRecord.musicLocalLink);
                play();
            }
        }
    }

    /**
     * Intentionally empty override. A list passed here is not used.
     */
    @Override
    public void playMusics(List<MusicRecord> musics) {
    }

    /**
     * 下一首歌曲
     */
    @Override
    public boolean playNext() {
        MusicSDKTools.printLog("XiaMiMusicPlayer call playNext @@@");
        // The SDK player is paused directly and the state is set to PLAYER_STATE_PLAY. While the next song loads,
        // the state reads as playing rather than the PLAYER_STATE_PAUSE that pause() would leave.
        if(mMusicPlayer!=null && mMusicPlayer.isPlaying()){
            currentPlayerStaste = MusicConstan.PLAYER_STATE_PLAY;
            mMusicPlayer.pause();
        }
        // The next index and the play call are left to the base class. onPlayNext is reported only
        // when it succeeds.
        boolean success = super.playNext();
        if (success && playListListener != null) {
            playListListener.onPlayNext();
        }
        return success;
    }

    /**
     * 上一首歌曲
     */
    @Override
    public boolean playPrevious() {
        MusicSDKTools.printLog("XiaMiMusicPlayer call playPrevious @@@");
        // Unlike playNext(), nothing is paused or changed here before delegating to the base
        // class.
        boolean success = super.playPrevious();
        if (success && playListListener != null) {
            playListListener.onPlayPre();
        }
        return success;
    }

    @Override
    public void release() {
        // Releases the SDK player but keeps both static references. Unlike destory(),
        // getInstance() keeps returning this same object afterwards.
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
        }
    }

    /**
     * 根据索引移除播放列表内某一首歌曲
     */
    @Override
    public boolean removeMusicRecord(int index) {
        // Returns false for an invalid index without touching the list.
        if (index > -1 && musicRecordList != null && index < musicRecordList.size()
                        && musicRecordList.size() > 0) {

            if (mMusicPlayer.isPlaying()) {
                // Removing the playing song stops it, wraps the index to 0 if it was the last
                // entry, and forces a reload. For example, with 4 entries and index 3 playing,
                // currentPlayIndex becomes 0, oldPlayIndex 4, the list shrinks to 3, and play()
                // loads index 0.
                if (currentPlayIndex == index) {
                    currentPlayerStaste = MusicConstan.PLAYER_STATE_PLAY;
                    mMusicPlayer.pause();
                    if (currentPlayIndex + 1 >= musicRecordList.size()) {
                        currentPlayIndex = 0;
                    }
                    // Set to the old size, an index that cannot equal currentPlayIndex after
                    // removal, so play() skips the resume path.
                    oldPlayIndex = musicRecordList.size();
                    musicRecordList.remove(index);
                    play();
                } else {
                    // Removing an entry before the current song shifts both indexes down by one,
                    // so they still point at the same song. For example, current 3 and old 3,
                    // remove index 1, and both become 2.
                    if (index < currentPlayIndex) {
                        if (oldPlayIndex > index) {
                            oldPlayIndex--;
                        }
                        currentPlayIndex--;
                    }
                    musicRecordList.remove(index);
                }
            } else {
                // Same shift when nothing is playing, so a later resume still finds the paused
                // song.
                if (index < currentPlayIndex) {
                    if (oldPlayIndex > index) {
                        oldPlayIndex--;
                    }
                    currentPlayIndex--;
                } else if (index == currentPlayIndex
                                && currentPlayIndex + 1 >= musicRecordList.size()) {
                    oldPlayIndex = currentPlayIndex;
                    currentPlayIndex = 0;
                }
                musicRecordList.remove(index);
            }

            // True once an entry was removed, whether or not playback was restarted.
            return true;

        }
        return false;
    }

    /**
     * 重置当前内存
     */
    @Override
    public void reset() {
        // oldPlayIndex -1 makes the next play() treat its start as a first play, so random mode
        // may pick a new index. isFirstPlay true allows the saved local position to be restored
        // unless a search has happened.
        oldPlayIndex = -1;
        currentPlayIndex = 0;
        isFirstPlay = true;
        // Pause errors are swallowed. currentPlayerStaste is not changed here.
        try {
            if (mMusicPlayer != null) {
                mMusicPlayer.pause();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Empty criteria with the state paused resume playback. A song name or singer matching a
     * playlist entry jumps to that entry. Any other case falls through to a network search.
     */
    @Override
    /**
     * 1.搜索条件为空且当前处于暂停状态时，继续播放当前歌曲。
     * 2.如果条件是歌名或歌手并且播放列表中已有匹配的歌曲，那么直接播放列表中的索引（当前正在播放则不处理）
     * 3.否则搜索网络歌曲并追加到播放列表，按需播放搜索到的歌曲
     */
    public void searchMusicAsync(Context context, String songname, String singer, String searchtext,
                    final ISearchListener listener, final boolean autoPlay) {
        MusicSDKTools.printLog("XiaMiMusicPlayer mMusicPlayer searchMusicAsync");
        // Set before any branch, so even a plain resume stops later restoring of the saved local
        // song.
        isCallSearch = true;

        // Empty criteria resume playback only in PLAYER_STATE_PAUSE, which pause() sets. Empty criteria in
        // any other state fall through to the network search.
        if (MusicSDKTools.isEmptyString(songname) && MusicSDKTools.isEmptyString(searchtext)
                        && MusicSDKTools.isEmptyString(singer)
                        && currentPlayerStaste == MusicConstan.PLAYER_STATE_PAUSE) {

            MusicSDKTools.printLog("XiaMiMusicPlayer searchMusicAsync A1");
            // The caller gets an empty list as the search answer before playback resumes.
            listener.getSearchInfos(new ArrayList<MusicRecord>());
            play();
            return;
        } else if (!MusicSDKTools.isEmptyString(songname) && !MusicSDKTools.isEmptyString(singer)) {

            MusicSDKTools.printLog("XiaMiMusicPlayer searchMusicAsync A3");
        } else if (!MusicSDKTools.isEmptyString(songname)) {

            // The base class returns the matching index, or -1 when there is none; -1 falls
            // through to the network search.
            int index = findSongName(songname);
            MusicSDKTools.printLog("findSongName songname:" + songname + " " + index);
            if (index > -1) {

                // A match on the song already at the current index returns with no callback and no
                // playback change. For example, current 2 and a match at 2 ends right here.
                if (currentPlayIndex != index) {
                    if (listener != null) {
                        ArrayList<MusicRecord> rRecordList = new ArrayList<MusicRecord>();
                        rRecordList.add(musicRecordList.get(index));
                        listener.getSearchInfos(rRecordList);
                    }

                    if (autoPlay == true) {
                        // The previous index is kept in oldPlayIndex, so play() loads the matched
                        // entry instead of resuming.
                        oldPlayIndex = currentPlayIndex;
                        currentPlayIndex = index;
                        play();
                    }

                    MusicSDKTools.printLog("XiaMiMusicPlayer searchMusicAsync A4");
                }
                return;
            }
        } else if (!MusicSDKTools.isEmptyString(singer)) {

            // Singer lookup follows the same rules as the song name lookup above.
            int index = findSinger(singer);
            MusicSDKTools.printLog("findSinger singer :" + singer + " index:" + index +
                            " currentPlayIndex:" + currentPlayIndex);
            if (index > -1) {

                // A match at the current index again ends the search without a callback.
                if (currentPlayIndex != index) {
                    if (listener != null) {
                        ArrayList<MusicRecord> rRecordList = new ArrayList<MusicRecord>();
                        rRecordList.add(musicRecordList.get(index));
                        listener.getSearchInfos(rRecordList);
                    }

                    if (autoPlay == true) {
                        oldPlayIndex = currentPlayIndex;
                        currentPlayIndex = index;
                        play();
                    }

                    MusicSDKTools.printLog("XiaMiMusicPlayer searchMusicAsync A5");
                }
                return;
            }
        }

        // Results are forwarded to the caller before they are added to the playlist. The list is
        // extended, and playback started, only when the caller passed a listener.
        SearchSongs.searchMusicAsync(context, songname, singer, searchtext,
                        new ISearchListener() {

                            @Override
                            public void getSearchInfos(List<MusicRecord> list) {

                                if (list != null && list.size() > 0) {
                                    if (listener != null) {
                                        MusicSDKTools
                                                        .printLog("XiaMiMusicPlayer mMusicPlayer searchMusicAsync find size:"
                                                                        + list.size());
                                        listener.getSearchInfos(list);

                                        // A result of -1 makes autoPlay use play() at the current
                                        // index; any other value selects that entry through
                                        // playIndexMusic().
                                        int newIndex = addMusicToList(list);
                                        if (autoPlay == true) {
                                            if (newIndex == -1) {
                                                play();
                                            } else {
                                                playIndexMusic(newIndex);
                                            }
                                        }
                                    }
                                } else {
                                    // An empty or null result is reported the same way as the
                                    // search's own notfindMusic.
                                    if (listener != null) {
                                        listener.notfindMusic();
                                    }
                                }
                            }

                            @Override
                            public void notfindMusic() {
                                if (listener != null) {
                                    listener.notfindMusic();
                                }
                            }
                        });

    }
    
    
    /**
     * 搜索本地歌曲
     */
    @Override
    public void searchLocalMusic(Context context, String songname, String singer,
                    String searchtext, final ISearchListener listener, final boolean autoPlay) {

        // Also blocks later restoring of the saved local song.
        isCallSearch = true;
        SearchSongs.searchLocalMusic(context, songname, singer, searchtext,
                        new ISearchListener() {

                            @Override
                            public void getSearchInfos(List<MusicRecord> list) {

                                if (list != null && list.size() > 0) {
                                    if (listener != null) {
                                        listener.getSearchInfos(list);
                                        // Unlike the network searches, the index returned by
                                        // addMusicToList is ignored, and autoPlay calls play() at
                                        // the current index.
                                        addMusicToList(list);
                                        if (autoPlay == true) {
                                            play();
                                        }
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.notfindMusic();
                                    }
                                }
                            }

                            @Override
                            public void notfindMusic() {
                                if (listener != null) {
                                    listener.notfindMusic();
                                }
                            }
                        });

    }

    @Override
    public void searchNetWorkMusic(Context context, String songname, String singer,
                    String searchtext, final ISearchListener listener, final boolean autoPlay) {
        // Like the other searches, this stops later restoring of the saved local song.
        isCallSearch = true;
        SearchSongs.searchNetWorkMusic(context, songname, singer, searchtext,
                        new ISearchListener() {

                            @Override
                            public void getSearchInfos(List<MusicRecord> list) {

                                if (list != null && list.size() > 0) {
                                    if (listener != null) {
                                        listener.getSearchInfos(list);
                                        // A result of -1 plays the current index; any other index
                                        // is played through playIndexMusic(), which reloads when
                                        // the index changes.
                                        int index = addMusicToList(list);
                                        if (autoPlay == true) {
                                            if (index == -1) {
                                                play();
                                            } else {
                                                playIndexMusic(index);
                                            }
                                        }
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.notfindMusic();
                                    }
                                }
                            }

                            @Override
                            public void notfindMusic() {
                                if (listener != null) {
                                    listener.notfindMusic();
                                }
                            }
                        });

    }

    @Override
    public void seekTo(int position) {
        // The position is passed straight to the SDK in its own unit, and the call is skipped when
        // the player is gone.
        if (mMusicPlayer != null) {
            mMusicPlayer.seekTo(position);
        }
    }


    /**
     * 设置播放类型（随机播放或顺序播放）
     */
    @Override
    public void setMusicPlayTpye(int playTpye) {
        // Delegates to the base class; this class reads the result through MusicPlayType in
        // play().
        super.setMusicPlayTpye(playTpye);
    }

    @Override
    public void setPlayListListener(IPlayListListener listener) {
        // Replaces any earlier listener. Passing null turns off every callback guarded in this
        // class.
        this.playListListener = listener;
    }

    @Override
    public void setSinglePlayType(int type) {
        // Delegates to the base class; the completion and error handlers read the result as
        // MusicSingle_PlayType.
        super.setSinglePlayType(type);
    }

    /**
     * The artist parameter carries a logo address, and play() passes the album logo. Nothing is
     * reported when MusicSDKTools.xiamiSDK is null, the listener is null or the address is empty.
     */
    private void getSongPic(final IPlayListListener playListListener, final String artist,
                    final boolean isNetWorkSong) {
        if (null == MusicSDKTools.xiamiSDK || null == playListListener
                        || MusicSDKTools.isEmptyString(artist)) {
            return;
        }
        MusicSDKTools.printLog("XiaMiMusicPlayer mMusicPlayer getSongPic start ");

        // Decoding runs on a new thread, so onSongImage arrives on that thread and not the
        // caller's.
        new Thread(new Runnable() {

            @Override
            public void run() {

                Bitmap bitmap = null;

                if (playListListener != null) {
                    MusicSDKTools.printLog("XiaMiMusicPlayer mMusicPlayer getSongPic Thread start ");
                    try {

                        bitmap = getSongPic(artist, isNetWorkSong);

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        MusicSDKTools.printErrorLog("XiaMiMusicPlayer mMusicPlayer getSongPic ERROR");
                    } catch (IOException e) {
                        e.printStackTrace();
                        MusicSDKTools.printErrorLog("XiaMiMusicPlayer mMusicPlayer getSongPic ERROR");
                    } catch (Exception e) {
                        e.printStackTrace();
                        MusicSDKTools.printErrorLog("XiaMiMusicPlayer mMusicPlayer getSongPic ERROR");
                    } finally {
                        // Done in finally, so once the thread starts the listener receives a
                        // Bitmap, or null after any failure.
                        playListListener.onSongImage(bitmap);
                    }
                }
            }
        }).start();

    }

    /**
     * Only network songs are fetched. With isNetWorkSong false it returns null without any I/O.
     */
    private Bitmap getSongPic(String artist, boolean isNetWorkSong) throws MalformedURLException,
                    IOException, Exception {
        Bitmap bitmap = null;
        if (isNetWorkSong) {

            // ImageUtil turns the logo address into one sized by ImageSize. BitmapFactory returns
            // null if the stream cannot be decoded.
            URL url = new URL(ImageUtil.transferImgUrl(artist, ImageSize));
            InputStream stream = url.openStream();
            bitmap = BitmapFactory.decodeStream(stream);

        }
        return bitmap;
    }
    
    
    private void getSongPicURL(final IPlayListListener playListListener,
                    final MusicRecord musicRecord, final boolean isNetWorkSong) {

        MusicSDKTools.printLog("XiaMiMusicPlayer getSongPicURL()");
        // A null record produces no callback at all.
        if (musicRecord == null) {
             MusicSDKTools.printLog("XiaMiMusicPlayer getSongPicURL() 1");
            return;
        }
        // Non-network songs receive a null link so that the UI can clear any previous art.
        if (!isNetWorkSong) {
            MusicSDKTools.printLog("XiaMiMusicPlayer getSongPicURL() 2");
            if (playListListener != null) {
                playListListener.onSongImageLink(null);
            }
            return;
        }
       
        MusicSDKTools.printLog("XiaMiMusicPlayer getSongPicURL() 3");
       

        // When the album logo is empty, the listener is not called and any earlier link stays
        // shown.
        if(!MusicSDKTools.isEmptyString(musicRecord.onlineSong.getAlbumLogo())){
            MusicSDKTools.printLog("XiaMiMusicPlayer getSongPicURL() 4");
            new Thread(new Runnable() {

                @Override
                public void run() {
                    MusicSDKTools.printLog("XiaMiMusicPlayer getSongPicURL() 5");
                    String picLink = null;
                    // A link cached on the record by an earlier call is reused. Otherwise it is
                    // built and stored in picWebLink for next time.
                    if (!MusicSDKTools.isEmptyString(musicRecord.picWebLink)) {
                        picLink = musicRecord.picWebLink;
                        MusicSDKTools.printLog("XiaMiMusicPlayer getSongPicURL() 6");
                    } else {
                        try {
                            picLink = ImageUtil.transferImgUrl(musicRecord.onlineSong
                                            .getAlbumLogo(), ImageSize);
                            musicRecord.picWebLink = picLink;
                            MusicSDKTools.printLog("XiaMiMusicPlayer getSongPicURL() 7:"+picLink);
                        } catch (Exception e) {
                            MusicSDKTools.printErrorLog("XiaMiMusicPlayer getSongPicURL() Error");
                            e.printStackTrace();
                        }
                    }

                    if (playListListener != null) {
                        // Called from the worker thread, with null if building the link threw.
                        playListListener.onSongImageLink(picLink);
                    }
                   
                    MusicSDKTools.printLog("XiaMiMusicPlayer getSongPicURL() musicRecord.onlineSong.getAlbumLogo() is null");
                }
            }).start();
        }else{
            MusicSDKTools.printLog("XiaMiMusicPlayer getSongPicURL() musicRecord.onlineSong.getAlbumLogo() is null");
        }

    }

    /**
     * Synchronous form used by getSongPicLink(): it builds the sized link, notifies the listener
     * right away and returns it. Non-network songs get null and no callback.
     */
    private String getSongPicURL(String artist, boolean isNetWorkSong)
                    throws MalformedURLException, IOException, Exception {
        String picLink = null;
        if (isNetWorkSong) {
            picLink = ImageUtil.transferImgUrl(artist, ImageSize);
            if (playListListener != null) {
                playListListener.onSongImageLink(picLink);
            }

        }
        return picLink;
    }

    @Override
    public boolean playSong(long songID) {
        // Matches the record's own id field, not the online song id. The first match is played.
        if (musicRecordList != null && musicRecordList.size() > 0) {
            for (int i = 0; i < musicRecordList.size(); i++) {
                MusicRecord musicRecord = musicRecordList.get(i);
                if (musicRecord != null && musicRecord.id==songID) {
                    oldPlayIndex = currentPlayIndex;
                    currentPlayIndex = i;
                    play();
                    // True means a matching entry was found and play() was called, whatever play()
                    // itself returned.
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public void rePlaySong() {
        // Requires a valid current index and a live SDK player; otherwise nothing happens.
        if (musicRecordList != null && musicRecordList.size() > 0 && currentPlayIndex > -1
                        && currentPlayIndex < musicRecordList.size() && mMusicPlayer != null) {
            MusicSDKTools.printLog("XiaMiMusicPlayer call rePlaySong start currentPlayIndex:" +
                            currentPlayIndex);
            MusicRecord musicRecord = musicRecordList.get(currentPlayIndex);
            // Stops current audio before the song is loaded again.
            if (mMusicPlayer.isPlaying()) {
                mMusicPlayer.pause();
            }
            // Online records (NetworkMusic) load their onlineSong; any other record is loaded as itself.
            // The state and the listener are left untouched.
            if (musicRecord.musicType == MusicRecord.NetworkMusic) {
                mMusicPlayer.setSong(musicRecord.onlineSong);
                
            } else {
                mMusicPlayer.setSong(musicRecord);
                
            }
            // Plays the reloaded song from its start. oldPlayIndex and the listener are left
            // unchanged, so no onPlayMusic is sent.
            mMusicPlayer.play();
            
            MusicSDKTools.printLog("XiaMiMusicPlayer call rePlaySong end");
        }
    }

    @Override
    public String getSongPicLink(String artist, boolean isNetWorkSong) {
        // Any exception from building the link yields null.
        String picURL = null;
        try {
            picURL = getSongPicURL(artist, isNetWorkSong);
        } catch (Exception e) {
        }
        return picURL;
    }

    @Override
    public boolean playRandomSong() {
        // Pure delegation to the base class's random choice.
        return super.playRandomSong();
    }

    /**
     * Intentionally empty: album navigation is not supported by this player.
     */
    @Override
    public void playNextAlbum() {
    }

    /**
     * Intentionally empty, like playNextAlbum().
     */
    @Override
    public void playPreAlbum() {
    }
}

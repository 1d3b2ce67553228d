/*
 * Plays a list of Music items through an OnlinePlayer by song id and bitrate. Public control calls
 * such as start, pause, stop and next or previous track post messages to a main-looper Handler,
 * which later runs the matching Imp method; prepare, reset, release and the getters act on the
 * player directly. Inner listeners pass OnlinePlayer callbacks on to the listeners the caller
 * registered, and they close entries in the StreamPlayerLog play log. A connectivity receiver sets
 * a flag, and the next prepared callback reads it and pauses. The usual order is setPlayList or
 * addPlayList, then play or playCurrent, then release, which unregisters the receiver.
 */
package com.baidu.music.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.music.log.StreamPlayerLog;
import com.baidu.music.model.Music;
import com.baidu.music.onlinedata.PlayinglistManager;
import com.baidu.utils.LogUtil;
import com.baidu.utils.NetworkUtil;
import com.baidu.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one OnlinePlayer for its whole life and reuses it for every track, calling reset before
 * each new source.
 */
public class StreamPlayer {
    private static final String TAG = "StreamPlayer";
    public static int AUTO_RESUME_DOWNLOAD = 1;
    public static int AUTO_RESUME_DOWNLOAD_WIFI = 2;
    public static int AUTO_RESUME_DOWNLOAD_NETWORK = 3;
    public static int AUTO_RESUME_DOWNLOAD_NONE = 4;
    /**
     * Message codes for mHandler; every public control method removes or posts one of these, and
     * handleMessage turns it into the matching Imp call.
     */
    private static final int MSG_PLAY_PREVIOUS = 0x01;
    private static final int MSG_PLAY_NEXT = 0x02;
    private static final int MSG_STOP_PLAY = 0x0A;
    private static final int MSG_INIT = 11;
    private static final int MSG_PLAY = 12;
    private static final int MSG_PAUSE = 13;
    /**
     * prepare sets mIsHD when a numeric bitrate is at least this value: "320" or "2000" set it,
     * "128" does not, and "flac" is never parsed.
     */
    private static final int HD_BITRATE = 192;

    /**
     * Created on the first getInstance call; later calls return the same object and ignore their
     * context.
     */
    private static StreamPlayer mInstance = null;

    /**
     * Starts at 1, the value of AUTO_RESUME_DOWNLOAD, and only setAutoResumeDownload changes it.
     */
    private int isResumeDownloadType = 1;
    /**
     * Created once in the constructor and never replaced, so addPlayList and setPlayList always
     * lock on the same object.
     */
    public List<Music> mCurrentList;
    private boolean mIsHD;

    private Context mContext;
    /**
     * Set by playCurrent and setPlayList; the show-link callback writes the link and click source
     * into it.
     */
    Music mCurrentMusic;

    /**
     * 0 after resetState, 1 after start (and after seek unless paused), 2 after pause, 3 after
     * stop, 4 after completion; the error callback does nothing while it is 3.
     */
    int mPlayerState = 0;

    PlayinglistManager.OnPlayListListener mPlayListListener;
    /**
     * Set by prepare and zeroed by resetState.
     */
    long mMusicId;

    /**
     * prepare closes and sends the previous log entry only when this is not -1.
     */
    long mLogPlayId = -1;
    StreamPlayerLog mLogController;
    /**
     * These two fields track pauses for the log: pauseImp sets them, start adds the paused span
     * and clears them, and prepare clears them for a new track.
     */
    private boolean mLogIsPause = false;
    private long mLogPauseTime = -1;

    private String mBitrate;
    /**
     * Last known playback position, updated by position() and seek and zeroed by resetState.
     */
    private int mCurrentPosition = 0;
    /**
     * Only resetState writes it (to false); isMusicCacheExit reads it.
     */
    private boolean mIsFileExist = false;
    /**
     * Index of the current track in mCurrentList, moved by play, setPlayList and the next/previous
     * Imp methods.
     */
    public int mCurrentPositon = 0;

    OnCompletionListener mCompletionListener;
    OnPreparedListener mPreparedListener;
    OnBufferingUpdateListener mBufferingUpdateListener;
    OnSeekCompleteListener mSeekCompleteListener;
    OnShowLinkListener mShowLinkListener;
    OnStartPlayListener mStartPlayListener;
    OnBlockListener mOnBlockListener;

    /**
     * Set when connectivity is lost; the prepared callback clears it and pauses the track it just
     * prepared.
     */
    boolean isStopDownloadWhenPause = false;

    private OnlinePlayer mMediaPlayer;

    private BroadcastReceiver mNetworkListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Reacts only to a disconnect; a reconnect leaves the flag as it is.
            if (!NetworkUtil.isNetworkConnected(context)) {
                isStopDownloadWhenPause = true;
            }
        }
    };

    // Runs the player operations queued by the public control methods
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so queued operations run one at a time on that thread, in
            // the order they were posted.
            switch (msg.what) {

                case MSG_PAUSE:
                    LogUtil.d(TAG, "MSG_PAUSE");
                    pauseImp();
                    break;
                case MSG_PLAY:
                    LogUtil.d(TAG, "MSG_PLAY");
                    startImp();
                    break;

                case MSG_PLAY_NEXT:
                    LogUtil.d(TAG, "MSG_PLAY_NEXT");
                    playNextImp();
                    break;

                case MSG_PLAY_PREVIOUS:
                    LogUtil.d(TAG, "MSG_PLAY_PREVIOUS");
                    playPreviousImp();
                    break;

                case MSG_STOP_PLAY:
                    LogUtil.d(TAG, "MSG_STOP");
                    stopImp();
                    break;

                // Handled as a no-op; nothing in this class posts MSG_INIT.
                case MSG_INIT:

                    break;
            }
        }
    };

    /**
     * Calls the caller's listener first, then marks the state as 4 and closes and sends the log
     * entry for mLogPlayId.
     */
    private OnCompletionListener mMediaCompletionListner = new OnCompletionListener() {
        @Override
        public void onCompletion() {
            LogUtil.d(TAG, "in complete mBitRate = ");
            if (mCompletionListener != null) {
                mCompletionListener.onCompletion();
            }
            mPlayerState = 4;
            mLogController.endPlayAction(mLogPlayId);
            mLogController.sendPlayLog(mLogPlayId);
            LogUtil.d(TAG, "mMusicId 3: " + mMusicId + "----mPlayerState:" + mPlayerState);
        }
    };

    private OnPreparedListener mMediaPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared() {
            LogUtil.d(TAG, "onPrepared: --------->" + mPlayerState);
            if (mPreparedListener != null) {
                mPreparedListener.onPrepared();
            }
            // pause removes any MSG_PLAY still queued by prepare's start and posts MSG_PAUSE, so
            // the new track does not go on playing.
            if (isStopDownloadWhenPause) {
                LogUtil.d(TAG, "mMusicId 1: " + mMusicId);
                isStopDownloadWhenPause = false;
                pause();
            }
            LogUtil.d(TAG, "on prepare complete");
        }
    };

    private OnErrorListener mMediaErrorListener = new OnErrorListener() {
        @Override
        public void onError(int what) {
            // stop has already ended and sent the log entry, so returning here stops the error
            // from sending it a second time.
            if (mPlayerState == 3) {
                return;
            }
            mLogController.endPlayAction(mLogPlayId);
            mLogController.sendPlayLog(mLogPlayId);
            LogUtil.e(TAG, "on error----->mMusicId:" + mMusicId + "----mPlayerState:" + mPlayerState + "--mLogPlayId:" + mLogPlayId);
        }
    };

    private OnSeekCompleteListener mMediaSeekCompleteListener = new OnSeekCompleteListener() {
        @Override
        public void onSeekComplete() {
            if (mSeekCompleteListener != null)
                mSeekCompleteListener.onSeekComplete();
        }
    };

    private OnBufferingUpdateListener mMediaBufferUpdateListener = new OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            if (mBufferingUpdateListener != null)
                mBufferingUpdateListener.onBufferingUpdate(percent);
        }
    };

    private OnStartPlayListener mMediaStartPlayListener = new OnStartPlayListener() {
        @Override
        public void onStart() {

            if (mStartPlayListener != null)
                mStartPlayListener.onStart();
        }
    };

    private OnShowLinkListener mMediaShowLinkListener = new OnShowLinkListener() {
        @Override
        public void onShow(String showUrl) {
            // Stores the link on the current track and marks its click source before notifying the
            // caller.
            mCurrentMusic.mShowLink = showUrl;
            mCurrentMusic.clickFrom = "ad_sid";
            if (mShowLinkListener != null)
                mShowLinkListener.onShow(showUrl);
        }
    };

    private OnPlayStateChangedListener mMediaPlayStateChangedListener = new OnPlayStateChangedListener() {
        @Override
        public void onPlayStateChanged(int stateCode) {

            // Only logs the state code; no caller listener is notified.
            LogUtil.e(TAG, "************ on ADPLAY state changed>>>>" + stateCode);

        }
    };

    private OnBlockListener mMediaOnBlockListener = new OnBlockListener() {
        @Override
        public void onBlock() {
            if (mOnBlockListener != null)
                mOnBlockListener.onBlock();
        }
    };

    private OnPlayInfoChangedListener mMediaPlayInfoChangedListener = new OnPlayInfoChangedListener() {
        @Override
        public void onPlayInfoChanged(String music_id, String old_bit_rate, String bit_rate) {
            // Passes the old and new bitrate to the play log.
            if (mLogController != null) {
                mLogController.logBitrateInfo(old_bit_rate, bit_rate);
            }
        }
    };

    public StreamPlayer(Context context) {
        this(context, 3);
    }

    /**
     * Wires every inner listener into the OnlinePlayer and registers the connectivity receiver, so
     * each instance must later be released to unregister it.
     */
    public StreamPlayer(Context context, int playMode) {
        mContext = context;

        mLogController = StreamPlayerLog.createInstance(mContext);

        mCurrentList = new ArrayList<Music>();

        // The player gets mHandler's looper, which is the main looper.
        mMediaPlayer = new OnlinePlayer(context, mHandler.getLooper());
        mMediaPlayer.setOnPreparedListener(mMediaPreparedListener);
        mMediaPlayer.setOnCompletionListener(mMediaCompletionListner);
        mMediaPlayer.setOnSeekCompleteListener(mMediaSeekCompleteListener);
        mMediaPlayer.setOnErrorListener(mMediaErrorListener);
        mMediaPlayer.setOnBufferingUpdateListener(mMediaBufferUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mMediaSeekCompleteListener);
        mMediaPlayer.setOnStartPlayListener(mMediaStartPlayListener);

        mMediaPlayer.setOnPlayStateChangedListener(mMediaPlayStateChangedListener);
        mMediaPlayer.setOnBlockListener(mMediaOnBlockListener);
        mMediaPlayer.setOnShowLinkListener(mMediaShowLinkListener);
        mMediaPlayer.setPlayInfoChangedListener(mMediaPlayInfoChangedListener);

        registerNetworkListener();

    }

    public static StreamPlayer getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new StreamPlayer(context);
        }
        return mInstance;
    }

    /**
     * The pause time is recorded only if pause did not throw, so start adds paused time only after
     * a pause that succeeded.
     */
    final void pauseImp() {
        try {
            mMediaPlayer.pause();
            mLogIsPause = true;
            mLogPauseTime = System.currentTimeMillis();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void registerNetworkListener() {
        IntentFilter filter = new IntentFilter();
        // 注册网络状态变化广播
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Stays registered until release unregisters it.
        mContext.registerReceiver(mNetworkListener, new IntentFilter(filter));
    }

    /**
     * Clears per-track fields only; the list, the list index and mCurrentMusic are kept.
     */
    private void resetState() {
        LogUtil.d(TAG, "resetState=== ");
        mCurrentPosition = 0;
        mMusicId = 0;
        mIsFileExist = false;
        mPlayerState = 0;
        LogUtil.d(TAG, "mMusicId 2: " + mMusicId);
    }

    final void startImp() {
        try {
            mMediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    final void stopImp() {
        try {
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Runs even when stop throws, so the fields are cleared either way.
        resetState();
    }

    /**
     * Appends to the list without moving the current index; a null or empty list is ignored and no
     * listener fires.
     */
    public void addPlayList(List<Music> songList) {
        synchronized (mCurrentList) {
            if (songList == null || songList.isEmpty()) {
                return;
            }
            LogUtil.d(TAG, "addPlaylist..." + songList.size());
            mCurrentList.addAll(songList);
            if (mPlayListListener != null) {
                mPlayListListener.onPlayListChanged();
            }
        }
    }

    public int duration() {
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    public int getLoadingProgress() {
        return mMediaPlayer != null ? mMediaPlayer.getLoadingProgress() : 0;
    }

    public String getMusicAlbum() {
        return mCurrentMusic == null ? null : mCurrentMusic.mAlbumTitle;
    }

    public String getMusicArtist() {
        return mCurrentMusic == null ? null : mCurrentMusic.mArtist;
    }

    /**
     * Parses the id string the player reports; gives 0 when there is no player or the text is not
     * a number, because the exception is dropped.
     */
    public long getMusicId() {
        long id = 0;
        try {
            if (mMediaPlayer != null)
                id = Long.parseLong(mMediaPlayer.getMusicId());
        } catch (Exception e) {
        }
        return id;
    }

    public String getMusicTitle() {
        return mCurrentMusic == null ? null : mCurrentMusic.mTitle;
    }

    public int getPlayerState() {
        return mPlayerState;
    }

    public int getSessionId() {
        int sessionId = 0;

        try {
            // Audio session ids are read only on API level 9 and above; below that the result is
            // 0.
            if (Build.VERSION.SDK_INT >= 9) {
                sessionId = mMediaPlayer.getAudioSessionId();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return sessionId;
    }

    public String getShowLink() {
        return mMediaPlayer != null ? mMediaPlayer.getShowLink() : null;
    }

    public boolean isAdPlaying() {
        return mMediaPlayer != null ? mMediaPlayer.isAdPlaying() : false;
    }

    public boolean isMusicCacheExit() {
        return mIsFileExist;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }

    public boolean isPrepared() {
        return mMediaPlayer != null ? mMediaPlayer.isPrepared() : false;
    }

    public boolean isThirdLink() {
        return mMediaPlayer != null ? mMediaPlayer.isThirdLink() : false;
    }

    /**
     * The state changes at once, but the player pauses only when the handler runs MSG_PAUSE; a
     * start still queued is dropped first.
     */
    public void pause() {
        LogUtil.d(TAG, "pause ");
        mPlayerState = 2;
        mHandler.removeMessages(MSG_PLAY);
        mHandler.sendEmptyMessage(MSG_PAUSE);
    }

    /**
     * Finds the track with indexOf, so it matches by equals; a track not in the list is ignored.
     */
    public void play(Music music) {
        int i = mCurrentList.indexOf(music);
        if (i < 0 || i >= mCurrentList.size())
            return;

        mCurrentPositon = i;
        playCurrent();
    }

    /**
     * Bounds-checks the index, resets the player and prepares the track. prepare(Music) passes
     * through prepare(long), so list playback always uses bitrate "128".
     */
    public void playCurrent() {
        LogUtil.d(TAG, "playCurrent..." + mCurrentPositon);
        if (mMediaPlayer == null || mCurrentList == null || mCurrentList.size() <= mCurrentPositon
                || mCurrentPositon < 0)
            return;
        mCurrentMusic = mCurrentList.get(mCurrentPositon);
        mMediaPlayer.reset();
        prepare(mCurrentMusic);
    }

    /**
     * The move happens later on the handler, and removing a pending message merges quick repeats
     * into one step. With 3 tracks at index 2 it returns true, playNextImp moves to 3, and
     * playCurrent returns without playing, leaving the index at 3.
     */
    public boolean playNext() {
        if (mCurrentPositon < mCurrentList.size()) {
            mHandler.removeMessages(MSG_PLAY_NEXT);
            mHandler.sendEmptyMessage(MSG_PLAY_NEXT);
            return true;
        }
        return false;
    }

    public void playNextImp() {
        mCurrentPositon++;
        playCurrent();
    }

    /**
     * Returns true only when the index is above 0; the step itself runs on the handler.
     */
    public boolean playPrevious() {
        if (mCurrentPositon > 0) {
            mHandler.removeMessages(MSG_PLAY_PREVIOUS);
            mHandler.sendEmptyMessage(MSG_PLAY_PREVIOUS);
            return true;
        }
        return false;
    }

    public void playPreviousImp() {
        mCurrentPositon--;
        playCurrent();
    }

    public int position() {
        try {
            // If the player throws, the last stored position is returned.
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return mCurrentPosition;
    }

    /**
     * 以128码率准备播放歌曲
     *
     * @param SongId
     */
    public void prepare(long SongId) {
        if (!Music.isValidId(SongId)) {
            throw new IllegalArgumentException("the invalid song id");
        }
        // Uses "128" as the default bitrate.
        prepare(SongId, "128");// 默认码率为128
    }

    /**
     * Rejects an invalid id or an empty bitrate. A bitrate that is neither "flac" nor numeric
     * makes Integer.valueOf throw NumberFormatException.
     */
    public void prepare(long songId, String bitrateSetting) {
        LogUtil.d(TAG, "play music id = " + songId + " bitrate = " + bitrateSetting);

        if (!Music.isValidId(songId) || TextUtil.isEmpty(bitrateSetting)) {
            throw new IllegalArgumentException("the song id or the bitrate is invalid");
        }

        if (!bitrateSetting.equals("flac")) {
            if (Integer.valueOf(bitrateSetting) >= HD_BITRATE) {
                mIsHD = true;
            }
        }

        // Closes the log entry of the track being replaced before the state is reset.
        if (mLogPlayId != -1) {
            mLogController.endPlayAction(mLogPlayId);
            mLogController.sendPlayLog(mLogPlayId);
        }

        mLogIsPause = false;
        mLogPauseTime = -1;

        // resetState zeroes mMusicId, so the new id must be stored after it.
        resetState();
        mMusicId = songId;
        mBitrate = bitrateSetting;
        LogUtil.d(TAG, "mMusicId 1: " + mMusicId);
        // Sets the source and then calls start, which posts MSG_PLAY; playback begins when the
        // handler runs it.
        mMediaPlayer.setDataSource(String.valueOf(mMusicId), mBitrate);

        start();
    }

    public void prepare(Music music) {
        // Long.parseLong throws NumberFormatException when mId is not numeric.
        long id = Long.parseLong(music.mId);
        if (!Music.isValidId(id)) {
            throw new IllegalArgumentException("the invalid song id");
        }
        prepare(id);
    }

    public void prepareLossless(long SongId) {
        if (!Music.isValidId(SongId)) {
            throw new IllegalArgumentException("the invalid song id");
        }
        // Passes "flac", which prepare does not parse as a number, so mIsHD is left unchanged.
        prepare(SongId, "flac");
    }

    public void prepareLossloessExp(long SongId) {
        if (!Music.isValidId(SongId)) {
            throw new IllegalArgumentException("the invalid song id");
        }
        // "2000" is at least HD_BITRATE, so this call sets mIsHD.
        prepare(SongId, "2000");
    }

    /**
     * Stops at once instead of through the handler. The receiver field is then set to null, so a
     * second call does not unregister again.
     */
    public void release() {
        LogUtil.d(TAG, "release");
        stopImp();
        if (null != mNetworkListener) {
            mContext.unregisterReceiver(mNetworkListener);
            mNetworkListener = null;
        }
    }

    /**
     * Resets the player at once, not through the handler, and clears the per-track fields even if
     * the reset throws.
     */
    public void reset() {
        LogUtil.d(TAG, "reset()");
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        resetState();
    }

    public void resetAdPolicy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.resetAdPolicy();
        }
    }

    /**
     * @param position
     * @return
     */
    public int seek(int position) {
        LogUtil.d(TAG, " seek position = " + position);
        try {
            // A seek while paused keeps state 2; otherwise the state becomes 1.
            if (mPlayerState != 2)
                mPlayerState = 1;
            mMediaPlayer.seekTo(position);
            mCurrentPosition = position;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Returns the requested position even when seekTo threw.
        return position;
    }

    public void setAutoResumeDownload(int isAuto) {
        isResumeDownloadType = isAuto;
    }

    public void setOnBlockListener(OnBlockListener onBlockListener) {
        this.mOnBlockListener = onBlockListener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener bufferingUpdateListener) {
        this.mBufferingUpdateListener = bufferingUpdateListener;
    }

    public void setOnCompletionListener(OnCompletionListener completionListener) {
        this.mCompletionListener = completionListener;
    }

    public void setOnPreparedListener(OnPreparedListener preparedListener) {
        this.mPreparedListener = preparedListener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener seekCompleteListener) {
        this.mSeekCompleteListener = seekCompleteListener;
    }

    public void setOnShowLinkListener(OnShowLinkListener showLinkListener) {
        this.mShowLinkListener = showLinkListener;
    }

    public void setOnStartPlayListener(OnStartPlayListener startPlayListener) {
        this.mStartPlayListener = startPlayListener;
    }

    /**
     * Replaces the list and selects index 0 without starting playback. A null or empty list leaves
     * everything as it was; otherwise the ad policy is reset.
     */
    public void setPlayList(List<Music> songList) {
        synchronized (mCurrentList) {
            if (songList == null || songList.isEmpty()) {
                return;
            }
            LogUtil.d(TAG, "setPlayList..." + songList.size());
            mCurrentList.clear();
            mCurrentList.addAll(songList);

            mCurrentPositon = 0;
            mCurrentMusic = mCurrentList.get(mCurrentPositon);
            if (mPlayListListener != null) {
                mPlayListListener.onPlayListChanged();
            }
            resetAdPolicy();
        }
    }

    public void setPlaylistListener(PlayinglistManager.OnPlayListListener onPlayListListener) {
        this.mPlayListListener = onPlayListListener;
    }

    public void setSessionId(int sessionId) {
        if (mMediaPlayer == null) {
            LogUtil.d(TAG, "the mMediaPlayer is null ,can't set sessionid");
            return;
        }
        mMediaPlayer.setAudioSessionId(sessionId);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        try {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public boolean shouldLoadMore() {
        // True when the index is within the last three slots: with 10 tracks, index 7 gives 7 >= 7
        // (true) and index 6 gives false. An empty list compares against -3, so it is always true.
        return mCurrentPositon >= mCurrentList.size() - 3;
    }

    public void start() {
        // On resume, adds the time since the pause to the current log entry and clears the pause
        // marks.
        if (mLogIsPause && mLogPauseTime > 0) {

            mLogController.addPauseTime(mLogPlayId, System.currentTimeMillis() - mLogPauseTime);
            mLogIsPause = false;
            mLogPauseTime = -1;
        }

        // Drops a play that is still queued so repeated calls post only one MSG_PLAY; the state
        // becomes 1 before the handler runs it.
        mHandler.removeMessages(MSG_PLAY);
        mHandler.sendEmptyMessage(MSG_PLAY);

        mPlayerState = 1;
        LogUtil.d(TAG, "++++start,mPlayLogId;" + mLogPlayId);

    }

    public void stop() {
        LogUtil.d(TAG, "stop");
        // State 3 is set before the message is posted, so an error reported during shutdown is
        // skipped. Queued messages are not removed, and the log entry is closed right away.
        mPlayerState = 3;
        mHandler.sendEmptyMessage(MSG_STOP_PLAY);
        mLogController.endPlayAction(mLogPlayId);
        mLogController.sendPlayLog(mLogPlayId);
    }

}

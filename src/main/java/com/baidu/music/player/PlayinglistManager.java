/*
 * Wraps one StreamPlayer held in a static field and exposes playback, playlist and track-info
 * calls to the app. Each call forwards to the player when it exists and otherwise returns a
 * fallback such as -1, 0, false, null or PLAYER_STATE_NONE. initPlayer must run first: it creates
 * the player, records the context and this object as the shared instance, and attaches the player
 * listeners. A finished track drives PlayNext through the completion listener. End-of-list and
 * loading conditions reach the app as positive codes through OnPlayListListener.onPlayError,
 * alongside the negative failure codes.
 */
package com.baidu.music.player;

import android.content.Context;

import com.baidu.music.advertisement.AdvertiseMentManager;
import com.baidu.music.model.Music;
import com.baidu.utils.LogUtil;

import java.util.List;

/**
 * 控制播放
 *
 */
public class PlayinglistManager {

	// 没有错误
	public static final int NO_ERROR = 0;

	// 存储空间不足
	public static final int ERROR_NO_SPACE = -1;

	// 请求格式错误
	public static final int ERROR_BAD_REQUEST = -2;

	// HTTP数据接收错误
	public static final int ERROR_HTTP_DATA_ERROR = -3;

	// 获取在线信息错误
	public static final int ERROR_ONLINE_INTERNAL = -4;

	// 音乐信息不存在或没财产信息
	public static final int ERROR_UNAVAILABLE = -5;

	// 权限错误
	public static final int ERROR_FORBIDDEN = -6;

	// 部分解码
	public static final int ERROR_PARTIAL = -7;

	// 流量超标
	public static final int ERROR_OVER_FLOWRATE = -8;

	// 没有可用URL
	public static final int ERROR_NO_URL = -100;

	// 内部错误（插件）
	public static final int ERROR_INTERNAL = -101;

	// 下载任务错误
	public static final int ERROR_DOWNLOAD = -102;

	// 内部错误（播放器）
	public static final int ERROR_PLAYER_INTERNAL = -103;

	// 非法状态
	public static final int ERROR_ILLEGAL_STATUS = -104;

	// 格式不支持
	public static final int ERROR_FORMAT_NOT_SUPPORT = -105;

	// 查找资源错误
	public static final int ERROR_RES = -201;

	// 正在加载下一首，加载完成后自动播放,无错误
	public static final int ERROR_PLAY_NEXT_LOADING = 300;

	// 播放到列表末尾
	public static final int ERROR_PLAY_NEXT_END = 301;

	// 播放到列表头部
	public static final int ERROR_PLAY_PREVIOUS_END = 302;

	/**
	 * Set only by initPlayer, so before that call play and pause hand null to
	 * AdvertiseMentManager.getInstance.
	 */
	protected Context mContext;

	/**
	 * Fallback state returned by getPlayerState while no player has been created.
	 */
	protected static final int PLAYER_STATE_NONE = 0;

	protected static final int PLAYER_STATE_PLAY = 1;

	protected static final int PLAYER_STATE_PAUSE = 2;

	protected static final int PLAYER_STATE_STOP = 3;

	protected static final int PLAYER_STATE_COMPLETE = 4;

	protected static final int PLAYER_STATE_EEOR = 5;

	protected static final int PLAYER_STATE_BLOCK = 6;

	String TAG = PlayinglistManager.class.getSimpleName();

	//自动开始, 持续下载
	public static int AUTO_RESUME_DOWNLOAD = 1;
	//Wifi下自动开始, 完成后关闭, 3G/离线下暂停
	public static int AUTO_RESUME_DOWNLOAD_WIFI = 2;
	//Wifi/3G/离线下都自动开始, 完成后关闭
	public static int AUTO_RESUME_DOWNLOAD_NETWORK = 3;
	// 关闭所有下载
	public static int AUTO_RESUME_DOWNLOAD_NONE = 4;

	public static interface onGetMusicListListener {
		public void onGetMusicList(List<Music> result);
	}

	public static interface OnPlayListListener {
		public void onPlayerPrepared();

		public void onPlayError(int errorCode);

		void onPlayInfoChanged();

		void onPlayListChanged();

		void onPlayStatusChanged();
	}

	/**
	 * Static, so every PlayinglistManager shares this one player, and each initPlayer call
	 * replaces it with a new StreamPlayer.
	 */
	private static StreamPlayer mPlayer;

	private static PlayinglistManager mInstance;

	// 单例
	public static PlayinglistManager getInstance(Context context) {
		// Lazy creation with no locking; the constructor does no setup, so the returned object
		// still needs initPlayer before it controls anything.
		if (mInstance == null) {
			mInstance = new PlayinglistManager(context);
		}
		return mInstance;
	}

	public PlayinglistManager(Context context) {
	}

	// 是否还有更多可加载
	protected boolean hasMore() {
		// Always false here, so PlayNext reports ERROR_PLAY_NEXT_END rather than
		// ERROR_PLAY_NEXT_LOADING unless a subclass overrides this.
		return false;
	}

	// 自动加载更多
	protected void loadMore() {
	}

	/**
	 * Used for the prepared and error callbacks; setPlayListListener also hands it to the player.
	 */
	OnPlayListListener mPlayListListener;

	public void initPlayer(Context context) {
		LogUtil.d(TAG, "PlaylistManager.init");
		mContext = context;
		// Overwrites the singleton, so getInstance afterwards returns whichever object last ran
		// initPlayer.
		mInstance = this;
		mPlayer = new StreamPlayer(context);

		// The listener fields declared below are initialized before any method runs, so none of
		// them is null here.
		mPlayer.setOnBlockListener(mBlockListener);
		mPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
		mPlayer.setOnCompletionListener(mCompletionListener);
		mPlayer.setOnPreparedListener(mPreparedListener);
		mPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
		mPlayer.setOnStartPlayListener(mStartPlayListener);
	}

	public void setAutoResumeDownload(int type) {
		if (mPlayer != null) {
			mPlayer.setAutoResumeDownload(type);
		}
	}

	StreamPlayer.OnStartPlayListener mStartPlayListener = new StreamPlayer.OnStartPlayListener() {

		public void onStartPlay(Music music) {
		}
	};

	StreamPlayer.OnSeekCompleteListener mSeekCompleteListener = new StreamPlayer.OnSeekCompleteListener() {

		public void onSeekComplete() {
		}
	};

	StreamPlayer.OnBlockListener mBlockListener = new StreamPlayer.OnBlockListener() {

		public void onBlocked() {

		}

	};

	StreamPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new StreamPlayer.OnBufferingUpdateListener() {

		public void onBufferingUpdate(int percent) {
		}

		public void onBufferingEnd() {

		}
	};

	StreamPlayer.OnCompletionListener mCompletionListener = new StreamPlayer.OnCompletionListener() {

		public void onCompletion() {
			LogUtil.d(TAG, "onCompletion...");
			// A finished track takes the same path as a manual next, including the ad check and
			// the end-of-list codes.
			PlayNext();
		}
	};

	StreamPlayer.OnPreparedListener mPreparedListener = new StreamPlayer.OnPreparedListener() {

		public void onPrepared() {
			LogUtil.d(TAG, "onPrepared...");
			if (mPlayListListener != null) {
				mPlayListListener.onPlayerPrepared();
			}
		}

	};

	public void setPlayListListener(OnPlayListListener listener) {
		mPlayListListener = listener;
		// The listener only reaches the player if it already exists; initPlayer does not pass on a
		// listener stored earlier, so call this after initPlayer for the player to receive it as
		// well.
		if (mPlayer != null) {
			mPlayer.setPlaylistListener(listener);
		}
	}

	public void notifyError(int errorCode) {
		LogUtil.d(TAG, "notifyError...");
		if (mPlayListListener != null) {
			mPlayListListener.onPlayError(errorCode);
		}
	}

	public void addPlayList(List<Music> list) {
		// Null or empty lists are ignored, leaving the current playlist as it was.
		if (mPlayer != null && list != null && list.size() > 0) {
			mPlayer.addPlayList(list);
		}
	}

	public void setPlayList(List<Music> list) {
		if (mPlayer != null && list != null && list.size() > 0) {
			mPlayer.setPlayList(list);
		}
	}

	public long duration() {
		return mPlayer != null ? mPlayer.duration() : -1;
	}

	public boolean isPlaying() {
		return mPlayer != null ? mPlayer.isPlaying() : false;
	}

	public void play() {
		// Ads are resumed even when no player exists; the player only starts if initPlayer has
		// run.
		AdvertiseMentManager.getInstance(mContext).resumeAdvertisMent();
		if (mPlayer != null) {
			mPlayer.start();
		}
	}

	public boolean isAdPlaying() {
		return mPlayer != null ? mPlayer.isAdPlaying() : false;
	}

	public void pause() {
		AdvertiseMentManager.getInstance(mContext).pauseAdvertisMent();
		// The ad is always paused, but the player is told to pause only while it is actually
		// playing.
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	public void release() {
		if (mPlayer != null) {
			mPlayer.release();
		}
	}

	public void reset() {
		if (mPlayer != null) {
			mPlayer.reset();
		}
	}

	public int getPlayerState() {
		return mPlayer != null ? mPlayer.getPlayerState() : PLAYER_STATE_NONE;
	}

	public int getPosition() {
		return mPlayer != null ? mPlayer.position() : -1;
	}

	protected List<Music> getCurrentList() {
		// Hands back the player's own list field rather than a copy.
		return mPlayer != null ? mPlayer.mCurrentList : null;
	}

	public void seekTo(int position) {
		if (mPlayer != null) {
			mPlayer.seek(position);
		}
	}

	public void playPrevious() {
		// Ignored while an ad plays; a false result from the player means there is no previous
		// track and is reported as ERROR_PLAY_PREVIOUS_END.
		if (mPlayer != null && !isAdPlaying()) {
			if (!mPlayer.playPrevious()) {
				notifyError(ERROR_PLAY_PREVIOUS_END);
			}
		}
	}

	public void PlayNext() {
		if (mPlayer != null && !isAdPlaying()) {
			// On success, loadMore runs if the player says more should be loaded. On failure the
			// app is told either that more tracks are coming (300) or that the list is done (301).
			// Example: on the last track with hasMore() false, playNext returns false and
			// onPlayError(301) is sent.
			if (mPlayer.playNext()) {
				if (mPlayer.shouldLoadMore()) {
					loadMore();
				}
			} else {
				if (hasMore()) {
					notifyError(ERROR_PLAY_NEXT_LOADING);
				} else {
					notifyError(ERROR_PLAY_NEXT_END);
				}
			}
		}
	}

	public void setVolume(float leftVolume, float rightVolume) {
		if (mPlayer != null) {
			mPlayer.setVolume(leftVolume, rightVolume);
		}

	}

	public String getMusicArtist() {
		return mPlayer != null ? mPlayer.getMusicArtist() : null;
	}

	public long getMusicId() {
		// Returns 0 as the id when no player exists.
		return mPlayer != null ? mPlayer.getMusicId() : 0;
	}

	public String getMusicAlbum() {
		return mPlayer != null ? mPlayer.getMusicAlbum() : null;
	}

	public String getMusicTitle() {
		return mPlayer != null ? mPlayer.getMusicTitle() : null;
	}

	protected void playCurrent() {
		if (mPlayer != null) {
			mPlayer.playCurrent();
		}
	}

	public int getLoadingProgress() {
		return mPlayer != null ? mPlayer.getLoadingProgress() : 0;
	}

}

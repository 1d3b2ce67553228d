/*
 * Wraps one static StreamPlayer that all instances share, forwarding playback controls and getters
 * with null-safe defaults and relaying player callbacks to the registered listeners. initPlayer
 * must run first: before it, most calls do nothing or return a default, and setmCompletionListener
 * needs the player. The flags isFirstLoad, isLoadingMoreRecommends and isNormalListPlayEnd,
 * together with mMusicType, decide what playNext does. It can page in more of the list through
 * loadMore, fetch recommendations once the list has ended, or simply advance. Subclasses supply
 * paging by overriding loadMore and calling notifyLoadEnd and notifyPlayListEnd.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.advertisement.AdvertiseMentManager;
import com.baidu.music.log.LogHelper;
import com.baidu.music.model.Music;
import com.baidu.music.model.RecommandSongList;
import com.baidu.music.player.StreamPlayer;
import com.baidu.utils.DesUtil;
import com.baidu.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayinglistManager {

	/**
	 * Codes reach listeners through notifyError; server error codes from the recommendation
	 * request are passed on unchanged as well.
	 */
	public static final int NO_ERROR = 0;
	
	public static final int ERROR_NO_SPACE = -1;
	public static final int ERROR_BAD_REQUEST = -2;
	public static final int ERROR_HTTP_DATA_ERROR = -3;
	public static final int ERROR_ONLINE_INTERNAL = -4;
	public static final int ERROR_UNAVAILABLE = -5;
	public static final int ERROR_FORBIDDEN = -6;
	public static final int ERROR_PARTIAL = -7;
	public static final int ERROR_OVER_FLOWRATE = -8;
	
	public static final int ERROR_NO_URL = -100;
	public static final int ERROR_INTERNAL = -101;
	public static final int ERROR_DOWNLOAD = -102;
	public static final int ERROR_PLAYER_INTERNAL = -103;
	public static final int ERROR_ILLEGAL_STATUS = -104;
	public static final int ERROR_FORMAT_NOT_SUPPORT = -105;

	public static final int ERROR_RES = -201;
	
	/**
	 * Positive codes mark list-boundary cases; of these, only ERROR_PLAY_PREVIOUS_END is raised in
	 * this file, by playPrevious.
	 */
	public static final int ERROR_PLAY_NEXT_LOADING = 300;
	public static final int ERROR_PLAY_NEXT_END = 301;
	public static final int ERROR_PLAY_PREVIOUS_END = 302;

	/**
	 * Values compared with getPlayerState, which returns PLAYER_STATE_NONE while no player exists.
	 */
	public static final int PLAYER_STATE_NONE = 0;
	public static final int PLAYER_STATE_PLAY = 1;
	public static final int PLAYER_STATE_PAUSE = 2;
	public static final int PLAYER_STATE_STOP = 3;
	public static final int PLAYER_STATE_COMPLETE = 4;
	public static final int PLAYER_STATE_EEOR = 5;
	public static final int PLAYER_STATE_BLOCK = 6;
	
	String tag = PlayinglistManager.class.getSimpleName();
	
	protected Context mContext;
	
	public static int AUTO_RESUME_DOWNLOAD = 1;
	public static int AUTO_RESUME_DOWNLOAD_WIFI = 2;
	public static int AUTO_RESUME_DOWNLOAD_NETWORK = 3;  
	public static int AUTO_RESUME_DOWNLOAD_NONE = 4;
	
	/**
	 * While true, notifyLoadEnd does not advance the player; notifyLoadEnd clears it and reset
	 * leaves it alone.
	 */
	protected boolean isFirstLoad = true;
	/**
	 * Makes playNext ignore calls while a recommendation request is outstanding; the response
	 * callback clears it.
	 */
	protected boolean isLoadingMoreRecommends = false;
	/**
	 * Set by notifyPlayListEnd; once set, playNext asks for recommendations instead of calling
	 * loadMore, until reset clears it.
	 */
	protected boolean isNormalListPlayEnd = false;
	
	/**
	 * Stays load until play(Music) succeeds; the start callback and the auto-advance in
	 * notifyLoadEnd and loadMoreRecommends act only in play mode.
	 */
	protected enum MusicListType {
		load, play
	}
	
	protected MusicListType mMusicType = MusicListType.load;

	public PlayinglistManager(Context context) {
		mContext = context;
	}

	private static PlayinglistManager mInstance;

	/**
	 * Static, so every instance and subclass drives the same player; initPlayer replaces it.
	 */
	static StreamPlayer mPlayer;

	/**
	 * Lazy creation without locking; the context of the first call is the one kept.
	 */
	public static PlayinglistManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PlayinglistManager(context);
		}
		return mInstance;
	}

	public void initPlayer(Context context) {
		LogUtil.d(tag, "PlaylistManager.init");
		// Makes whichever object calls initPlayer, a subclass included, the one getInstance
		// returns from then on.
		mInstance = this;
		mPlayer = new StreamPlayer(context);
		mPlayer.setOnBlockListener(mBlockListener);
		mPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
		mPlayer.setOnPreparedListener(mPreparedListener);
		mPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
		mPlayer.setOnStartPlayListener(mStartPlayListener);
	}

	public boolean isPlaying() {
		return mPlayer != null ? mPlayer.isPlaying() : false;
	}

	public void play() {
		// The advertisement is resumed even when no player exists yet.
		AdvertiseMentManager.getInstance(mContext).resumeAdvertisMent();
		if (mPlayer != null) {
			mPlayer.start();
		}
	}

	public void pause() {
		AdvertiseMentManager.getInstance(mContext).pauseAdvertisMent();
		// Pauses only a playing player, so a pause in another state leaves the player untouched
		// while the advertisement is still paused.
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	public void seekTo(int msec) {
		if (mPlayer != null) {
			mPlayer.seek(msec);
		}
	}
	
	public void setmCompletionListener(StreamPlayer.OnCompletionListener listener) {
		LogUtil.i(tag, "setCompletionListener....");
		mPlayer.setOnCompletionListener(listener);
	}

	public void playNext() {
		LogUtil.i(tag, "playNext....");
		// The whole call is ignored while an advertisement plays or recommendations are loading.
		if (mPlayer != null && !isAdPlaying() && !isLoadingMoreRecommends) {
			if (mPlayer.shouldLoadMore()) {
				LogUtil.i(tag, "shouldLoadMore....");
				if (isNormalListPlayEnd) {
					// Uses the last song of the current list as the recommendation seed; its mId
					// must parse as an int.
					int lastMusicId = Integer.parseInt(mPlayer.mCurrentList
							.get(mPlayer.mCurrentList.size() - 1).mId);
					loadMoreRecommends(lastMusicId);
				} else {
					loadMore();
				}
			} else {
				mPlayer.playNext();
			}
		}
	}

	protected void playCurrent() {
		if (mPlayer != null) {
			mPlayer.playCurrent();
		}
	}

	public void playPrevious() {
		// playPrevious returns false at the start of the list, which is reported as
		// ERROR_PLAY_PREVIOUS_END.
		if (mPlayer != null && !isAdPlaying() && !mPlayer.playPrevious()) {
			notifyError(ERROR_PLAY_PREVIOUS_END);
		}
	}

	public void release() {
		if (mPlayer != null) {
			mPlayer.release();
		}
	}

	/**
	 * Resets the list flags and mode but not isFirstLoad or backCount.
	 */
	public void reset() {
		isLoadingMoreRecommends = false;
		isNormalListPlayEnd = false;
		mMusicType = MusicListType.load; 
		if (mPlayer != null) {
			mPlayer.reset();
		}
	}

	public long duration() {
		return mPlayer != null ? mPlayer.duration() : -1;
	}

	public int getPosition() {
		return mPlayer != null ? mPlayer.position() : -1;
	}

	public int getPlayerState() {
		return mPlayer != null ? mPlayer.getPlayerState() : PLAYER_STATE_NONE;
	}

	public String getMusicAlbum() {
		return mPlayer != null ? mPlayer.getMusicAlbum() : null;
	}

	public String getMusicArtist() {
		return mPlayer != null ? mPlayer.getMusicArtist() : null;
	}

	public long getMusicId() {
		return mPlayer != null ? mPlayer.getMusicId() : 0;
	}

	public String getMusicTitle() {
		return mPlayer != null ? mPlayer.getMusicTitle() : null;
	}

	public int getLoadingProgress() {
		return mPlayer != null ? mPlayer.getLoadingProgress() : 0;
	}

	protected void setPlayList(List<Music> musicList) {

		// A null or empty list is ignored, so the player keeps its current list.
		if (mPlayer != null && musicList != null && musicList.size() > 0) {
			mPlayer.setPlayList(musicList);
		}
	}

	protected void addPlayList(List<Music> musicList) {

		if (mPlayer != null && musicList != null && musicList.size() > 0) {
			mPlayer.addPlayList(musicList);
		}
	}

	protected List<Music> getCurrentList() {
		return mPlayer != null ? mPlayer.mCurrentList : null;
	}

	/**
	 * Decrypts mId in place on the caller's object before playing; if decryption or playback
	 * throws, the error is only logged and the mode stays unchanged.
	 */
	public void play(Music music) {
		if (mPlayer != null) {
			try {
				music.mId = DesUtil.decrypt(music.mId);
				mPlayer.play(music);
				mMusicType = MusicListType.play;
			} catch (Exception e) {
				LogUtil.e(tag, "play(Music music)..." + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clones every item so the caller's objects keep their ids; if encryption fails for one, that
	 * clone keeps its original id, and index i still matches because exactly one item is added per
	 * pass.
	 */
	protected List<Music> enCodeMusicList(List<Music> list) {
		List<Music> arrayList = new ArrayList<Music>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				arrayList.add((Music) list.get(i).clone());
				try {
					arrayList.get(i).mId = DesUtil.encrypt(arrayList.get(i).mId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return arrayList;
	}
	
	protected boolean hasMore() {
		return false;
	}

	/**
	 * Distance back from the end of the list used to choose the next recommendation seed; it is
	 * incremented before each request and reset to 1 after items arrive or a server error is
	 * reported.
	 */
	protected int backCount = 1;

	/**
	 * With backCount at 1, the first call makes it 2; an empty answer retries with the song at
	 * size-2 (backCount 3), then size-3 (backCount 4), and then stops, so a chain makes at most
	 * three requests. A list of one song stops after the first.
	 */
	protected void loadMoreRecommends(final long musicId) {
		isLoadingMoreRecommends = true;
		backCount++;
		LogUtil.i(tag, "loadMoreRecommends...backCount = " + backCount);
		CommonAcquire.getCommonInstance(mContext).getRecommandSonglistAsync(musicId,
				new CommonAcquire.OnGetRecommandSongListListener() {
					@Override
					public void onGetRecommandSongList(
							final RecommandSongList recommandSongList) {
						// Cleared as soon as the answer arrives, so playNext works again even when
						// the answer is empty or an error.
						isLoadingMoreRecommends = false;
						if (recommandSongList != null && recommandSongList.getErrorCode() == 50000) {
							List<Music> list = recommandSongList.getItems();
							if (list != null && !list.isEmpty()) {
								LogUtil.i(tag, "musicId = " + musicId + "onGetRecommandSongList" + list.toString());
								addPlayList(list);
								// Advances into the new songs only when the list has already ended
								// and the user is in play mode; otherwise they are just appended.
								if (isNormalListPlayEnd && mMusicType == MusicListType.play) {
									mPlayer.playNext();
								}
								backCount = 1;
							} else {
								if (backCount < 4 && backCount <= mPlayer.mCurrentList.size()) {
									// no recommendations for this song: retry with an earlier song of the list
									int lyMusicId = Integer.parseInt(mPlayer.mCurrentList.get(mPlayer.mCurrentList.size() - backCount).mId);
									loadMoreRecommends(lyMusicId);
								} else {
									LogUtil.i(tag, "2 musics go back Completed no more musics.....");
								}
							}
						} else if (recommandSongList != null) {
							backCount = 1;
							notifyError(recommandSongList.getErrorCode());
						}
					}
				});
	}
	
	/**
	 * The base version only logs; PlaylistManager overrides it to fetch the next page.
	 */
	protected void loadMore() {
		LogUtil.i(tag, "loadMore.....");
	}
	
	/**
	 * Called after a reloaded list has been set; it advances the player unless this is the first
	 * load, the list has already ended, or the mode is load.
	 */
	protected void notifyLoadEnd() {
		if (!isNormalListPlayEnd && mMusicType == MusicListType.play && !isFirstLoad) {
			mPlayer.playNext();
		}
		isFirstLoad = false;
	}

	public interface OnBufferUpdateListener {
		public void onBufferUpdate(int percent);
	}

	/**
	 * The outside listener is stored and then reached through mBufferingUpdateListener, which is
	 * registered on the player again here.
	 */
	public void setBufferUpdateListener(OnBufferUpdateListener listener) {
		mOnBufferUpdateListener = listener;
		if (mPlayer != null) {
			mPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
		}
	}

	OnBufferUpdateListener mOnBufferUpdateListener;

	protected void setAdListenTypeAndId(String listenType, String listenId) {
		LogHelper.createInstance(mContext).setListenTypeAndId(listenType, listenId);
	}
	
	public interface OnLoadMusicListListener {

		public void onLoadMusicListEnd();

		public void onError(int code);

	}

	OnLoadMusicListListener mOnLoadMusicListListener;

	public void setOnLoadMusicListListener(
			OnLoadMusicListListener onLoadMusicListListener) {
		mOnLoadMusicListListener = onLoadMusicListListener;
	}

	public interface OnPlayListListener {

		public void onPlayListStart();
		
		public void onPlayListEnd();

		public void onPlayerPrepared();

		public void onPlayError(int code);

		public void onPlayBlock();

		public void onPlayResume();	
	}
	
	OnPlayListListener mPlayListListener;

	StreamPlayer.OnStartPlayListener mStartPlayListener = new StreamPlayer.OnStartPlayListener() {
		
		@Override
		public void onStartPlay() {
			LogUtil.d(tag, "onStartPlay...");
			
			if (mPlayListListener != null && mMusicType == MusicListType.play) {
				mPlayListListener.onPlayListStart();
			}
		}
	};	
	
	
	StreamPlayer.OnSeekCompleteListener mSeekCompleteListener = new StreamPlayer.OnSeekCompleteListener() {

		@Override
		public void onSeekComplete() {
			LogUtil.d(tag, "onSeekComplete...");
			
			
		}
	};
	
	/**
	 * blocked true is sent to onPlayBlock and false to onPlayResume.
	 */
	StreamPlayer.OnBlockListener mBlockListener = new StreamPlayer.OnBlockListener() {

		@Override
		public void onBlock(boolean blocked) {
			LogUtil.d(tag, "onBlock..." + blocked);
			if (blocked) {
				if (mPlayListListener != null) {
					mPlayListListener.onPlayBlock();
				}
			} else {
				if (mPlayListListener != null) {
					mPlayListListener.onPlayResume();
				}
			}
		}
	};	
	
	StreamPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new StreamPlayer.OnBufferingUpdateListener() {

		@Override
		public void onBufferingUpdate(int percent) {
			LogUtil.d(tag, "onBufferingUpdate..." + percent);
			if (mOnBufferUpdateListener != null) {
				mOnBufferUpdateListener.onBufferUpdate(percent);
			}
		}
	};	
	
	StreamPlayer.OnPreparedListener mPreparedListener = new StreamPlayer.OnPreparedListener() {

		@Override
		public void onPrepared() {
			LogUtil.d(tag, "onPrepared...");
			if (mPlayListListener != null) {
				mPlayListListener.onPlayerPrepared();				
			}
		}
	};
	
	public boolean isAdPlaying() {
		return mPlayer != null ? mPlayer.isAdPlaying() : false;
	}
	
	/**
	 * The listener is kept here for the relayed events and is also handed to the player, which can
	 * call it directly.
	 */
	public void setPlayListListener(OnPlayListListener listener) {
		
		mPlayListListener = listener;
	
		if (mPlayer != null) {
			mPlayer.setPlaylistListener(listener);
		}
	}
		
	public void setAutoResumeDownload(int in) {
		if (mPlayer != null) {
			mPlayer.setAutoResumeDownload(in);
		}
	} 
	
	public void setVolume(float left, float right) {
		
		if (mPlayer != null) {
			mPlayer.setVolume(left, right);
		}
	}
	
	
	protected void notifyError(int code) {
		
		LogUtil.d(tag, "notifyError...code = " + code);
		if (mPlayListListener != null) {
			mPlayListListener.onPlayError(code);
		}
	}
	
	/**
	 * Only the first call after a reset tells the listener and starts a recommendation fetch
	 * seeded by the last song, and only if a listener is set; the flag is set in every case.
	 */
	protected void notifyPlayListEnd() {
		LogUtil.i(tag, "notifyPlayListEnd....");
		if (mPlayListListener != null && !isNormalListPlayEnd) {
			mPlayListListener.onPlayListEnd();
			loadMoreRecommends(Integer.parseInt(mPlayer.mCurrentList.get(mPlayer.mCurrentList.size() - 1).mId));
		}
		isNormalListPlayEnd = true;
	}
	
}

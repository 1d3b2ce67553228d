/*
 * Plays online songs through an AudioPlayer and turns its callbacks into StreamPlayer listener
 * calls plus an integer status. In the INITED state, start() sets the status to BUFFING and starts
 * a GetUrlThread. That thread fetches song metadata through MusicManager and maps its error codes.
 * On success it calls startOnlineImpl, which builds a p2p source, wraps it with an advertisement
 * list when one can be built, and calls prepareAsync. The prepared and ad callbacks reach
 * prepareToStart and startImpl, which set PLAYING, while PlayHandler polls loading progress and
 * delivers errors and ad status on the constructor's looper. mIsPrepared, mWillAdPlay and
 * mIsBlocked decide which calls reach the AudioPlayer, and reset() clears them so the player can
 * be reused.
 */
package com.baidu.music.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.java.HashMap;
import com.baidu.music.advertisement.AdvertiseMentManager;
import com.baidu.music.log.BaiduMTJ;
import com.baidu.music.log.LogHelper;
import com.baidu.music.log.OnlineDataLog;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.model.AdMaterial;
import com.baidu.music.model.AdTactics;
import com.baidu.music.model.Music;
import com.baidu.music.model.MusicFile;
import com.baidu.music.onlinedata.MusicManager;
import com.baidu.util.advertisement.AdvertiseMent;
import com.baidu.util.advertisement.AdvertiseMentMulti;
import com.baidu.util.advertisement.AdvertiseMentMultiListInfo;
import com.baidu.util.advertisement.AdvertiseMentPolicy;
import com.baidu.util.advertisement.Anchor;
import com.baidu.util.audiocore.AudioPlayer;
import com.baidu.util.audiocore.OnTaskDownloadDelegate;
import com.baidu.utils.AppPkgUtils;
import com.baidu.utils.LogUtil;
import com.baidu.utils.NetworkUtil;
import com.baidu.utils.TextUtil;
import com.baidu.utils.Util;

import java.util.ArrayList;

import org.apache.http.HttpHost;

public class OnlinePlayer {

    /**
     * Reported by startImpl when AudioPlayer.start throws.
     */
    public static final int ERROR_INTERNAL = -101;

	/**
	 * Internal
	 */
	protected static final String DEFAULT_LISTEN_BITRATE = "128";
	/**
	 * getMusic compares the requested bitrate with these strings: "flac" yields no Music, "2000"
	 * goes to the lossless experience lookup, and any other value goes to getMusicSync.
	 */
	protected static final String DEFAULT_LOSSLESS_BITRATE = "flac";
	protected static final String LOSSLESS_DOWNLOAD_EXPERIENCE = "2000";

	/**
	 * BUFFING is set while the URL is being fetched, and isPlaying counts it as playing.
	 */
	public static final int STATUS_UNINITED = 0x00;
	public static final int STATUS_BUFFING = 0x01;
	public static final int STATUS_INITED = 0x02;

	public static final int STATUS_PLAYING = 0x03;
	public static final int STATUS_PAUSE = 0x04;
	public static final int STATUS_RELEASE = 0x05;
	public static final int STATUS_ERROR = 0x06;
	public static final int STATUS_COMPLETED = 0x07;
	public static final int STATUS_WAITING = 0x08;

	private static final String TAG = "AACOnlinePayer";
	/**
	 * what codes for PlayHandler messages.
	 */
	private static final int ACTION_LOG_END_GETURL = 0x00;
	private static final int ACTION_REFRESH_PROGRESS = 0x01;
	private static final int ACTION_ERROR = 0x02;
	private static final int ACTION_ADVERTISEMENT_PLAY_STATUS = 3;

	Context mContext;
	protected Music mSong;
	protected int mErrorCode;
	/**
	 * Set by startOnlineImpl and cleared by reset; getDuration reads the duration from it for aac
	 * files.
	 */
	MusicFile mMusicFile = null;

	/**
	 * Set by seekTo and cleared by the seek complete callback; while it is set, getCurrentPosition
	 * returns mLastPos instead of asking the AudioPlayer.
	 */
	boolean mIsSeeking = false;

	protected boolean mIsPrepared = false;

	String mShowLink = "";

	boolean isShowLink = false;

	private long timeStamp = -1;

	/**
	 * interface
	 */
	protected StreamPlayer.OnPreparedListener mOnPreparedListener;
	protected StreamPlayer.OnCompletionListener mOnCompletionListener;
	protected StreamPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
	protected StreamPlayer.OnStartPlayListener mOnStartPlayListener;
	protected StreamPlayer.OnPlayStateChangedListener mOnPlayStateChangedListener;
	protected StreamPlayer.OnPlayInfoChangedListener mPlayInfoChangedListener;
	protected StreamPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	protected StreamPlayer.OnErrorListener mOnErrorListener;

	protected StreamPlayer.OnBlockListener mOnBlockListener;
	protected StreamPlayer.OnShowLinkListener mShowLinkListener;

	// members
	protected String mSongId = "";
	protected String mBitrate = "";
	protected int mStatus = STATUS_UNINITED;

	/**
	 * Last position reported or requested; it keeps position reads steady while a seek is pending.
	 */
	private int mLastPos = 0;

	protected AudioPlayer mAudioPlayer;

	PlayHandler mHandler;

	/**
	 * The anonymous listener fields are initialised before this body runs, so they are already
	 * non-null when initPlayer registers them; mAudioPlayer must exist before initPlayer is
	 * called.
	 */
	public OnlinePlayer(Context context, Looper looper) {

		mContext = context;
		mHandler = new PlayHandler(looper);
		mAudioPlayer = new AudioPlayer(looper);

		initPlayer();

	}

	private AudioPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new AudioPlayer.OnBufferingUpdateListener() {
		public void onBufferingUpdate(AudioPlayer ap, int percent) {
			LogUtil.v(TAG, "onBufferingUpdate percent: " + percent);
			notifyBufferingUpdate(percent);
		}
	};

	/**
	 * True from ad status 1 until ad status 7. It lets position, duration, pause and startImpl act
	 * before the song itself is prepared.
	 */
	boolean mWillAdPlay = false;
	private AudioPlayer.OnPreparedListener mPreparedListener = new AudioPlayer.OnPreparedListener() {

		public void onPrepared(AudioPlayer mp) {
			// Passes false so startImpl really calls mAudioPlayer.start.
			prepareToStart(mp, false);
		}
	};

	private AudioPlayer.OnCompletionListener mCompletionListener = new AudioPlayer.OnCompletionListener() {

		public void onCompletion(AudioPlayer mp) {
			notifyPlayCompleted();
		}

	};

	boolean mIsBlocked = false;
	private AudioPlayer.OnInfoListener mInfoListener = new AudioPlayer.OnInfoListener() {

		public boolean onInfo(AudioPlayer mp, int what, int extra) {
			LogUtil.v(TAG, "onInfo what: " + what + ", extra: " + extra);

			// The blocked flag is changed before acting: 702 must clear it first because startImpl
			// refuses to start while blocked, and 704 sets it so any later startImpl call stays
			// off until 702 arrives.
			switch (what) {
			case 702:
				// buffering finished
				mIsBlocked = false;
				startImpl(false);
				break;
			case 704:
				// playback blocked
				mIsBlocked = true;
				pause();
				if (mOnBlockListener != null) {
					mOnBlockListener.onBlocked();
				}
				break;
			case 902:
				// advertisement buffering
				if (isAdPlaying())
					LogHelper.createInstance(mContext).addBuffct();
				break;
			}

			return false;
		}

	};

	private AudioPlayer.OnSeekCompleteListener mSeekCompleteListener = new AudioPlayer.OnSeekCompleteListener() {

		public void onSeekComplete(AudioPlayer mp) {

			mIsSeeking = false;
			notifySeekCompleted();
		}

	};

	/**
	 * Error listener.
	 */
	private AudioPlayer.OnErrorListener mErrorListener = new AudioPlayer.OnErrorListener() {

		// The what code goes to logError, which reports the stored mErrorCode through
		// notifyError() rather than what.
		public boolean onError(AudioPlayer mp, int what, int extra) {
			LogUtil.v(TAG, "onError error!!! ");

			mStatus = STATUS_ERROR;
			logError(what);

			return true;
		}

	};

	private AudioPlayer.OnAdvertiseMentPlayStatusListener mOnAdvertiseMentPlayStatusListener = new AudioPlayer.OnAdvertiseMentPlayStatusListener() {

		public void OnAdvertiseMentPlayStatus(AudioPlayer ap, int status,
				int adId, int sumPlayPos) {
			// Ignores callbacks from any other AudioPlayer instance.
			if (ap != mAudioPlayer)
				return;

			LogUtil.d(TAG, "OnAdvertiseMentPlayStatus :" + status + "adId:"
					+ adId + "pos:" + sumPlayPos);
			// Statuses above 1 are boxed into a map and posted, so AdvertiseMentManager is
			// notified on the handler's looper rather than the callback thread.
			if (status > 1) {
				HashMap<String, Integer> map = new HashMap<String, Integer>();
				map.put("status", status);
				map.put("adId", adId);
				map.put("pos", sumPlayPos);
				mHandler.sendMessage(Message.obtain(mHandler,
						ACTION_ADVERTISEMENT_PLAY_STATUS, map));
			}
			switch (status) {

			case 1:
				// advertisement will play
				mWillAdPlay = true;
				LogHelper.createInstance(mContext).resetAdTimeStamp();
				break;
			case 2:
				// advertisement should be pre-downloaded
				onPreDownloadAd();

				break;
			case 5:
				// advertisement playing
				OnlineDataLog.createInstance(mContext).sendAdPlayStart(
						adId + "");
				OnlineDataLog.createInstance(mContext).sendAdPlay100ms(adId + "");
				break;

			case 6:
				// advertisement play complete
				OnlineDataLog.createInstance(mContext).sendAdPlayEnd(adId + "");
				break;

			case 7:
				// music will play after the advertisement
				mWillAdPlay = false;
				// mWillAdPlay is cleared first, then mustAd true makes startImpl skip
				// mAudioPlayer.start but still mark the song PLAYING. prepareToStart sets
				// mIsPrepared, so the startImpl gate passes without the ad flag.
				prepareToStart(ap, true);
				break;
			}
		}

	};

	private void doGetLinkImpl() {
		// BUFFING is set before the fetch so that startOnlineImpl, called later from the fetch
		// thread, accepts the status and calls prepareAsync.
		mStatus = STATUS_BUFFING;
		getUrl(mSongId, mBitrate);
	}

	/**
	 * Returns false, so every isPlayLocal branch in this class takes the online path.
	 */
	private boolean isPlayLocal() {
		return false;
	}

	protected boolean isPrepared() {
		return mIsPrepared;
	}

	/**
	 * mIsPrepared must be set before startImpl, which checks it. Progress polling then starts, and
	 * the prepared listener fires last.
	 */
	final void prepareToStart(AudioPlayer mp, boolean isAdPlay) {
		if (mp == null) {
			LogUtil.v(TAG, "onPrepared error");
			return;
		}
		LogUtil.v(TAG, "onPrepared OK!");
		mIsPrepared = true;
		startImpl(isAdPlay);
		mHandler.sendEmptyMessage(ACTION_REFRESH_PROGRESS);

		if (mOnPreparedListener != null) {
			mOnPreparedListener.onPrepared();
		}
	}

	/**
	 * Runs only when prepared or an ad is due, and not blocked. notifyStartPlay fires only on the
	 * change into PLAYING, while the state-changed listener and sendMTJ run on every accepted
	 * call.
	 */
	final void startImpl(boolean mustAd) {
		if ((isPrepared() || mWillAdPlay) && !mIsBlocked) {
			LogUtil.d(TAG, "start()");
			if (!mustAd) {
				try {
					mAudioPlayer.start();
				} catch (Throwable t) {
					notifyError(ERROR_INTERNAL);
				}
			}

			if (mStatus != STATUS_PLAYING) {
				notifyStartPlay();
			}

			LogUtil.v(TAG, "start real playback");
			mStatus = STATUS_PLAYING;
			notifyPlayStateChanged();

			sendMTJ();
		}
	}

	protected int getAudioSessionId() {
		LogUtil.d(TAG, "getAudioSessionId()");
		return mAudioPlayer.getAudioSessionId();
	}

	/**
	 * Returns 0 until prepared or an ad is due. While seeking it returns the seek target;
	 * otherwise it caches the player's value in mLastPos.
	 */
	protected int getCurrentPosition() {
		int pos = 0;
		if (isPrepared() || mWillAdPlay) {
			if (mIsSeeking) {
				pos = mLastPos;
			} else {
				pos = mAudioPlayer.getCurrentPosition();
				mLastPos = pos;
			}
		}
		return pos;
	}

	/**
	 * For aac the metadata duration in seconds is used, e.g. "215" gives 215000 ms. A non-numeric
	 * value leaves 0; other formats ask the AudioPlayer.
	 */
	protected int getDuration() {
		int duration = 0;
		if (!isPrepared() && !mWillAdPlay)
			return duration;
		if (!isPlayLocal() && mMusicFile != null
				&& "aac".equalsIgnoreCase(mMusicFile.mFileExt)) {
			try {
				duration = Integer.valueOf(mMusicFile.mFileDuration).intValue() * 1000;
			} catch (NumberFormatException e) {
				LogUtil.e(TAG, e.getMessage());
			}
		} else {
			duration = mAudioPlayer.getDuration();
		}

		return duration;

	}

	/**
	 * Packs version digits under a fixed high byte. For example, versionCode 4321 gives 4<<16 |
	 * 3<<8 | 2, so the thousands digit and any higher digits go to bits 16 and up, and the ones
	 * digit is dropped.
	 */
	private int getPid() {
		int pid = 0;
		int versionCode = AppPkgUtils.getVersionCode(mContext);

		pid = 0x0A000000;

		// version digits packed into separate bytes
		pid |= ((versionCode / 1000) << 16) | (((versionCode % 1000) / 100) << 8)
				| (((versionCode % 100) / 10));

		return pid;
	}

	/**
	 * Gives 0 before prepare or if the AudioPlayer throws; PlayHandler polls it.
	 */
	protected int getLoadingProgress() {
		int progress = 0;
		if (isPlayLocal()) {
			progress = 100;
		} else {
			try {
				if (isPrepared()) {
					progress = mAudioPlayer.getProgress(false);
				}
			} catch (Exception e) {
				LogUtil.d(TAG, e.toString());
			}
		}

		return progress;
	}

	public String getMusicId() {
		return mSongId;
	}

	public String getShowLink() {
		return mShowLink;
	}

	public boolean isAdPlaying() {
		return mWillAdPlay;
	}

	public boolean isBlocked() {
		return mIsBlocked;
	}

	/**
	 * BUFFING counts as playing, so this is true while the URL is still being fetched.
	 */
	protected boolean isPlaying() {
		return mStatus == STATUS_PLAYING || mStatus == STATUS_BUFFING;
	}

	public boolean isThirdLink() {
		return isShowLink;
	}

	/**
	 * The errorCode argument is not used; notifyError() reports mErrorCode.
	 */
	protected void logError(int errorCode) {
		notifyError();
		LogUtil.v(TAG, "logError");
		mStatus = STATUS_ERROR;
	}

	protected void notifyBufferingUpdate(int percent) {
		if (mOnBufferingUpdateListener != null) {
			mOnBufferingUpdateListener.onBufferingUpdate(percent);
		}
	}

	/**
	 * Sets ERROR first, which makes start() do nothing until reset or initPlayer changes the
	 * status.
	 */
	protected void notifyError() {
		mStatus = STATUS_ERROR;
		notifyError(mErrorCode);
	}

	protected void notifyError(int errorCode) {
		if (mOnErrorListener != null) {
			mOnErrorListener.onError(errorCode);
		}
	}

	protected void notifyPlayCompleted() {
		if (mOnCompletionListener != null) {
			mOnCompletionListener.onCompletion();
		}
	}

	protected void notifyPlayStateChanged() {
		if (mOnPlayStateChangedListener != null) {
			mOnPlayStateChangedListener.onPlayStateChanged();
		}
	}

	protected void notifySeekCompleted() {
		if (mOnSeekCompleteListener != null) {
			mOnSeekCompleteListener.onSeekComplete();
		}
	}

	protected void notifyStartPlay() {
		if (mOnStartPlayListener != null) {
			mOnStartPlayListener.onStartPlay(mSong);
		}
	}

	/**
	 * Runs preDownloadAd on DataRequestThreadPool so the caller, here the ad status callback, is
	 * not held up by the material fetch.
	 */
	public void onPreDownloadAd() {
		DataRequestThreadPool.submit(new Runnable() {

			public void run() {
				preDownloadAd();
			}
		});
	}

	protected void pause() {
		if (isPrepared() || mWillAdPlay) {
			mAudioPlayer.pause();
			mStatus = STATUS_PAUSE;
			notifyPlayStateChanged();
		}
	}

	/**
	 * Asks for material asynchronously, then reads the current material and posts one pre-download
	 * task per ad audio URL. The delegate only logs progress, status and errors.
	 */
	public void preDownloadAd() {
		LogUtil.d(TAG, "onPreDownloadAd :");
		AdvertiseMentManager.getInstance(mContext).getAdMaterialAsync(mContext);
		AdMaterial adMaterial = AdvertiseMentManager.getInstance(mContext)
				.getCurrentAdMaterial();
		if (adMaterial != null && adMaterial.mAdDataList != null
				&& adMaterial.mAdDataList.size() > 0) {
			for (int index = 0; index < adMaterial.mAdDataList.size(); index++) {
				AudioPlayer.postPreDownloadTask(
						adMaterial.mAdDataList.get(index).mAudioUrl,
						new OnTaskDownloadDelegate() {
							public void onTaskIdTimeout(int taskId) {
							}

							public void onTaskIdStatusChanged(int taskId,
									int newStatus, int oldStatus) {
								LogUtil.v(TAG, "onTaskIdStatusChanged task_id"
										+ taskId + "status " + oldStatus + " to "
										+ newStatus);
							}

							public void onTaskIdProgress(int taskId, int progress) {
								LogUtil.v(TAG, "onTaskIdProgress task_id"
										+ taskId + "progress " + progress);
							}

							public void onTaskIdErrorCode(int taskId, int unused,
									int errorCode) {
								LogUtil.v(TAG, "onTaskIdErrorCode task_id"
										+ taskId + "error " + errorCode);
							}
						});
			}
		}
	}

	protected void prepareAsync() {
		LogUtil.d(TAG, "prepareAsync()");
		mAudioPlayer.prepareAsync();
	}

	protected void release() {
		mAudioPlayer.release();
		mStatus = STATUS_RELEASE;
	}

	/**
	 * Pending progress polls are removed before the AudioPlayer is reset, so a stale poll does not
	 * run against the new song. The song and id are cleared, so setDataSource must supply an id
	 * again before start() can fetch.
	 */
	protected void reset() {
		LogUtil.d(TAG, "reset(), status: " + mStatus);

		mMusicFile = null;
		mIsBlocked = false;
		mIsSeeking = false;
		mLastPos = 0;

		mHandler.removeMessages(ACTION_REFRESH_PROGRESS);

		mStatus = STATUS_INITED;
		mIsPrepared = false;

		mAudioPlayer.reset();

		mSong = null;
		mSongId = null;

		notifyPlayStateChanged();
	}

	/**
	 * Copies the current tactics into a new policy, or clears the policy when there are none. The
	 * single-song valid time is fixed at 60, and a non-numeric minimum time becomes 0.
	 */
	public void resetAdPolicy() {
		if (mAudioPlayer != null) {
			LogUtil.v(TAG, "resetAdPolicy");
			AdTactics adPolicy = AdvertiseMentManager.getInstance(mContext)
					.getCurrentAdTactics();
			if (adPolicy == null) {
				LogUtil.v(TAG, "resetAdPolicy, tactics is null");
				mAudioPlayer.setAdvertisementPolicy(null);
			} else {
				LogUtil.d(TAG, "AdPolicy: " + adPolicy.mAfrequency);
				AdvertiseMentPolicy advertiseMentPolicy = new AdvertiseMentPolicy();
				advertiseMentPolicy.adpFirstInsertSongNum = adPolicy.mAdFirstInsertSongNum;
				advertiseMentPolicy.adpSingalSongValidTime = 60;
				advertiseMentPolicy.adpSingalSongMaxCount = adPolicy.mAdSingalSongMaxCount;
				try {
					advertiseMentPolicy.pMaxTotalTime = Integer
							.valueOf(adPolicy.mMinimumTime);
				} catch (NumberFormatException e) {
					LogUtil.e(TAG, e.getMessage());
					advertiseMentPolicy.pMaxTotalTime = 0;
				}
				mAudioPlayer.setAdvertisementPolicy(advertiseMentPolicy);
			}
		}
	}

	/**
	 * Ignored until prepared. A paused player stays PAUSE; any other status becomes PLAYING.
	 * mLastPos and mIsSeeking are set so position reads return the target until the seek
	 * completes.
	 */
	protected void seekTo(int msec) {
		try {
			if (isPrepared()) {
				if (mStatus != STATUS_PAUSE) {
					mStatus = STATUS_PLAYING;
				}

				mAudioPlayer.seekTo(msec);

				mLastPos = msec;
				mIsSeeking = true;

			}
		} catch (Exception e) {
			LogUtil.e(TAG, e.toString());
		}
	}

	/**
	 * Sends the connect timing from the song's timestamp to now; does nothing with no song.
	 */
	public void sendMTJ() {
		if (mSong != null) {
			BaiduMTJ.getInstance(mContext).preSendConnectTime(
					mSong.getTimeStamp(), System.currentTimeMillis());
			timeStamp = -1;
		}
	}

	protected void setAudioSessionId(int sessionId) {
		LogUtil.d(TAG, "setAudioSessionId(), sessionId: " + sessionId);
		mAudioPlayer.setAudioSessionId(sessionId);
	}

	/**
	 * mSong is replaced even when the id or bitrate is empty; in that case the previous id and
	 * bitrate are kept.
	 */
	protected void setDataSource(Music musicSong) {
		try {

			mSong = musicSong;
			if (musicSong != null && !Util.isEmpty(musicSong.mId)
					&& !Util.isEmpty(musicSong.bitrate)) {
				mSongId = musicSong.mId;
				mBitrate = musicSong.bitrate;
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Empty values are ignored, keeping the previous id and bitrate.
	 */
	protected void setDataSource(String songId, String bitrate) {
		if (!Util.isEmpty(songId) && !Util.isEmpty(bitrate)) {
			mSongId = songId;
			mBitrate = bitrate;
		}
	}

	protected void setOnBlockListener(StreamPlayer.OnBlockListener onBlockListener) {
		this.mOnBlockListener = onBlockListener;
	}

	protected void setOnBufferingUpdateListener(
			StreamPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
		this.mOnBufferingUpdateListener = onBufferingUpdateListener;
	}

	protected void setOnCompletionListener(StreamPlayer.OnCompletionListener onCompletionListener) {
		this.mOnCompletionListener = onCompletionListener;
	}

	protected void setOnErrorListener(StreamPlayer.OnErrorListener onErrorListener) {
		this.mOnErrorListener = onErrorListener;
	}

	/**
	 * Sets up the process-wide p2p environment with the cache path and getPid, disables fade, and
	 * registers every AudioPlayer listener defined above. The status ends at INITED so start() can
	 * begin a fetch.
	 */
	private void initPlayer() {
		LogUtil.v(TAG, "initPlayer");

		mStatus = STATUS_UNINITED;

		AudioPlayer.enableGlobalLog(true);
		AudioPlayer.setLongLifeContext(mContext);
		AudioPlayer.initP2pEnvironment(Configuration.getInstance(mContext)
				.getCachePath(), 600, getPid(),
				65535);

		mAudioPlayer.enableFadeInFadeOut(false);
		mAudioPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
		mAudioPlayer.setOnPreparedListener(mPreparedListener);
		mAudioPlayer.setOnCompletionListener(mCompletionListener);
		mAudioPlayer.setOnInfoListener(mInfoListener);
		mAudioPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
		mAudioPlayer.setOnErrorListener(mErrorListener);
		mAudioPlayer
				.setOnAdvertiseMentPlayStatusListener(mOnAdvertiseMentPlayStatusListener);

		mStatus = STATUS_INITED;
	}

	protected void setOnPlayStateChangedListener(
			StreamPlayer.OnPlayStateChangedListener onPlayStateChangedListener) {
		this.mOnPlayStateChangedListener = onPlayStateChangedListener;
	}

	protected void setOnPreparedListener(StreamPlayer.OnPreparedListener onPreparedListener) {
		this.mOnPreparedListener = onPreparedListener;
	}

	protected void setOnSeekCompleteListener(
			StreamPlayer.OnSeekCompleteListener onSeekCompleteListener) {
		this.mOnSeekCompleteListener = onSeekCompleteListener;
	}

	protected void setOnShowLinkListener(
			StreamPlayer.OnShowLinkListener onShowLinkListener) {
		this.mShowLinkListener = onShowLinkListener;
	}

	protected void setOnStartPlayListener(
			StreamPlayer.OnStartPlayListener onStartPlayListener) {
		this.mOnStartPlayListener = onStartPlayListener;
	}

	protected void setPlayInfoChangedListener(
			StreamPlayer.OnPlayInfoChangedListener playInfoChangedListener) {
		this.mPlayInfoChangedListener = playInfoChangedListener;
	}

	protected void setVolume(float leftVolume, float rightVolume) {
		LogUtil.d(TAG, "setVolume(), leftvolume: " + leftVolume
				+ ";rightVolume" + rightVolume);
		mAudioPlayer.setVolume(leftVolume, rightVolume);
	}

	protected void setVolume(int volume) {
		LogUtil.d(TAG, "setVolume(), volume: " + volume);
		mAudioPlayer.setVolume(volume, volume);
	}

	protected void setWakeMode(Context context, int mode) {
		LogUtil.d(TAG, "setWakeMode()");
		mAudioPlayer.setWakeMode(context, mode);
	}

	/**
	 * ERROR blocks everything. INITED starts a URL fetch, and PAUSE or PLAYING resume through
	 * startImpl. BUFFING, UNINITED, RELEASE, COMPLETED and WAITING do nothing, so repeated start()
	 * calls during a fetch do not start a second thread.
	 */
	protected void start() {
		if (STATUS_ERROR != mStatus) {
			if (!isPlayLocal()) {
				if (mStatus == STATUS_INITED) {
					doGetLinkImpl();

				} else if (mStatus == STATUS_PAUSE || mStatus == STATUS_PLAYING) {
					startImpl(false);
				}
			} else {
				startImpl(false);
			}
		}
	}

	/**
	 * Fills the out parameter with the media URL and duration, plus one AdvertiseMentMulti
	 * anchored at position 0 holding one entry per ad. It returns false when there is no material,
	 * an ad URL is null, or an id or duration is not numeric. The caller then discards the partly
	 * filled object. An empty ad list still returns true, with no ads added.
	 */
	private boolean constructAdInfo(String url, int time,
			AdvertiseMentMultiListInfo advertiseMentMultiListInfo) {
		boolean ret = true;
		AdMaterial adMaterial = AdvertiseMentManager
				.getInstance(mContext).getCurrentAdMaterial();
		if (adMaterial == null || adMaterial.mAdDataList == null) {
			return false;
		}
		advertiseMentMultiListInfo.mediaUrl = url;
		advertiseMentMultiListInfo.mediaDuration = time;
		advertiseMentMultiListInfo.adListAdvertiseMentMulti = new ArrayList<AdvertiseMentMulti>();
		AdvertiseMentMulti advertiseMentMulti = new AdvertiseMentMulti();
		Anchor anchor = new Anchor();
		anchor.anchorPos = 0;
		anchor.anchorTime = 0;
		advertiseMentMulti.adAnchor = anchor;
		advertiseMentMulti.adListAdvertiseMent = new ArrayList<AdvertiseMent>();
		for (int index = 0; index < adMaterial.mAdDataList.size(); ++index) {
			AdvertiseMent advertiseMent = new AdvertiseMent();
			advertiseMent.adUrl = adMaterial.mAdDataList
					.get(index).mAudioUrl;
			if (advertiseMent.adUrl == null)
				return false;
			try {
				advertiseMent.adId = Integer
						.valueOf(adMaterial.mAdDataList.get(index).mId);
				advertiseMent.adDuration = Integer
						.valueOf(adMaterial.mAdDataList.get(index).mAudioDuration);
			} catch (NumberFormatException e) {
				LogUtil.e(TAG, e.getMessage());
				return false;
			}
			advertiseMentMulti.adListAdvertiseMent.add(advertiseMent);
		}
		advertiseMentMultiListInfo.adListAdvertiseMentMulti
				.add(advertiseMentMulti);
		return ret;
	}

	protected void startOnlineImpl(MusicFile musicFile) {
		LogUtil.d(TAG, "initAndPlay(), status: " + mStatus);
		try {
			mMusicFile = musicFile;

			final StringBuffer mediaUrlPath = new StringBuffer();
			mediaUrlPath.append("p2p://").append(
					"size:" + musicFile.mFileSize + ":").append(
					"bitrate:" + musicFile.mFileBitrate + ":").append(
					"proprity:" + 1 + ":").append(
					"url:" + musicFile.mFileLink);
			String url = mediaUrlPath.toString();
			LogUtil.v(TAG, "source: " + url);

			int time = 0;
			try {
				time = Integer.valueOf(mMusicFile.mFileDuration).intValue() * 1000;
			} catch (NumberFormatException e) {
				LogUtil.e(TAG, e.getMessage());

			}
			HttpHost proxy = NetworkUtil.getUnicomProxy(mContext);
			if (null != proxy) {
				AudioPlayer.setProxy(proxy.getHostName(), proxy.getPort(),
						"<PROXY_USERNAME>", "<PROXY_PASSWORD>");
			}
			// Cleared so that only a new ad status 1 marks an ad as due for this song.
			mWillAdPlay = false;
			AdvertiseMentMultiListInfo advertiseMentMultiListInfo = new AdvertiseMentMultiListInfo(); 
			if (constructAdInfo(url, time, advertiseMentMultiListInfo)) {
				mAudioPlayer.setDataSource(advertiseMentMultiListInfo);
			} else {
				mAudioPlayer.setRefrenceDuration(time);
				mAudioPlayer.setDataSource(url);
			}
			if (mStatus == STATUS_INITED
					|| STATUS_BUFFING == mStatus) {
				mAudioPlayer.prepareAsync();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stopping leaves the status at PAUSE; there is no separate stopped state.
	 */
	protected void stop() {
		if (isPrepared()) {
			mAudioPlayer.stop();
			mStatus = STATUS_PAUSE;
		}
	}

	/**
	 * Runs on the constructor's looper. It polls loading progress, reports fetch errors, and
	 * forwards ad status.
	 */
	class PlayHandler extends Handler {

		public PlayHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case ACTION_REFRESH_PROGRESS:
				int progress = getLoadingProgress();
				notifyBufferingUpdate(progress);

				// Polls again every 500 ms until progress reaches 100; reset removes pending
				// polls.
				if (progress < 100) {
					sendEmptyMessageDelayed(ACTION_REFRESH_PROGRESS, 500);
				}
				break;
			case ACTION_ERROR:
				// The fetch thread always posts an Integer as obj.
				int errorCode = Integer.parseInt(String.valueOf(msg.obj));
				notifyError(errorCode);
				break;
			case ACTION_ADVERTISEMENT_PLAY_STATUS:
				// Built by the ad status listener with status, adId and pos keys; any missing key
				// stays 0.
				HashMap<String, Integer> map = (HashMap<String, Integer>) msg.obj;
				int status = 0;
				int adId = 0;
				int pos = 0;
				if (map.containsKey("status")) {
					status = map.get("status").intValue();
				}
				if (map.containsKey("adId")) {
					adId = map.get("adId").intValue();
				}
				if (map.containsKey("pos")) {
					pos = map.get("pos").intValue();
				}
				AdvertiseMentManager.getInstance(mContext)
						.notifyAdStatusChanged(status, adId, pos);
				break;

			}
		}
	}

	/**
	 * Keeps its own copy of the id and bitrate, so later setDataSource calls do not change a fetch
	 * that is already running.
	 */
	class GetUrlThread extends Thread {
		private String mSongId;
		private String mBitrate;

		public GetUrlThread(String songId, String bitrate) {
			super();
			mSongId = songId;
			mBitrate = bitrate;
		}

		public void run() {
			// 1 = online source
			Music script = getMusic(Long.parseLong(mSongId),
					1, mBitrate);

			// A null result, such as the "flac" bitrate case in getMusic, is reported as -5.
			if (script == null) {
				mHandler.sendMessage(Message.obtain(mHandler, ACTION_ERROR,
						Integer.valueOf(-5)));
				return;
			}

			// map policy error codes to player error codes
			if (script.getErrorCode() == 22465) {
				mHandler.sendMessage(Message.obtain(mHandler, ACTION_ERROR,
						Integer.valueOf(1100)));
				return;
			} else if (script.getErrorCode() == 22466) {
				mHandler.sendMessage(Message.obtain(mHandler, ACTION_ERROR,
						Integer.valueOf(1001)));
				return;
			} else if (script.getErrorCode() == 22009) {
				mHandler.sendMessage(Message.obtain(mHandler, ACTION_ERROR,
						Integer.valueOf(1002)));
				return;
			}

			// isShowLink is reset before parsing, so a failed fetch leaves isThirdLink false.
			isShowLink = false;
			MusicFile musicFile = null;

			// Only code 50000 leads to playback. A null or empty item list or a null first item is
			// reported as -5, the same as a null result.
			if (script.getErrorCode() == 50000) {
				if (script != null && script.getItems() != null
						&& script.getItems().size() > 0) {
					musicFile = (MusicFile) script.getItems().get(0);
					// Resource type "2" or "3" sets isShowLink, which isThirdLink returns.
					if (script.mResouceType.equals("2")
							|| script.mResouceType.equals("3")) {
						isShowLink = true;
					} else {
						isShowLink = false;
					}

					if (mShowLinkListener != null) {
						mShowLinkListener.onIsShowLink(isShowLink, script.mId);
					}

					if (musicFile != null) {
						mShowLink = musicFile.mShowLink;
						if (!TextUtil.isEmpty(mShowLink)) {
							if (mShowLinkListener != null) {
								mShowLinkListener.onGetShowLink(mShowLink,
										script.mId);
							}
						}
						mMusicFile = musicFile;
						// The source is set and prepared before mSong is replaced with the fetched
						// script, and the play info listener then receives that script.
						startOnlineImpl(musicFile);
						mSong = script;
						if (mPlayInfoChangedListener != null) {
							mPlayInfoChangedListener.onPlayInfoChanged(mSong);
							if (mSong != null) {
								LogUtil.i(TAG
										, "GetUrlThread...mSong.getTimeStamp() = "
										+ mSong.getTimeStamp());
								BaiduMTJ.getInstance(mContext)
										.preSendSelectLinkTime(
												mSong.getTimeStamp(),
												System.currentTimeMillis());
							} else {
								LogUtil.e(TAG, "mSong == null ...");
							}
						}
					} else {
						mHandler.sendMessage(Message.obtain(mHandler,
								ACTION_ERROR, Integer
										.valueOf(-5)));
					}
				} else {
					mHandler.sendMessage(Message.obtain(mHandler, ACTION_ERROR,
							Integer.valueOf(-5)));
				}
			} else {
				// Any code other than 50000 that was not mapped above is reported unchanged, and a
				// select error is counted.
				mHandler.sendMessage(Message.obtain(mHandler, ACTION_ERROR,
						Integer.valueOf(script.getErrorCode())));
				LogUtil.i(TAG , "GetUrlThread...sendSelectError... ");
				BaiduMTJ.getInstance(mContext).sendSelectError();
			}
		}
	}

	/**
	 * Routes the fetch by quality string: the lossless default returns null, the experience value
	 * uses getLosslessExpMusic, and any other value calls getMusicSync with the type and quality.
	 */
	final Music getMusic(long musicId, int type, String quality) {
		/*
		 * check download quality
		 */
		Music music = null;
		if (quality.equals(DEFAULT_LOSSLESS_BITRATE)) {
		} else if (quality.equals(LOSSLESS_DOWNLOAD_EXPERIENCE)) {
			music = MusicManager.getInstance(mContext).getLosslessExpMusic(
					musicId);
		} else {
			music = MusicManager.getInstance(mContext).getMusicSync(musicId,
					type, quality);

		}
		return music;

	}

	/**
	 * Counts a select and starts a new GetUrlThread on each call; nothing is started when the id
	 * is empty.
	 */
	private void getUrl(String songId, String bitrate) {
		if (!TextUtil.isEmpty(songId)) {
			BaiduMTJ.getInstance(mContext).sendSelectCount();

			GetUrlThread thread = new GetUrlThread(songId, bitrate);
			thread.start();

		}
	}

}

/*
 * A lazily created singleton that turns VoiceData commands into MusicVoiceTools calls made with
 * the app context. play dispatches on actionType: start, pause, previous, replay and next map
 * straight to tool calls. Both search types split the text into song, singer and album and start a
 * search whose results return through MusicSearchListener. clearNaviMusic queues a
 * NAVI_CLEAR_MUSIC event on VoiceManager; it runs after a next-track command and when search
 * results arrive. release drops the static instance, so the next getInstance builds a fresh
 * player.
 */
package com.calviria.ijiazu.d.player;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.data.common.MessageType;
import com.calviria.ijiazu.data.common.MusicVoiceTools;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.model.MusicData;
import com.calviria.ijiazu.data.model.VoiceData;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.util.PreferenceUtil;

/**
 * 调用单例
 * 
 */
public class MusicVoicePlayer extends NullSoundPlayer {

	/**
	 * The single shared player, set by getInstance and reset to null by release.
	 */
	private static MusicVoicePlayer instance;

	/**
	 * 返回单例
	 */
	public synchronized static SoundPlayer getInstance() {
		// Because the method is synchronized on the class, concurrent first calls create only one
		// player.
		if (instance == null) {
			instance = new MusicVoicePlayer();
		}
		return instance;
	}
	
	
    final void clearNaviMusic() {
        VoiceLog.printLog("actionForNaviMusic");
        // The preference defaults to true. Unless SETUP_NAVI_NOPLAY has been stored as false, a
        // NAVI_CLEAR_MUSIC event is pushed.
        if (PreferenceUtil.getBoolean("SETUP_NAVI_NOPLAY", true)) {
            MusicData musicData = new MusicData();
            musicData.actionType = VoiceEventType.NAVI_CLEAR_MUSIC;
            VoiceManager.getInstance().pushData(musicData);
        }

    }

	@Override
	public void pause() {
		MusicVoiceTools.pauseMusic(IjiazuApp.getContext());
	}

	@Override
	public void stop() {
		// Stop has no separate tool call and pauses exactly as pause does.
		MusicVoiceTools.pauseMusic(IjiazuApp.getContext());
	}

	@Override
	public boolean isPlaying() {
		return  MusicVoiceTools.isPlayingMusic(IjiazuApp.getContext());
	}


	@Override
    public void play(VoiceData musicData) {
        // An actionType that matches none of the branches falls through with no action and no
        // callback.
        if (musicData.actionType == VoiceEventType.MUSIC_START) {
            VoiceLog.printLog("BaiduMusicVoicePlayer MUSIC_START");
            MusicVoiceTools.resumeMusic(IjiazuApp.getContext());
        } else if (musicData.actionType == VoiceEventType.MUSIC_PAUSE) {
            VoiceLog.printLog("BaiduMusicVoicePlayer MUSIC_PAUSE_USER");
            MusicVoiceTools.pauseMusic(IjiazuApp.getContext());
        } else if (musicData.actionType == VoiceEventType.MUSIC_PAUSE) {
            VoiceLog.printLog("BaiduMusicVoicePlayer MUSIC_PAUSE");
            MusicVoiceTools.pauseMusic(IjiazuApp.getContext());
        } else if (musicData.actionType == VoiceEventType.MUSIC_PLAYPREVIOUS) {
            VoiceLog.printLog("BaiduMusicVoicePlayer MUSIC_PLAYPREVIOUS");
            MusicVoiceTools.playPreviousMusic(IjiazuApp.getContext());
        } else if (musicData.actionType == VoiceEventType.MUSIC_REPLAY) {
            VoiceLog.printLog("BaiduMusicVoicePlayer MUSIC_PLAYNEXT");
            MusicVoiceTools.rePlayMusic(IjiazuApp.getContext());
        } else if (musicData.actionType == VoiceEventType.MUSIC_SEARCH
                || musicData.actionType == VoiceEventType.MUSIC_SEARCH_NOPLAY) {
            PlaybackObserver soundListener =musicData.listener;
			String[] artist = null;
			// A null text makes split throw. The catch then reports onComplete2 with OTHER to the
			// listener and returns without searching.
			try {
				String describe = musicData.text;
				VoiceLog.printLog("BaiduMusicVoicePlayer describe:" + describe);
				// split takes a regex, so the pipe is escaped. For example, "Song|Singer|Album"
				// yields three parts. Trailing empty parts are dropped, so "Song||" yields one.
				artist = describe.split("\\|");
			} catch (Exception e) {
                if (soundListener != null) {
                    soundListener.onComplete2(MessageType.OTHER, null);
                    VoiceLog.printLog("BaiduMusicVoicePlayer MUSIC_SEARCH Music no found S");
                }
                VoiceLog.printLog("BaiduMusicVoicePlayer MUSIC_SEARCH ERROR A");
                e.printStackTrace();
                return;
            }
			String songName = null;
			String singerName = null;
			String album = null;
			// Fewer than three parts are padded with null; for example, {Song, Singer} becomes
			// {Song, Singer, null}. Arrays longer than three match no case, are left as they are,
			// and only their first three entries are read.
			if (artist == null || artist.length != 3) {
				switch (artist.length) {
				case 0:
					artist = new String[] { null, null, null };
					break;
				case 1:
					artist = new String[] { artist[0], null, null };
					break;
				case 2:
					artist = new String[] { artist[0], artist[1], null };
					break;
				}
			}
			songName = artist[0];
			singerName = artist[1];
			album = artist[2];
            boolean isPlay = true;
            // MUSIC_SEARCH_NOPLAY searches without playing, and isPlay passes that choice to
            // searchMusic.
            if (musicData.actionType == VoiceEventType.MUSIC_SEARCH_NOPLAY)
                isPlay = false;
            try {
                // Results arrive through a new MusicSearchListener bound to this player and the
                // request's listener. An exception thrown by searchMusic itself is reported as
                // onComplete2 with OTHER.
                MusicVoiceTools.searchMusic(IjiazuApp.getContext(), songName, singerName,
                        album, 2016010701, new MusicSearchListener(this,soundListener)
                        , isPlay);
            } catch (Exception e) {
                if (soundListener != null) {
                    soundListener.onComplete2(MessageType.OTHER, null);
                    VoiceLog.printLog("BaiduMusicVoicePlayer MUSIC_SEARCH Music no found S");
                }

            }
        } else if (musicData.actionType == VoiceEventType.MUSIC_PLAYNEXT) {
            VoiceLog.printLog("BaiduMusicVoicePlayer MUSIC_PLAYNEXT");
            MusicVoiceTools.playNextMusic(IjiazuApp.getContext());
            // After skipping to the next track, navigation music is cleared, subject to the same
            // preference as elsewhere.
            clearNaviMusic();

		}
	}

	/**
	 * 清除单例
	 */
	@Override
	public void release() {
		// Only the static reference is dropped; music started through MusicVoiceTools keeps its
		// current state.
		instance = null;
	}


}

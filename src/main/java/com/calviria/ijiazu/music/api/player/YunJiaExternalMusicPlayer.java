/*
 * Adapts the player contract to an external player by looking up a helper through
 * ExternalTools.getExternalUtils(TypeKey) on every call and forwarding the request to it. Search,
 * next, previous, play, pause, isPlaying, replay, release, destory and album navigation are
 * forwarded; nothing from the helper is cached. The playlist, metadata, position and mode methods
 * do nothing or return fixed values (0, null or false), so no list or track state is kept in this
 * class.
 */
package com.calviria.ijiazu.music.api.player;

import android.content.Context;
import android.graphics.Bitmap;

import com.calviria.ijiazu.music.IPlayListListener;
import com.calviria.ijiazu.music.ISearchListener;
import com.calviria.ijiazu.music.api.data.MusicPlayerData;
import com.calviria.ijiazu.music.api.data.MusicRecord;
import com.calviria.ijiazu.music.api.util.PlayerFactory;
import com.calviria.ijiazu.music.api.util.external.ExternalTools;

import java.util.List;

public class YunJiaExternalMusicPlayer extends YunJiaBaseMusicPlayer {
	private final String TAG = "YunJiaExternalMusicPlayer";
	/**
	 * The field is protected and not final, and each method reads it again on every call, so a
	 * subclass that assigns another PlayerFactory key in its constructor redirects every later
	 * forwarded call.
	 */
	protected int TypeKey = PlayerFactory.App_External_KouDai;

	@Override
	public void searchLocalMusic(Context context, String songname,
			String singer, String searchtext, ISearchListener mSearchListener,
			boolean autoPlay) {
		// Only the three strings are forwarded, singer first. Context, listener and autoPlay
		// are dropped, so no ISearchListener callback ever comes from this class.
		ExternalTools.getExternalUtils(TypeKey).search(singer, songname,searchtext);
	}

	@Override
	public void searchNetWorkMusic(Context context, String songname,
			String singer, String searchtext, ISearchListener mSearchListener,
			boolean autoPlay) {
		// Local, network and async search all reach the same helper search call with the same
		// arguments, so they behave identically here.
		ExternalTools.getExternalUtils(TypeKey).search(singer, songname,
				searchtext);

	}

	@Override
	public void searchMusicAsync(Context context, String songname,
			String singer, String searchtext, ISearchListener mSearchListener,
			boolean autoPlay) {
		ExternalTools.getExternalUtils(TypeKey).search(singer, songname,
				searchtext);
	}

	@Override
	public void setPlayListListener(IPlayListListener playListListener) {

	}

	@Override
	public void playMusics(List<MusicRecord> musicRecords) {

	}

	@Override
	public boolean playNext() {
		// Any result from the helper is not read, so true is returned whenever the call does not
		// throw; the same holds for playPrevious and play.
		ExternalTools.getExternalUtils(TypeKey).playNext();
		return true;
	}

	@Override
	public boolean playPrevious() {
		ExternalTools.getExternalUtils(TypeKey).playPre();
		return true;
	}

	@Override
	public boolean isPlaying() {
		// Of the query methods, only this one asks the helper; duration, position, state and
		// progress return fixed zeros.
		return ExternalTools.getExternalUtils(TypeKey).isPlaying();
	}

	@Override
	public void pause() {
		ExternalTools.getExternalUtils(TypeKey).pause();
	}

	@Override
	public boolean play() {
		ExternalTools.getExternalUtils(TypeKey).play();
		return true;
	}

	@Override
	public long duration() {
		return 0;
	}

	@Override
	public long getPosition() {
		return 0;
	}

	@Override
	public void seekTo(int positionMs) {

	}

	@Override
	public void release() {
		// The helper is told to release here and to destory separately in destory(); reset()
		// forwards nothing.
		ExternalTools.getExternalUtils(TypeKey).release();
	}

	@Override
	public void reset() {

	}

	@Override
	public String getMusicTitle() {
		return null;
	}

	@Override
	public String getMusicAlbum() {
		return null;
	}

	@Override
	public String getMusicArtist() {
		return null;
	}

	@Override
	public Bitmap loadSongImage() {
		return null;
	}

	@Override
	public String getSongPicLink(String picLink, boolean isNetWorkSong) {
		return null;
	}

	@Override
	public int getPlayerStaste() {
		return 0;
	}

	@Override
	public int getLoadingProgress() {
		return 0;
	}

	@Override
	public void playAllLocalMusic() {

	}

	@Override
	public void destory() {
		ExternalTools.getExternalUtils(TypeKey).destory();
	}

	@Override
	public boolean isLocalPlay() {
		// Reports false, unlike the internal player, which reports true.
		return false;
	}

	@Override
	public void setMusicPlayTpye(int playTpye) {

	}

	@Override
	public List<MusicPlayerData> getMusicRecordList() {
		return null;
	}

	@Override
	public boolean removeMusicRecord(int index) {
		return false;
	}

	@Override
	public int getCurrentPlayIndex() {
		return 0;
	}

	@Override
	public void setSinglePlayType(int playType) {

	}

	@Override
	public void playIndexMusic(int index) {

	}

	@Override
	public int getCurrentPlayType() {
		return 0;
	}

	@Override
	public boolean playSong(long songId) {
		return false;
	}

	@Override
	public void rePlaySong() {
		ExternalTools.getExternalUtils(TypeKey).rePlay();
	}

	@Override
	public boolean playRandomSong() {
		return false;
	}

	@Override
	public String getNetWorkSearchMusicName() {
		return null;
	}

	@Override
	public void playNextAlbum() {
		ExternalTools.getExternalUtils(TypeKey).playNextAlbum();
	}

	@Override
	public void playPreAlbum() {
		ExternalTools.getExternalUtils(TypeKey).playPreAlbum();
	}

}

/*
 * Declares the player operations on top of IYunJiaMusicPlayer as abstract methods, so each
 * concrete player must supply search, list control, transport, position, metadata and play-mode
 * behaviour. Callers can hold this base type and swap implementations. In this package one
 * subclass forwards transport calls to an external player helper, and another keeps a shared
 * in-memory play list whose index it moves.
 */
package com.calviria.ijiazu.music.api.player;

import android.content.Context;
import android.graphics.Bitmap;

import com.calviria.ijiazu.music.IPlayListListener;
import com.calviria.ijiazu.music.ISearchListener;
import com.calviria.ijiazu.music.IYunJiaMusicPlayer;
import com.calviria.ijiazu.music.api.data.MusicPlayerData;
import com.calviria.ijiazu.music.api.data.MusicRecord;

import java.util.List;

public abstract class YunJiaBaseMusicPlayer implements IYunJiaMusicPlayer{
	/**
	 * The three search methods share one signature. A subclass is free to ignore the context,
	 * listener and autoPlay.
	 */
	public abstract void searchLocalMusic(final Context context,String songname,String singer,String searchtext,final ISearchListener mSearchListener,boolean autoPlay);
	public abstract void searchNetWorkMusic(final Context context,String songname,String singer,String searchtext,final ISearchListener mSearchListener,boolean autoPlay);
	public abstract void searchMusicAsync(final Context context,String songname,String singer,String searchtext,final ISearchListener mSearchListener,boolean autoPlay);
	public abstract void setPlayListListener(IPlayListListener playListListener);
	public abstract void playMusics(List<MusicRecord> musicRecords);
	public abstract boolean playNext();
	public abstract boolean playPrevious();
	public abstract boolean isPlaying();
	public abstract void pause();
	public abstract boolean play();
	public abstract long duration();
	public abstract long getPosition();
	/**
	 * Takes milliseconds as an int, while duration and getPosition report long values.
	 */
	public abstract void seekTo(int positionMs);
	public abstract void release();
	public abstract void reset();
	public abstract String getMusicTitle();
	public abstract String getMusicAlbum();
	public abstract String getMusicArtist();
	public abstract Bitmap loadSongImage();
	/**
	 * The state code is specific to each implementation: the internal player returns -1000 and the
	 * external one returns 0, so the number alone does not identify a player state.
	 */
	public abstract int getPlayerStaste();
	public abstract int getLoadingProgress();
	public abstract void playAllLocalMusic();
	public abstract boolean isLocalPlay();
	public abstract void destory();
	public abstract void setMusicPlayTpye(int playTpye);
	public abstract List<MusicPlayerData> getMusicRecordList();
	/**
	 * The index is a list position. In the internal player it matches MusicPlayerData.index from
	 * getMusicRecordList, so an entry from that snapshot can be removed by its index.
	 */
	public abstract boolean removeMusicRecord(int index);
	/**
	 * Indexes the same list that getMusicRecordList and removeMusicRecord use.
	 */
	public abstract int getCurrentPlayIndex();
	public abstract void setSinglePlayType(int playType);
	public abstract void playIndexMusic(int index);
	public abstract int getCurrentPlayType();
	public abstract boolean playSong(long songId);
	public abstract void rePlaySong();
	public abstract boolean playRandomSong();
	public abstract String getNetWorkSearchMusicName();
	public abstract String getSongPicLink(String picLink,boolean isNetWorkSong);
}

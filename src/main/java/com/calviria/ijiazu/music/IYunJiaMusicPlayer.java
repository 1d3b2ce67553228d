/*
 * Declares the operations a music player offers: building and editing a play list, searching for
 * songs locally and on the network, transport control, position and loading queries, song
 * metadata, and teardown. MusicPlayerTools hands out implementations and reads the current play
 * list through getMusicRecordList.
 */
package com.calviria.ijiazu.music;

import android.content.Context;
import android.graphics.Bitmap;

import com.calviria.ijiazu.music.api.data.MusicPlayerData;
import com.calviria.ijiazu.music.api.data.MusicRecord;

import java.util.List;

/**
 * Instances come from MusicPlayerTools.getMusicPlayer or getMusicPlayerA, both of which delegate
 * to PlayerFactory.
 */
public interface IYunJiaMusicPlayer {
    public void setMusicPlayTpye(int playType);
    public void setSinglePlayType(int playType);
    public void setPlayListListener(IPlayListListener listener);
    public void playAllLocalMusic();
    public void playNextAlbum();
    public void playPreAlbum();
    public void searchLocalMusic(Context context,String songname, String singer, String searchtext,
                                  ISearchListener listener, boolean autoPlay);
    public void searchNetWorkMusic(Context context,String songname, String singer, String searchtext,
                                  ISearchListener listener,boolean autoPlay);
    /**
     * All three search methods take the same arguments: a context, a song name, a singer, free
     * search text, a result listener and an autoPlay flag.
     */
    public void searchMusicAsync(Context context,String songname, String singer, String searchtext,
                                  ISearchListener listener,boolean autoPlay);
    /**
     * Lists go in as MusicRecord but come back from getMusicRecordList as MusicPlayerData, so a
     * list read back cannot be passed straight to playMusics.
     */
    public void playMusics(List<MusicRecord> musicRecordList);
    /**
     * playIndexMusic and removeMusicRecord take positions in the current play list, the same list
     * getMusicRecordList returns.
     */
    public void playIndexMusic(int index);
    public boolean removeMusicRecord(int index);
    /**
     * MusicPlayerTools.getCurrebtSongList calls this on a player fetched with a null context.
     */
    public List<MusicPlayerData> getMusicRecordList();
    public int getCurrentPlayType();

    public boolean play();

    public boolean playSong(long songId);

    public boolean playPrevious();

    public boolean playRandomSong();

    public boolean playNext();

    public boolean isPlaying();

    /**
     * seekTo takes an int, while getPosition and duration return long, so callers must narrow the
     * value before seeking.
     */
    public void seekTo(int time);

    public long getPosition();

    public long duration();

    public int getLoadingProgress();

    public void rePlaySong();

    public String getSongPicLink(String picLink, boolean isNetWorkSong);

    public String getMusicAlbum();

    public String getMusicArtist();

    public String getMusicTitle();

    public String getNetWorkSearchMusicName();

    public Bitmap loadSongImage();

    public boolean isLocalPlay();

    public void pause();

    public void reset();
    
    public int getPlayerStaste();
    
    /**
     * MusicPlayerTools.destory calls MusicSDKTools.destoryPlayer rather than either release or
     * destory here.
     */
    public void release();

    public void destory();

    public int getCurrentPlayIndex();

}

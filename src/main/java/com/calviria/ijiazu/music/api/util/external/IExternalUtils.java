/*
 * Contract for controlling an outside audio app: search, play and pause, track and album stepping,
 * and teardown through release and destory.
 */
package com.calviria.ijiazu.music.api.util.external;

public interface IExternalUtils {

    public void search(String tagname, String songname, String other);

    public boolean isPlaying();

    public void play();

    public void playNext();

    public void playPre();

    public void playNextAlbum();

    public void playPreAlbum();

    public void pause();

    public void rePlay();

    public void release();

    public void destory();
}

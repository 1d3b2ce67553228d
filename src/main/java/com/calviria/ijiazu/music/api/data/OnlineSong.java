/*
 * Adapts a catalogue entry for the SDK player. MusicSDKTools builds one per NetWorkSong, and the
 * listen file is filled in later through the only setter, while every other field stays as
 * constructed.
 */
package com.calviria.ijiazu.music.api.data;

import com.selvanix.sdk.entities.IFBaseSong;

/**
 * A catalogue song as the SDK player plays it. The listen file is empty until a song.detail
 * answer supplies it.
 */
public class OnlineSong implements IFBaseSong {

    private long songId;
    private String songName;
    private String albumName;
    private String artistName;
    private String listenFile;
    private String albumLogo;
    private String artistLogo;

    /**
     * Argument order is album name, then artist name, then album logo, then artist logo. All are
     * Strings, so a swapped pair still compiles.
     */
    public OnlineSong(long songId, String songName, String albumName, String artistName,
                    String albumLogo, String artistLogo) {
        this.songId = songId;
        this.songName = songName;
        this.albumName = albumName;
        this.artistName = artistName;
        this.albumLogo = albumLogo;
        this.artistLogo = artistLogo;
    }

    public long getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    @Override
    public String getListenFile() {
        // Null until setListenFile is called, since the constructor never sets it.
        return listenFile;
    }

    public void setListenFile(String listenFile) {
        this.listenFile = listenFile;
    }

    public String getAlbumLogo() {
        return albumLogo;
    }

    public String getArtistLogo() {
        return artistLogo;
    }
}

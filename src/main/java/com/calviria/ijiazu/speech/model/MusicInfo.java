/*
 * Speech result for a music request: genre, song, artist, album and keywords. They are filled
 * through the five-argument constructor or one setter each, and read back through matching
 * getters.
 */
package com.calviria.ijiazu.speech.model;

/**
 * All five fields are nullable strings.
 */
public class MusicInfo extends BaseSpeechResult {

    private String genre= null;
    private String song = null;
    private String artist= null;
    private String album = null;
    private String keywords = null;

    /**
     * This leaves resultType at 10 and service at 90. Only the five-argument constructor sets resultType 13.
     */
    public MusicInfo() {
        // Only calls super(), so all five fields stay null until a setter writes them.
        super();
    }

    /**
     * All parameters are Strings, so swapping their order still compiles.
     */
    public MusicInfo(String genre, String song, String artist,
            String album, String keywords) {
        super();
        // Set after super(), so it replaces the base constructor's value.
        this.resultType = 13;
        
        // Values are stored as given, with no trimming or null check.
        this.genre = genre;
        this.song = song;
        this.artist = artist;
        this.album = album;
        this.keywords = keywords;
    }

    public String getGenre() {
        return genre;
    }

    public String getSong() {
        return song;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setSong(String song) {
        this.song = song;
    }

}

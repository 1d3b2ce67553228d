/*
 * Holds one recommendation answer, with the songs in data.list.
 */
package com.calviria.ijiazu.music.api.data.search;

import java.util.List;

/**
 * Answer of recommend.scene-songs: same envelope as SearchReaultData, the songs in data.list.
 */
public class Recommend {

    public String request_id;

    public int state = -1;

    public String message;

    public RecommendData data;

    public static class RecommendData {
        /**
         * May be null; netWorkSongToMusicRecord turns a null list into an empty one.
         */
        public List<NetWorkSong> list;
    }
}

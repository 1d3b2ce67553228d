/*
 * Static helpers shared by the music code. Debug logging is gated by needPrintLog, while error
 * logging always writes. A media-store search filters rows in memory and reports to a listener,
 * and catalogue songs are converted into network MusicRecords. The player is started and stopped
 * through PlayerFactory, and xiamiSDK is shared static state created once by initPlayer.
 */
package com.calviria.ijiazu.music.api.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.calviria.ijiazu.music.ISearchListener;
import com.calviria.ijiazu.music.MusicPlayerTools;
import com.calviria.ijiazu.music.api.data.MusicRecord;
import com.calviria.ijiazu.music.api.data.OnlineSong;
import com.calviria.ijiazu.music.api.data.search.NetWorkSong;
import com.selvanix.sdk.XiamiSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Glue between the app's music classes and the music SDK: logs, the local song search over the
 * device's media store, conversion of catalogue songs to MusicRecord, and player set-up.
 */
public class MusicSDKTools {

    private static final String TAG = "MusicSDK";

    /**
     * Gates printLog only; printErrorLog always writes.
     */
    public static boolean needPrintLog = false;

    /** The online catalogue; set by initPlayer. */
    public static XiamiSDK xiamiSDK;

    public static void printLog(String msg) {
        if (needPrintLog) {
            // String.valueOf turns a null message into the text "null".
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void printErrorLog(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static boolean isEmptyString(String s) {
        // Whitespace-only counts as empty, so a term of "  " in has() matches like no term at all.
        return s == null || s.trim().length() == 0;
    }

    /**
     * Searches the device's music files. Every non-empty term must occur (ignoring case): song in
     * the title, singer in the artist, album in the album, text in any of the three. With no terms
     * all songs are returned. A listener hears getSearchInfos with the matches, or notfindMusic.
     */
    public static ArrayList<MusicRecord> searchLoaclDBMusic(Context context, String song,
                    String singer, String album, String text, ISearchListener listener) {
        ArrayList<MusicRecord> list = new ArrayList<MusicRecord>();
        Cursor cursor = null;
        try {
            // Only IS_MUSIC rows are returned, sorted by title. The column order here fixes the
            // indexes 0 to 4 read below.
            cursor = context.getContentResolver().query(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                                            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST,
                                            MediaStore.Audio.Media.DATA },
                            MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
                            MediaStore.Audio.Media.TITLE);
            while (cursor != null && cursor.moveToNext()) {
                MusicRecord record = new MusicRecord();
                record.id = cursor.getLong(0);
                record.songName = cursor.getString(1);
                record.songAlbum = cursor.getString(2);
                record.songArtist = cursor.getString(3);
                record.musicLocalLink = cursor.getString(4);
                record.musicType = MusicRecord.LocalMusic;
                // Rows without a file path are dropped first, then each field term is checked. For
                // example, song "love" keeps a title "Lovers", and a null singer term keeps any
                // artist.
                if (isEmptyString(record.musicLocalLink)
                                || !has(record.songName, song) || !has(record.songArtist, singer)
                                || !has(record.songAlbum, album)) {
                    continue;
                }
                // text needs to match only one of the three fields. For example, text "jay" keeps
                // a row whose artist contains Jay even when the title and album don't.
                if (!isEmptyString(text) && !has(record.songName, text)
                                && !has(record.songArtist, text) && !has(record.songAlbum, text)) {
                    continue;
                }
                list.add(record);
            }
        } catch (Exception e) {
            // A failing query is logged and the rows gathered so far are kept, so the listener may
            // get a partial list or notfindMusic.
            printErrorLog("searchLoaclDBMusic error " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        printLog("searchLoaclDBMusic found:" + list.size());
        // The listener is called on the caller's thread before returning, with the same list that
        // is returned.
        if (listener != null) {
            if (list.size() > 0) {
                listener.getSearchInfos(list);
            } else {
                listener.notfindMusic();
            }
        }
        return list;
    }

    private static boolean has(String value, String term) {
        if (isEmptyString(term)) {
            return true;
        }
        // The term is trimmed but the value is not, and a null value fails any non-empty term.
        // Locale.ROOT keeps lower-casing the same whatever the device language.
        return value != null
                        && value.toLowerCase(Locale.ROOT).contains(term.trim().toLowerCase(Locale.ROOT));
    }

    /** The queue the player starts with: the local songs. */
    public static ArrayList<MusicRecord> initCurrentMusicList() {
        ArrayList<MusicRecord> list = new ArrayList<MusicRecord>();
        if (MusicPlayerTools.localMusicList != null) {
            // Copies the list, so changing the queue does not change localMusicList, though the
            // MusicRecord objects themselves are shared.
            list.addAll(MusicPlayerTools.localMusicList);
        }
        return list;
    }

    public static List<MusicRecord> netWorkSongToMusicRecord(List<NetWorkSong> songs) {
        List<MusicRecord> list = new ArrayList<MusicRecord>();
        // A null list gives an empty result and null entries are skipped, so the output can be
        // shorter than the input.
        if (songs != null) {
            for (NetWorkSong s : songs) {
                if (s == null) {
                    continue;
                }
                MusicRecord record = new MusicRecord();
                record.id = s.song_id;
                record.musicType = MusicRecord.NetworkMusic;
                // The record's listen file is left unset here.
                record.onlineSong = new OnlineSong(s.song_id, s.song_name, s.album_name,
                                s.artist_name, s.album_logo, s.artist_logo);
                list.add(record);
            }
        }
        return list;
    }

    public static List<MusicRecord> netRecommendDataInToMusicRecord(List<NetWorkSong> songs) {
        // Same conversion, since recommendation songs share the NetWorkSong shape.
        return netWorkSongToMusicRecord(songs);
    }

    /** Opens the catalogue and makes the player with its queue. */
    public static void initPlayer(Context context) {
        // Created only once; later calls keep the first instance and its context.
        if (xiamiSDK == null) {
            xiamiSDK = new XiamiSDK(context);
        }
        // Called for its side effect; the returned player is not kept.
        PlayerFactory.getCurrentMusicPlayer(context);
    }

    /** Stops the player and frees the SDK player; the queue stays. */
    public static void destoryPlayer(Context context) {
        PlayerFactory.getCurrentMusicPlayer(context).release();
    }
}

/*
 * Shared set-up for the music tests. reset installs a fake media store holding given song rows and
 * makes MediaPlayer report fixed durations. It also clears the engine's static singletons and
 * queue fields, so each test starts from the same defaults. waitFor and idle turn the Robolectric
 * main looper, because the engine posts its results there from its own threads.
 */
package com.calviria.ijiazu.music;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.calviria.ijiazu.music.api.data.MusicRecord;
import com.calviria.ijiazu.music.api.player.YunJiaInternalMusicPlayer;
import com.calviria.ijiazu.music.api.player.internal.XiaMiMusicPlayer;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.music.api.util.PlayerFactory;
import com.calviria.ijiazu.util.MusicUtilTools;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared set-up of the music tests: the device's songs, a fresh engine, waiting for its threads. */
public class MusicTestSupport {

    /** The device's media store, as rows {_id, title, album, artist, _data}. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static rows shared by every provider instance; reset and tests modify this list
         * directly.
         */
        static final List<String[]> rows = new ArrayList<String[]>();

        @Override public boolean onCreate() { return true; }

        /**
         * Ignores the URI, selection, arguments and sort order, and returns every row mapped onto
         * the requested columns. Requested columns it does not know come back as null. For
         * example, the projection {"title","_data"} turns the row
         * {"1","清晨","夏天","林小雨","/sdcard/Music/a.mp3"} into {"清晨","/sdcard/Music/a.mp3"}.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] cols = { "_id", "title", "album", "artist", "_data" };
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] row : rows) {
                Object[] out = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    for (int j = 0; j < cols.length; j++) {
                        if (cols[j].equals(projection[i])) out[i] = row[j];
                    }
                }
                c.addRow(out);
            }
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Forgets the engine's state (it lives in statics) and gives the device the given songs. */
    public static void reset(Context app, String[]... songs) throws Exception {
        // songs play by path (200 s); the app's cues open their assets by descriptor (a short tone)
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset");
        // The asset source lasts 100 ms and every file path 200 000 ms, a length the 201-s idles
        // in MusicRulesTest depend on.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(ds.equals(DataSource.toDataSource("asset")) ? 100 : 200000, 0));
        FakeMediaStore.rows.clear();
        for (String[] s : songs) FakeMediaStore.rows.add(s);
        // Registers the fake under the "media" authority, so the engine's media-store queries
        // reach these rows.
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media");
        FoPreference.initSharedPreferences(app);
        com.calviria.ijiazu.util.FoPreference.initSharedPreferences(app);
        // Clears the missing-catalogue path that MusicRulesTest may have set.
        System.clearProperty("ijiazu.music.catalogue");
        // Releases the existing player before its singleton field is nulled, so no old instance
        // keeps playing.
        XiaMiMusicPlayer.getInstance().release();
        setStatic(XiaMiMusicPlayer.class, "xiaMiMusicPlayer", null);
        setStatic(PlayerFactory.class, "musicPlayer", null);
        // Resets the queue and play state held in statics. The queue is left empty, the current
        // index 0 and the previous index -1, with the order and single play types.
        YunJiaInternalMusicPlayer.musicRecordList = new ArrayList<MusicRecord>();
        YunJiaInternalMusicPlayer.currentPlayIndex = 0;
        YunJiaInternalMusicPlayer.oldPlayIndex = -1;
        YunJiaInternalMusicPlayer.MusicPlayType = 2015071602;
        YunJiaInternalMusicPlayer.MusicSingle_PlayType = 2015071612;
        MusicUtilTools.playSongTypeIndex = 1;
        // Clearing the cached device list and last record makes the next init reload both.
        MusicPlayerTools.localMusicList = null;
        MusicPlayerTools.localRecord = null;
    }

    /**
     * Takes title, artist, album but stores them as title, album, artist, matching the provider's
     * column order.
     */
    public static String[] song(int id, String title, String artist, String album, String path) {
        return new String[] { String.valueOf(id), title, album, artist, path };
    }

    /**
     * Writes a private static field through reflection, because the singletons have no reset
     * method.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until the condition holds (the engine answers on its own threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives the condition 10 seconds, idling the main looper every 10 ms until it holds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Idles once more after success, so callbacks posted together with the awaited change also
        // run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs every task already due on the main looper, without advancing the clock.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

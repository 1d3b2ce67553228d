/*
 * Checks the music engine's queue and play-mode rules and the catalogue's error answers.
 * Wrap-around on next and previous, random and single-repeat modes, what plays after a song ends,
 * and how removals move the current index are all tested against three device songs. Songs last
 * 200 s under MusicTestSupport's media info, so idling the main looper 201 s lets a song finish.
 * Catalogue lookups answer on other threads and are awaited with waitFor.
 */
package com.calviria.ijiazu.music;

import static com.calviria.ijiazu.music.MusicTestSupport.song;
import static com.calviria.ijiazu.music.MusicTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calviria.ijiazu.music.api.data.MusicRecord;
import com.calviria.ijiazu.music.api.data.search.NetWorkSongDetail;
import com.calviria.ijiazu.music.api.player.YunJiaInternalMusicPlayer;
import com.calviria.ijiazu.music.api.util.MusicSDKTools;
import com.calviria.ijiazu.music.api.util.SearchSongs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The queue and play-mode rules of the music engine, and the catalogue's error answers. */
@RunWith(RobolectricTestRunner.class)
public class MusicRulesTest {

    private Application app;
    private IYunJiaMusicPlayer player;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A fresh engine with three songs titled 一, 二 and 三 at indices 0 to 2.
        MusicTestSupport.reset(app,
                song(1, "一", "甲", "专辑", "/sdcard/Music/1.mp3"),
                song(2, "二", "乙", "专辑", "/sdcard/Music/2.mp3"),
                song(3, "三", "丙", "专辑", "/sdcard/Music/3.mp3"));
        MusicPlayerTools.init(app);
        player = MusicPlayerTools.getMusicPlayer(app);
    }

    @Test
    public void nextAndPreviousWrapAroundTheQueue() {
        // Starting at the last index, next wraps to 0 and previous wraps back to 2.
        player.playIndexMusic(2);
        assertTrue(player.playNext());
        assertEquals(0, player.getCurrentPlayIndex());
        assertTrue(player.playPrevious());
        assertEquals(2, player.getCurrentPlayIndex());
        assertEquals("三", player.getMusicTitle());
    }

    @Test
    public void randomModeStaysInTheQueueAndIsSaved() {
        // Sets the play type the test treats as random.
        player.setMusicPlayTpye(2015071601);
        assertEquals(2015071601, player.getCurrentPlayType());
        for (int i = 0; i < 20; i++) {
            // Alternates playNext and playRandomSong for 20 steps; every index must stay within 0
            // to 2.
            assertTrue(i % 2 == 0 ? player.playNext() : player.playRandomSong());
            assertTrue(player.getCurrentPlayIndex() >= 0 && player.getCurrentPlayIndex() < 3);
        }
        // The random mode is stored under the preference key MUSIC_PlPPLAYER_TYPE.
        assertEquals(2015071601, com.calviria.ijiazu.util.FoPreference.getInt("MUSIC_PlPPLAYER_TYPE"));
    }

    @Test
    public void singleRepeatReplaysTheSongWhenItEnds() {
        // Sets the single-repeat type. reset left the single type at 2015071612.
        player.setSinglePlayType(2015071611);
        assertEquals(2015071611, player.getCurrentPlayType());
        player.playIndexMusic(1);
        // 201 s is one second past the song's 200 s length, so the song has ended. With single
        // repeat, index 1 plays again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(201));
        assertEquals(1, player.getCurrentPlayIndex());
        assertTrue(player.isPlaying());
    }

    @Test
    public void orderModeGoesOnToTheNextSongWhenOneEnds() {
        player.playIndexMusic(2);
        // Under the order type set by reset, the end of the last song wraps on to index 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(201));
        assertEquals(0, player.getCurrentPlayIndex());
        assertTrue(player.isPlaying());
    }

    @Test
    public void removingTheLastPlayingSongWrapsToTheFirst() {
        player.playIndexMusic(2);
        // Idles so that playback of index 2 has begun before the removal.
        MusicTestSupport.idle();
        // Removing the playing last entry leaves 2 songs; the index wraps to 0 and playback
        // continues.
        assertTrue(player.removeMusicRecord(2));
        assertEquals(2, player.getMusicRecordList().size());
        assertEquals(0, player.getCurrentPlayIndex());
        assertTrue(player.isPlaying());
        // Indices outside 0 to size-1 are rejected with false, both above (5) and below (-1).
        assertFalse(player.removeMusicRecord(5));
        assertFalse(player.removeMusicRecord(-1));
    }

    @Test
    public void removingAnEarlierSongKeepsThePlayingSongCurrent() {
        player.playIndexMusic(2);
        MusicTestSupport.idle();
        // Removing index 0 shifts the playing song from index 2 to index 1, and it keeps playing.
        assertTrue(player.removeMusicRecord(0));
        assertEquals(1, player.getCurrentPlayIndex());
        assertEquals("三", player.getMusicTitle());
    }

    @Test
    public void removingTheResumedSongPlaysTheNextFromItsStart() {
        player.playIndexMusic(0);
        // Plays 50 s into song 0, then pauses and resumes it before it is removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        player.pause();
        player.play();
        assertTrue(player.removeMusicRecord(0));
        MusicTestSupport.idle();
        assertEquals("二", player.getMusicTitle());
        assertTrue(player.isPlaying());
        // The next song starts from its beginning, so its position is under the 50 000 ms reached
        // before.
        assertTrue(player.getPosition() < 50000);
    }

    @Test
    public void queueSkipsSongsAlreadyInIt() {
        // The device already holds exactly one song titled 二.
        List<MusicRecord> again = MusicSDKTools.searchLoaclDBMusic(app, "二", null, null, null, null);
        assertEquals(1, again.size());
        // The record is already queued, so nothing is added: the call returns 3 and the queue
        // stays at 3.
        assertEquals(3, ((YunJiaInternalMusicPlayer) player).addMusicToList(again));
        assertEquals(3, player.getMusicRecordList().size());
    }

    @Test
    public void catalogueErrorsEndInNotFoundOrFailure() throws Exception {
        // Array cells let the callbacks, which run off the test thread, report back to it.
        final int[] failed = { 0 };
        // A detail lookup the catalogue answers with onFail; any non-zero error id passes.
        SearchSongs.searchSongDetail(424242, new ISearchSongDetailListener() {
            public void onSuccess(NetWorkSongDetail d) {
            }

            public void onFail(int errorID, String msg) {
                failed[0] = errorID;
            }
        });
        waitFor(() -> failed[0] != 0);

        // Points the catalogue at a missing file, so the network search ends in notfindMusic.
        // reset clears this property before the next test.
        System.setProperty("ijiazu.music.catalogue", "/nonexistent/catalogue.json");
        final boolean[] notFound = { false };
        SearchSongs.searchNetWorkMusic(app, "海边的风", null, null, new ISearchListener() {
            public void getSearchInfos(List<MusicRecord> list) {
            }

            public void notfindMusic() {
                notFound[0] = true;
            }
        });
        waitFor(() -> notFound[0]);
    }
}

/*
 * Tests the music engine as the app and the voice path drive it. Each test resets its static state
 * with three device songs, then initialises it and fetches the player through MusicPlayerTools.
 * Searches, playback, restoring the last song and auto-download are watched through the player's
 * getters, the static queue and the search listener. Results arrive on the engine's own threads,
 * so each check waits with waitFor, which also idles the main looper.
 */
package com.calviria.ijiazu.music;

import static com.calviria.ijiazu.music.MusicTestSupport.song;
import static com.calviria.ijiazu.music.MusicTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.calviria.ijiazu.music.api.data.MusicRecord;
import com.calviria.ijiazu.music.api.player.YunJiaInternalMusicPlayer;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.MusicUtilTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The music engine as the app and the voice commands drive it: start, search and play, auto-download. */
@RunWith(RobolectricTestRunner.class)
public class MusicEngineTest {

    private Application app;
    /**
     * Song names from every getSearchInfos call, in delivery order; toString gives the form "[a,
     * b]".
     */
    private final List<String> found = new ArrayList<String>();
    /**
     * Set when the engine reports that a search found nothing.
     */
    private boolean notFound;

    private final ISearchListener listener = new ISearchListener() {
        public void getSearchInfos(List<MusicRecord> list) {
            for (MusicRecord r : list) found.add(r.getSongName());
        }

        public void notfindMusic() {
            notFound = true;
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Three device songs whose paths map to queue indices 0, 1 and 2 in this order.
        MusicTestSupport.reset(app,
                song(1, "清晨", "林小雨", "夏天", "/sdcard/Music/a.mp3"),
                song(2, "夜路", "王一", "城市", "/sdcard/Music/b.mp3"),
                song(3, "小河", "王一", "城市", "/sdcard/Music/c.mp3"));
    }

    /**
     * init must run before getMusicPlayer so the engine has loaded the device songs.
     */
    private IYunJiaMusicPlayer start() {
        MusicPlayerTools.init(app);
        return MusicPlayerTools.getMusicPlayer(app);
    }

    @Test
    public void engineStartLoadsDeviceSongsAndRestoresLastSongAndPosition() throws Exception {
        // The saved record names b.mp3, the second song, with a seek of 4000 ms. Playing should
        // therefore resume at index 1 from at least 4000 ms.
        FoPreference.putString("LOCAL_MUSIC_RECORD", "{\"localMusicName\":\"/sdcard/Music/b.mp3\",\"seekRecord\":4000}");
        final IYunJiaMusicPlayer player = start();

        assertEquals(3, player.getMusicRecordList().size());
        assertTrue(player.play());
        waitFor(() -> player.isPlaying());
        assertEquals(1, player.getCurrentPlayIndex());
        assertEquals("夜路", player.getMusicTitle());
        assertTrue(player.getPosition() >= 4000);
    }

    @Test
    public void searchJumpsToASongAlreadyQueued() throws Exception {
        final IYunJiaMusicPlayer player = start();
        // 小河 is already queued at index 2, so the search jumps there instead of adding a copy.
        player.searchMusicAsync(app, "小河", "", "", listener, true);
        waitFor(() -> player.isPlaying());
        assertEquals(2, player.getCurrentPlayIndex());
        assertEquals("[小河]", found.toString());
    }

    @Test
    public void searchPlaysALocalMatchNotQueued() throws Exception {
        final IYunJiaMusicPlayer player = start();
        // Empties the queue so the local match is not already in it and must be played from the
        // device.
        YunJiaInternalMusicPlayer.musicRecordList.clear();
        player.searchMusicAsync(app, "", "", "夜路", listener, true);
        waitFor(() -> player.isPlaying());
        assertEquals("夜路", player.getMusicTitle());
        assertTrue(player.isLocalPlay());
    }

    @Test
    public void searchAppendsACatalogueSongAndPlaysIt() throws Exception {
        final IYunJiaMusicPlayer player = start();
        player.searchMusicAsync(app, "回家的路", "陈大山", "", listener, true);
        waitFor(() -> player.isPlaying());
        // The catalogue song is added after the three device songs, so the queue grows to 4 and
        // plays index 3.
        assertEquals(4, player.getMusicRecordList().size());
        assertEquals(3, player.getCurrentPlayIndex());
        assertEquals("回家的路", player.getMusicTitle());
        assertEquals("陈大山", player.getMusicArtist());
        assertTrue(!player.isLocalPlay());
    }

    @Test
    public void voiceSearchCommandPlaysTheCatalogueSong() throws Exception {
        final IYunJiaMusicPlayer player = start();
        // Goes through the voice command's entry point rather than calling the player directly.
        MusicUtilTools.playSearchMusicSDKNoUI(app, "开车去远方", "", "");
        waitFor(() -> player.isPlaying() && "开车去远方".equals(player.getMusicTitle()));
    }

    @Test
    public void searchWithoutTermsOnADeviceWithoutSongsPlaysRecommendedSongs() throws Exception {
        // Removes every device row before the engine starts, so it loads no songs.
        MusicTestSupport.FakeMediaStore.rows.clear();
        final IYunJiaMusicPlayer player = start();
        // With no device songs, the queue is null, not an empty list.
        assertEquals(null, player.getMusicRecordList());
        player.searchMusicAsync(app, "", "", "", listener, true);
        waitFor(() -> player.isPlaying());
        // An empty search delivers the recommended songs in this order and plays the first.
        assertEquals("[海边的风, 回家的路, 开车去远方]", found.toString());
        assertEquals("海边的风", player.getMusicTitle());
    }

    @Test
    public void searchFindingNothingReportsNotFound() throws Exception {
        final IYunJiaMusicPlayer player = start();
        player.searchMusicAsync(app, "不存在的歌", "", "", listener, true);
        waitFor(() -> notFound);
        assertTrue(found.isEmpty());
        // A failed search leaves the queue at its three device songs.
        assertEquals(3, player.getMusicRecordList().size());
    }

    @Test
    public void autoDownloadSavesThePlayedOnlineSongAsALocalSong() throws Exception {
        final IYunJiaMusicPlayer player = start();
        player.searchMusicAsync(app, "", "", "Morning Drive", listener, true);
        final File saved = new File(Environment.getExternalStorageDirectory(), "ijiazu/download/Morning Drive.mp3");
        // The online song is appended at index 3. The test waits until the download has turned
        // that entry into a local song.
        waitFor(() -> YunJiaInternalMusicPlayer.musicRecordList.size() == 4
                && YunJiaInternalMusicPlayer.musicRecordList.get(3).musicType == MusicRecord.LocalMusic);
        MusicRecord record = YunJiaInternalMusicPlayer.musicRecordList.get(3);
        assertEquals(MusicRecord.LocalMusic, record.musicType);
        assertEquals(saved.getPath(), record.musicLocalLink);
        // The saved file has the length of the tone.wav stub, so the download stores the bytes it
        // was served.
        assertEquals(new File("stubs/music/tone.wav").length(), saved.length());
    }

    @Test
    public void withAutoDownloadOffThePlayedOnlineSongStaysOnline() throws Exception {
        // Switches off the preference that auto-download reads; it must be set before the engine
        // starts.
        com.calviria.ijiazu.util.FoPreference.putBoolean("SETUP_OPEN_DOWNLOAD_DEFAULT", false);
        final IYunJiaMusicPlayer player = start();
        File saved = new File(Environment.getExternalStorageDirectory(), "ijiazu/download/夜路.mp3");
        player.searchMusicAsync(app, "夜路", "林小雨", "", listener, true);
        waitFor(() -> player.isPlaying() && player.getCurrentPlayIndex() == 3);
        // Gives a download about 300 ms of looper turns to happen, so the absence of a file below
        // means something.
        for (int i = 0; i < 30; i++) {
            MusicTestSupport.idle();
            Thread.sleep(10);
        }
        assertEquals(MusicRecord.NetworkMusic, YunJiaInternalMusicPlayer.musicRecordList.get(3).musicType);
        assertTrue(!saved.exists());
    }
}

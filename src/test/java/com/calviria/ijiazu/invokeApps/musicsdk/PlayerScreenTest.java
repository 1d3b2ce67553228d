/*
 * Drives the in-app player screen under Robolectric against a three-song library built on empty
 * files. It checks the labels, seek bar, track and play-mode buttons, the playlist popup with its
 * confirmed delete, search extras, device broadcasts and key events. setUp builds the library and
 * player before any screen opens, and open records every controller it builds. tearDown destroys
 * the live screens and clears the statics kept by the screen and the key centre, so no state
 * reaches the next test. The main-screen test instead launches the whole app through AppDriver.
 */
package com.calviria.ijiazu.invokeApps.musicsdk;

import static com.calviria.ijiazu.music.MusicTestSupport.song;
import static com.calviria.ijiazu.music.MusicTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calviria.ijiazu.AppDriver;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.musicsdk.activity.PlayerActivity;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.speechview.StateView;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.music.IYunJiaMusicPlayer;
import com.calviria.ijiazu.music.MusicPlayerTools;
import com.calviria.ijiazu.music.MusicTestSupport;
import com.calviria.ijiazu.music.api.player.YunJiaInternalMusicPlayer;
import com.calviria.ijiazu.speech.VoiceTestSupport;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.player.TTSLocalVoicePlayer;
import com.calviria.ijiazublctor.KeyDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The player screen (PlayerActivity) as the main screen's music tile and the voice commands open it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {

    private Application app;
    private IYunJiaMusicPlayer player;
    /**
     * Kept so the delete test can check that removing the second song also removes its file from
     * disk.
     */
    private File songB;
    /**
     * Every controller built by open, so tearDown can take each one down.
     */
    private final List<ActivityController<PlayerActivity>> opened = new ArrayList<ActivityController<PlayerActivity>>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Three empty files are created so each song's path points at an existing file; the second
        // one's removal is checked later.
        File[] files = new File[3];
        for (int i = 0; i < 3; i++) {
            files[i] = new File(app.getFilesDir(), "song" + i + ".mp3");
            new FileOutputStream(files[i]).close();
        }
        songB = files[1];
        // The library order is 清晨, 夜路, 小河 at indexes 0, 1 and 2, and every index assertion below
        // relies on it.
        MusicTestSupport.reset(app,
                song(1, "清晨", "林小雨", "夏天", files[0].getPath()),
                song(2, "夜路", "王一", "城市", files[1].getPath()),
                song(3, "小河", "王一", "城市", files[2].getPath()));
        // The order matters: the library is reset first, then the tools are initialised, then the
        // player shared by all tests is fetched.
        MusicPlayerTools.init(app);
        player = MusicPlayerTools.getMusicPlayer(app);
        // indexMenu is a static on the screen and would otherwise carry over from an earlier test.
        PlayerActivity.indexMenu = 0;
    }

    /**
     * Merges the given extras into an explicit intent, runs the full create, start and resume
     * lifecycle, and records the controller for tearDown.
     */
    private PlayerActivity open(Intent extras) {
        Intent intent = new Intent(app, PlayerActivity.class).putExtras(extras);
        ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Closes the screens as leaving the app does, so the key centre and statics hold no player. */
    @After
    public void tearDown() {
        for (ActivityController<PlayerActivity> c : opened) {
            // Screens already destroyed are skipped; the rest are stepped through pause, stop and
            // destroy in order.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        KeyActionCenter.getInstance().removeMusicForeground();
        PlayerActivity.instance = null;
        PlayerActivity.mMenuView = null;
        Depot.account = null;
        // Pausing the shared player keeps it from still playing when the next test starts.
        player.pause();
        AppDriver.endServices();
    }

    private static String text(PlayerActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Advances the paused main looper by the given number of seconds, running every delayed task
     * that falls due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void screenShowsTheSongAndItsButtonsDriveThePlayer() throws Exception {
        player.playIndexMusic(0);
        PlayerActivity a = open(new Intent().putExtra(PlayerActivity.FROM_HOME, true));
        idle(2);
        assertEquals("清晨", text(a, R.id.tv_song));
        assertEquals("林小雨", text(a, R.id.tv_singer));

        SeekBar seek = (SeekBar) a.findViewById(R.id.seekbar);
        // Calls the listener directly as a user drag would, with fromUser true and position 50000,
        // then polls until the player's position reaches at least that value.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 50000, true);
        waitFor(() -> player.getPosition() >= 50000);

        a.findViewById(R.id.rl_next).performClick();
        idle(2);
        assertEquals("夜路", text(a, R.id.tv_song));
        a.findViewById(R.id.rl_previous).performClick();
        idle(2);
        // Going back from index 1 lands on index 0, checked on the player itself rather than on
        // the label.
        assertEquals(0, player.getCurrentPlayIndex());

        a.findViewById(R.id.rl_playorpause).performClick();
        waitFor(() -> !player.isPlaying());
        a.findViewById(R.id.rl_playorpause).performClick();
        waitFor(() -> player.isPlaying());

        // The expected play-type code after the first, second and third press of the mode button,
        // in that order.
        int[] modes = { 2015071611, 2015071601, 2015071602 };
        for (int mode : modes) {
            a.findViewById(R.id.rl_playtype).performClick();
            assertEquals(mode, player.getCurrentPlayType());
        }
    }

    @Test
    public void mainScreenMusicTileOpensThePlayerOrSaysThereAreNoSongs() throws Exception {
        AppDriver d = new AppDriver();
        // Sign-in, the guide flag and Bluetooth are all set before launch, and the key device is
        // attached afterwards at the given address.
        AppDriver.signIn("A-6", "13800000006");
        FoPreference.putBoolean("is_guide_page_fisrt", false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        d.launch(1500);
        KeyDevice dev = d.keyDevice("11:22:33:44:55:66");
        // voice panels an earlier screen left open (the singletons outlive it) are closed first
        SpeechActionController.getSpeechActionController().onBackPressAction();
        if (StateView.getStateViewInstance().isShowing()) {
            StateAction.getStateManager().closeView(true);
        }
        VoiceManager.getVoiceManager().clearVoiceStatusList();
        // texts an earlier test queued on the offline voice (it outlives the test) are dropped
        Field queued = TTSLocalVoicePlayer.class.getDeclaredField("ttsStrList");
        queued.setAccessible(true);
        ((List<?>) queued.get(TTSLocalVoicePlayer.getInstance())).clear();
        d.run(100);
        IjiazuActivity home = d.get(IjiazuActivity.class);
        // Clearing the started-activity queue here means the later null check sees only what the
        // second tile press starts.
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.ll_music).performClick();
        d.run(300);
        // The front screen's string form doubles as the failure message.
        assertTrue(String.valueOf(d.front()), d.front() instanceof PlayerActivity);
        assertTrue(d.front().getIntent().getBooleanExtra(PlayerActivity.FROM_HOME, false));
        // the device's left key leaves the player: the main screen stays in front
        dev.notify((byte) 0x10, (byte) 0x01);
        d.run(1000);
        assertSame(home, d.front());
        dev.disconnect();

        // a device without songs: the queue is refilled from the local songs, so both are empty
        MusicPlayerTools.localMusicList.clear();
        YunJiaInternalMusicPlayer.musicRecordList.clear();
        home.findViewById(R.id.ll_music).performClick();
        // With both lists empty, no screen is started; instead the no-songs string must be spoken,
        // and d.until waits for that speech to arrive.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        final String none = home.getString(R.string.local_no_songs);
        d.until(() -> VoiceTestSupport.spoken().contains(none));
        assertTrue(VoiceTestSupport.spoken().contains(none));
        // Signing out keeps this account from leaking into later tests.
        AppDriver.signOut();
    }

    @Test
    public void playlistPlaysATappedSongAndDeletesOneAfterConfirmation() throws Exception {
        player.playIndexMusic(0);
        PlayerActivity a = open(new Intent().putExtra(PlayerActivity.FROM_HOME, true));
        a.findViewById(R.id.rl_menu).performClick();
        // The menu button opens a popup, read back as the application's latest popup window; its
        // list shows all three songs.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        // Tapping position 2 plays 小河 and must close the popup.
        list.performItemClick(null, 2, 2);
        assertEquals(2, player.getCurrentPlayIndex());
        assertFalse(popup.isShowing());

        a.findViewById(R.id.rl_menu).performClick();
        list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // The row view is built straight from the adapter at position 1, which is 夜路, so its
        // delete button can be clicked.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.rl_del).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.dialog_txt)).getText().toString().contains("夜路"));
        // Confirming leaves two songs in the queue with 小河 still the current title; the file is
        // deleted later, hence the wait.
        confirm.findViewById(R.id.btn_ok).performClick();
        assertEquals(2, player.getMusicRecordList().size());
        assertEquals("小河", player.getMusicTitle());
        waitFor(() -> !songB.exists());
    }

    @Test
    public void searchExtrasPlayTheFoundSongAndNothingFoundClosesTheScreen() throws Exception {
        // Search mode is set once and copied into both intents, which differ only in the song
        // name.
        Intent search = new Intent().putExtra(PlayerActivity.PLAYTYPE, PlayerActivity.PLAYTYPE_SEARCH);
        open(new Intent(search).putExtra(PlayerActivity.SEARCH_SONGNAME, "小河"));
        waitFor(() -> player.isPlaying());
        // The found song 小河 sits at index 2 in the library.
        assertEquals(2, player.getCurrentPlayIndex());

        // A name matching no song makes the screen finish itself; the variable is final so the
        // lambda can read it.
        final PlayerActivity a = open(new Intent(search).putExtra(PlayerActivity.SEARCH_SONGNAME, "没有这首歌"));
        waitFor(() -> a.isFinishing());
    }

    @Test
    public void bleEventsSwapTheBigMenuAndTheVoicePanel() {
        PlayerActivity a = open(new Intent());
        // The first event code shows the voice panel and hides the big menu, and the second brings
        // the big menu back.
        app.sendBroadcast(new Intent("IJIAZU_DEVICE_EVENT_CODE").putExtra("eventType", 888822));
        MusicTestSupport.idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_voic).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_big_menu).getVisibility());
        app.sendBroadcast(new Intent("IJIAZU_DEVICE_EVENT_CODE").putExtra("eventType", 888821));
        MusicTestSupport.idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_big_menu).getVisibility());
    }

    @Test
    public void deviceKeysReachTheBigMenuWhileThePlayerIsInFront() throws Exception {
        // An empty account is set for this test only and cleared to null again in tearDown.
        Depot.account = new AccountInfo();
        player.playIndexMusic(0);
        open(new Intent());
        assertEquals(0, PlayerActivity.mMenuView.getCurrentIndex());
        KeyActionCenter keys = KeyActionCenter.getInstance();
        // Each key event pairs a key code with a second code. The first moves the menu index from
        // 0 to 4, the second returns it to 0, and the third moves playback from index 0 to 1.
        keys.invokeKeyEvent(888801, 888811);
        MusicTestSupport.idle();
        assertEquals(4, PlayerActivity.mMenuView.getCurrentIndex());
        keys.invokeKeyEvent(888804, 888811);
        MusicTestSupport.idle();
        assertEquals(0, PlayerActivity.mMenuView.getCurrentIndex());
        keys.invokeKeyEvent(888803, 888811);
        waitFor(() -> player.getCurrentPlayIndex() == 1);
    }
}

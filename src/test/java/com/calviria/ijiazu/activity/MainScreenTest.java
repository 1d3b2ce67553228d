/*
 * Drives the main screen through AppDriver. Each test signs in its own account, launches the app
 * past the guide page and takes the front activity. It then clicks tiles, switches and drawer
 * entries and checks what was started or which static state changed. AppDriver.run and until
 * advance the main looper, and started intents are read from the application shadow, one per read.
 * The After hook ends the app's services so that the next test's launch starts fresh.
 */
package com.calviria.ijiazu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calviria.ijiazu.AppDriver;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.AccountInfoEditActivity;
import com.calviria.ijiazu.accountmgr.LoginActivity;
import com.calviria.ijiazu.huodong.ShowActionPageActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.musicsdk.activity.PlayerActivity;
import com.calviria.ijiazu.music.api.util.PlayerFactory;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.ui.SwitchButton;
import com.calviria.ijiazu.navisdk.util.NaviConfig;
import com.calviria.ijiazu.speech.VoiceTestSupport;
import com.calviria.ijiazu.util.FoPreference;
import com.iflytek.cloud.SpeechInput;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final AppDriver d = new AppDriver();

    private IjiazuActivity main() {
        // Setting the guide flag to false, under the key as stored, makes the launch land on the
        // main screen.
        FoPreference.putBoolean("is_guide_page_fisrt", false);
        d.launch(1500);
        return (IjiazuActivity) d.front();
    }

    /**
     * Clicks a view and names what it started: the component's class name, or the action when the
     * intent has no component, or null when nothing started. Each call consumes one queued intent.
     */
    private String opens(IjiazuActivity ac, int id) {
        ac.findViewById(id).performClick();
        Intent i = shadowOf(d.app).getNextStartedActivity();
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
    }

    /** The app's process ends: its services stop. */
    @After
    public void endServices() {
        AppDriver.endServices();
    }

    @Test
    public void drawerOpensAccountSettingsFeedbackQrPromotions() {
        AppDriver.signIn("A-7", "13800000007");
        IjiazuActivity ac = main();
        openDrawer(ac);
        assertEquals(SettingActivity.class.getName(), opens(ac, R.id.more_setting_setting));
        assertEquals(FeedBackActivity.class.getName(), opens(ac, R.id.rl_feedback));
        assertEquals(ShowQRActivity.class.getName(), opens(ac, R.id.rl_share));
        long now = System.currentTimeMillis();
        // Stores promotion info whose window runs from one minute ago (now − 60000 ms) to ten
        // minutes ahead (now + 600000 ms), so it is active when the drawer entry is clicked.
        FoPreference.putString("key_action_info", "{\"Link\":\"http://127.0.0.1/a\",\"StartTime\":" + (now - 60000) + ",\"EndTime\":" + (now + 600000) + "}");
        assertEquals(ShowActionPageActivity.class.getName(), opens(ac, R.id.rl_action));
        assertEquals(AccountInfoEditActivity.class.getName(), opens(ac, R.id.rl_user));
    }

    /**
     * Opens the drawer and draws the decor into a bitmap fifteen times with 20 ms runs, about 300
     * ms in all, so the slide animation reaches the open state.
     */
    private void openDrawer(IjiazuActivity ac) {
        ac.findViewById(R.id.more).performClick();
        DrawerLayout drawer = ac.findViewById(R.id.main_layout);
        View decor = ac.getWindow().getDecorView();
        // The bitmap matches the decor's size so every draw covers the whole window.
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 15; i++) {
            // the drawer slides in frame by frame
            ac.getWindow().getDecorView().draw(new Canvas(frame));
            d.run(20);
        }
        assertTrue(drawer.isDrawerOpen(ac.findViewById(R.id.left_content)));
    }

    @Test
    public void headerBackArrowLeavesSettingsForTheMainScreen() {
        AppDriver.signIn("A-28", "13800000028");
        IjiazuActivity ac = main();
        openDrawer(ac);
        ac.findViewById(R.id.more_setting_setting).performClick();
        // d.run returns the activity in front after running, here the settings screen that the
        // click opened.
        SettingActivity settings = (SettingActivity) d.run(500);
        settings.findViewById(R.id.general_header_left_btn).performClick();
        // The same main instance comes back rather than a new one.
        assertSame(ac, d.run(2000));
    }

    @Test
    public void switchesAndBleStateShow() {
        AppDriver.signIn("A-8", "13800000008");
        FoPreference.putBoolean("wakeup_status", false);
        IjiazuActivity ac = main();
        // The first click turns wake-up on and shows its note; the second click turns it off
        // again.
        ac.findViewById(R.id.sb_set_wakeup).performClick();
        assertTrue(FoPreference.getBoolean("wakeup_status", false));
        assertEquals(View.VISIBLE, ac.findViewById(R.id.rl_note_wakeup).getVisibility());
        ac.findViewById(R.id.sb_set_wakeup).performClick();
        assertFalse(FoPreference.getBoolean("wakeup_status", true));

        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        // The result is compared with the starting state because the default adapter's state is
        // not set by the test.
        boolean was = bt.isEnabled();
        ac.findViewById(R.id.sb_set_ble).performClick();
        assertEquals(!was, bt.isEnabled());

        // Bluetooth going off: the device shows disconnected, the switch off
        ac.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
        ac.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        d.run(200);
        assertEquals(ac.getString(R.string.str_ble_disconnect), ((TextView) ac.findViewById(R.id.tv_ble_status)).getText().toString());
        assertEquals(R.drawable.ble_disconnected, shadowOf(((ImageView) ac.findViewById(R.id.iv_ble_status)).getDrawable()).getCreatedFromResId());
        assertFalse(((SwitchButton) ac.findViewById(R.id.sb_set_ble)).getState());
    }

    @Test
    public void weatherOfTheCityShows() throws Exception {
        ApiServer server = ApiServer.start();
        AppDriver.signIn("A-11", "13800000011");
        IjiazuActivity ac = main();
        LocationManager lm = (LocationManager) ac.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.91);
        here.setLongitude(116.40);
        here.setTime(System.currentTimeMillis());
        // A simulated GPS fix lets the screen ask the stub server for the weather; the test waits
        // until the temperature label has text.
        shadowOf(lm).simulateLocation(here);
        TextView temp = ac.findViewById(R.id.weather_temperature);
        d.until(() -> temp.getText().length() > 0);
        assertTrue(temp.getText().toString().contains("℃"));
        server.stop();
    }

    @Test
    public void tilesReachTheirParts() {
        AppDriver.signIn("A-12", "13800000012");
        NaviConfig.naviAppType = NaviConfig.App_Internal_BaiDu;
        // Resets the static navigation state that the navigation tile reads.
        BNavigatorActivity.instance = null;
        IjiazuActivity ac = main();
        // Reset to 0 so the values asserted below can only come from the clicks.
        StateAction.currentService = 0;
        // the app's own player: its screen opens with the song list, or it says there are no songs
        PlayerFactory.currentPlayType = PlayerFactory.App_Internal_XiaMi;
        ac.findViewById(R.id.ll_music).performClick();
        String none = ac.getString(R.string.local_no_songs);
        Intent player = shadowOf(d.app).getNextStartedActivity();
        // Both outcomes are accepted: the player screen opens, or the no-songs phrase is spoken.
        if (player != null) {
            assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        } else {
            d.until(() -> VoiceTestSupport.spoken().contains(none));
            assertTrue(VoiceTestSupport.spoken().contains(none));
        }
        ac.findViewById(R.id.ll_navigation).performClick();
        assertEquals(2, StateAction.currentService);
        assertEquals(11, StateAction.currentStep);
        // Each click is given 600 ms to settle before the next one.
        d.run(600);
        ac.findViewById(R.id.ll_telephone).performClick();
        assertEquals(1, StateAction.currentService);
        d.run(600);
        ac.findViewById(R.id.main_speech_action).performClick();
        d.run(600);
        assertTrue(SpeechActionController.getSpeechActionController().isVoiceHearing);
    }

    @Test
    public void speechButtonWithNothingSaidEndsAfterItsFrontSilenceTime() throws Exception {
        AppDriver.signIn("A-13", "13800000013");
        IjiazuActivity ac = main();
        List<DataSource> played = Collections.synchronizedList(new ArrayList<DataSource>());
        // Asset file descriptors become "asset@offset" sources, and the provider records each
        // played source with a 100 ms duration and no preparation delay, so the start cue can be
        // matched by its offset.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> { played.add(ds); return new ShadowMediaPlayer.MediaInfo(100, 0); });
        ac.findViewById(R.id.main_speech_action).performClick();
        d.until(SpeechInput::listening);
        // the start cue opened from the assets and went to the player before listening began
        assertTrue(played.contains(DataSource.toDataSource("asset@" + d.app.getAssets().openFd("speech_start.mp3").getStartOffset())));
        // At 14 s the voice input is still listening and the mask still showing; one more second,
        // 15000 ms in all, ends both.
        d.run(14000); // vad_bos: 15 s
        assertTrue(SpeechInput.listening() && VoiceTestSupport.maskShowing());
        d.run(1000);
        assertFalse(SpeechInput.listening() || VoiceTestSupport.maskShowing());
        assertFalse(SpeechActionController.getSpeechActionController().isVoiceHearing);
    }

    @Test
    public void wechatTileWithoutAccountAsksForLogin() {
        AppDriver.signIn("A-9", "13800000009");
        IjiazuActivity ac = main();
        // Signing out after launch means the main screen was built signed in but finds no account
        // when the tile is clicked.
        AppDriver.signOut();
        Intent login = null;
        ac.findViewById(R.id.ll_wechat).performClick();
        login = shadowOf(d.app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries the wechatAction extra set to true.
        assertTrue(login.getBooleanExtra("wechatAction", false));
    }

    @Test
    public void backTwiceGoesHomeAndMenuExitReleases() {
        AppDriver.signIn("A-10", "13800000010");
        IjiazuActivity ac = main();
        ac.onBackPressed();
        // The first back press starts nothing; the second starts a HOME intent without finishing
        // the activity.
        assertNull(shadowOf(d.app).getNextStartedActivity());
        ac.onBackPressed();
        Intent home = shadowOf(d.app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(ac.isFinishing());

        ac.findViewById(R.id.rl_exit).performClick();
        assertTrue(ac.isFinishing());
        // After the exit finishes the activity, 200 ms of running lets the static instance clear
        // and the app instance be replaced.
        d.run(200);
        // the last screen gone: IjiazuApp released the app-wide services and let go of itself
        assertNull(IjiazuActivity.instance);
        assertNotSame(d.app, IjiazuApp.getInstance());
    }
}

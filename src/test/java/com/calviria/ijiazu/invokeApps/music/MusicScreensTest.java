/*
 * Checks the music-player chooser screen under Robolectric. One player package is registered as
 * launchable and the other is absent. The saved "music_select" preference picks the tab shown
 * first. Switching tabs and then pausing the screen writes the new choice back, which the last
 * assertion reads.
 */
package com.calviria.ijiazu.invokeApps.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.calviria.ijiazu.AppDriver;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The music-player chooser (MusicActivity) opened by intent, with Kuwo installed and DuoMi not. */
@RunWith(RobolectricTestRunner.class)
public class MusicScreensTest {

    @Test
    public void chooserShowsThePlayersAndStartsTheInstalledOne() {
        Application app = RuntimeEnvironment.getApplication();
        FoPreference.initSharedPreferences(app);
        ComponentName kuwo = new ComponentName("cn.kuwo.player", "cn.kuwo.player.MainActivity");
        // Registering the component with a MAIN/LAUNCHER filter gives the package manager a
        // launchable entry for this player, and that is the package the play button is expected to
        // start.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(kuwo);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(kuwo, launcher);
        // "1" makes the installed player's tab the selected one, as the visibility checks after
        // setup confirm.
        PreferenceUtil.putString("music_select", "1");

        ActivityController<MusicActivity> c = Robolectric.buildActivity(MusicActivity.class,
                new Intent(app, MusicActivity.class)).setup();
        MusicActivity a = c.get();
        assertTrue(AppDriver.visibleTexts(a).containsAll(java.util.Arrays.asList("音乐", "多米音乐", "酷我音乐", "其他在线音乐")));
        // the remembered tab (Kuwo, installed) is selected and can be played
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_fc_second_select).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_fc_logo_play).getVisibility());
        // Text size is returned in pixels, so dividing by scaledDensity turns it back into sp; the
        // selected tab's label must be 18sp within 0.01.
        assertEquals(18f, ((TextView) a.findViewById(R.id.tv_fc_second)).getTextSize() / a.getResources().getDisplayMetrics().scaledDensity, 0.01);
        a.findViewById(R.id.iv_fc_logo_play).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("cn.kuwo.player", started.getComponent().getPackageName());

        // DuoMi is not installed: its tab hides the play button and, off WiFi, says downloads wait for WiFi
        a.findViewById(R.id.iv_fc_first).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_fc_first_select).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_fc_logo_play).getVisibility());
        assertEquals(a.getString(R.string.download_status_start_onlywifi), ShadowToast.getTextOfLatestToast());

        // The choice is saved when the screen pauses: the value goes from "1" to "0" because the
        // first tab was picked last.
        c.pause();
        assertEquals("0", PreferenceUtil.getString("music_select"));
        c.stop().destroy();
    }
}

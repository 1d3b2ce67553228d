/*
 * Verifies the intents that the key handlers of two outside players send, using Robolectric's
 * package manager to fake installs. For one player the handler goes through a relay activity: on
 * create, the relay starts the player's splash screen with an action extra, then finishes. For the
 * other player the handler starts the app directly with an invoke_action extra and a client_id.
 * Each handler call is matched to one started intent, read off the application's queue in order.
 * With nothing installed, no intent is queued.
 */
package com.calviria.ijiazu.invokeApps.musicsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.calviria.ijiazu.invokeApps.fm.InvokeKouDai;
import com.calviria.ijiazu.invokeApps.music.InvokeBaiDu;
import com.calviria.ijiazu.invokeApps.music.InvokeBaiDuActivity;
import com.calviria.ijiazu.util.FoPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The device keys driving the outside players (Baidu Music, KouDai): the intents they are sent. */
@RunWith(RobolectricTestRunner.class)
public class OutsidePlayersTest {

    /**
     * Set fresh before each test; every helper reads installs and started intents through it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FoPreference.initSharedPreferences(app);
    }

    /**
     * Registers a package with an info record and a MAIN/LAUNCHER activity named after it, so both
     * a package-info lookup and a launcher-activity lookup find it; the version code is fixed at
     * 100.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 100;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /**
     * Takes the next started intent, checks that it targets the relay activity, and creates that
     * activity from it. The intent the relay starts during creation is what actually reaches the
     * player. Idling the main looper 600 ms lets the relay's posted finish run before it is
     * checked.
     */
    private Intent relayToBaidu() {
        Intent relay = shadowOf(app).getNextStartedActivity();
        assertEquals(InvokeBaiDuActivity.class.getName(), relay.getComponent().getClassName());
        ActivityController<InvokeBaiDuActivity> c = Robolectric.buildActivity(InvokeBaiDuActivity.class, relay).create();
        Intent sent = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(new ComponentName("com.ting.mp3.android", "com.baidu.music.ui.splash.SplashActivity"), sent.getComponent());
        assertEquals("car", sent.getStringExtra("launcher_car"));
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(c.get().isFinishing());
        return sent;
    }

    @Test
    public void baiduKeysSendPlayNextAndPauseToTheInstalledApp() {
        install("com.ting.mp3.android");
        InvokeBaiDu baidu = new InvokeBaiDu();
        baidu.singleClick(app);
        assertEquals("play-start", relayToBaidu().getStringExtra("action"));
        baidu.doubleClick(app);
        assertEquals("play-next", relayToBaidu().getStringExtra("action"));
        baidu.longPressed(app);
        assertEquals("play-pause", relayToBaidu().getStringExtra("action"));
    }

    @Test
    public void kouDaiKeysStartThenSkipAndPause() {
        install("com.appshare.android.ilisten");
        FoPreference.putBoolean("SHOW_WELCOME_FM", true);
        InvokeKouDai koudai = new InvokeKouDai();
        // The same key means two things here: the first single press starts playback and the next
        // single press skips, so the order of these calls matters.
        koudai.singleClick(app);
        assertSent("play-start");
        koudai.singleClick(app);
        assertSent("play-next");
        koudai.doubleClick(app);
        assertSent("play-next-album");
        koudai.longPressed(app);
        assertSent("play-pause");
    }

    /**
     * Consumes one started intent per call, so calls must follow the handler calls one for one and
     * in the same order.
     */
    private void assertSent(String action) {
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.appshare.android.ilisten", sent.getComponent().getPackageName());
        assertEquals(action, sent.getStringExtra("invoke_action"));
        assertTrue(sent.hasExtra("client_id"));
    }

    @Test
    public void missingAppsAreNotStarted() {
        assertFalse(new InvokeBaiDu().checkApp(app));
        new InvokeBaiDu().singleClick(app);
        InvokeKouDai koudai = new InvokeKouDai();
        koudai.singleClick(app);
        koudai.longPressed(app);
        // One null check covers all four handler calls, because an intent queued by any of them
        // would make it fail.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

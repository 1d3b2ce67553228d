/*
 * End-to-end start-up tests that run the whole app through AppDriver. One test turns the guide
 * flag off and follows the launcher through the splash to the main screen. It then checks the BLE
 * service, links a key device and sends it a key event. The other passes the first-run guide
 * button by button, then relaunches with a second driver to show the guide does not come back.
 * Ending the services after each test keeps the driver's static service map empty between tests.
 */
package com.calviria.ijiazu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.graphics.drawable.ColorDrawable;

import com.calviria.ijiazu.activity.GuideViewActivity;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.activity.SplashscreenActivity;
import com.calviria.ijiazu.invokeApps.KeyActionManager;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.crash.CrashHandler;
import com.calviria.ijiazublctor.KeyDevice;
import com.calviria.ijiazublctor.services.IjiazuService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The app's process ends: its services stop. */
    @After
    public void endServices() {
        // Runs even when a test fails, so one test's services never carry over into the next
        // test's app.
        AppDriver.endServices();
    }

    @Test
    public void launcherShowsSplashThenMainScreenThroughIjiazuApp() {
        // With the guide flag off, the launcher leads through the splash to the main screen.
        FoPreference.putBoolean("is_guide_page_fisrt", false);
        AppDriver.signIn("A-2", "13800000002");
        // the phone's Bluetooth is on
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Built after the preferences and Bluetooth are set, so the app finds them when it starts.
        AppDriver d = new AppDriver();
        // IjiazuApp.onCreate ran: crash handler in place
        assertTrue(d.app instanceof IjiazuApp);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        // No looper time has passed yet, so the splash is still in front.
        Activity splash = d.launch(0);
        assertTrue(splash instanceof SplashscreenActivity);
        // the BLE service IjiazuApp started runs
        assertNotNull(d.service(IjiazuService.class));
        // 1200 ms (13 driver steps) gives the splash's delayed move to the main screen time to
        // happen.
        Activity main = d.run(1200);
        assertTrue(String.valueOf(main), main instanceof IjiazuActivity);
        assertTrue(splash.isFinishing());
        // BaseActivity reports the screens to IjiazuApp's list
        assertSame(main, IjiazuApp.getInstance().getCurrentForeGroundAc());
        assertTrue(IjiazuApp.getInstance().noActivityAlive(main));

        // the service links the key device; the app asks it through its binding
        KeyDevice dev = d.keyDevice("11:22:33:44:55:66");
        assertTrue(KeyActionManager.getInstance().isBleConnect());
        // its down key moves the main screen's selection to the first tile
        dev.notify((byte) 0x08, (byte) 0x01);
        d.run(100);
        assertEquals(main.getColor(R.color.main_ui_selected),
                ((ColorDrawable) main.findViewById(R.id.ll_navigation).getBackground()).getColor());
        // Disconnects the device before @After ends the services.
        dev.disconnect();
    }

    @Test
    public void firstRunGuidePagesLeadToMainScreenOnlyOnce() {
        // With the flag on, the launcher leads to the guide pages.
        FoPreference.putBoolean("is_guide_page_fisrt", true);
        AppDriver.signIn("A-1", "13800000000");
        AppDriver d = new AppDriver();
        d.launch(1200);
        GuideViewActivity guide = (GuideViewActivity) d.front();
        // Clicked in this order, each followed by 300 ms so the next page is up before its button
        // is looked up.
        int[] steps = {R.id.tv_connect_hardware, R.id.tv_guide2_next, R.id.tv_guide3_next, R.id.tv_guide4_next, R.id.tv_guide5_ok};
        for (int id : steps) {
            guide.getWindow().getDecorView().findViewById(id).performClick();
            d.run(300);
        }
        assertTrue(guide.isFinishing());
        assertTrue(String.valueOf(d.front()), d.front() instanceof IjiazuActivity);
        assertFalse(FoPreference.getBoolean("is_guide_page_fisrt", true));

        // A second driver in the same test resets the singletons. It reuses the running services
        // through the static map and opens the launcher again with an empty back stack of its own.
        AppDriver again = new AppDriver();
        again.launch(1200);
        assertTrue(again.front() instanceof IjiazuActivity);
        // null shows that this driver never opened the guide.
        assertNull(again.get(GuideViewActivity.class));
    }
}

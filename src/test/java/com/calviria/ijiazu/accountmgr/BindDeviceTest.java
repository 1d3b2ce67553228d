/*
 * Tests binding the linked key device to the signed-in phone. Set-up runs the whole app: it signs
 * in, launches, links a simulated key device and opens the binding screen through three clicks.
 * Each test presses a button and then waits on two places the binding shows: the boolean
 * preference stored under UID and the server's bindings keyed by the device address. tearDown
 * disconnects the device before ending the services and stops the server last.
 */
package com.calviria.ijiazu.accountmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.calviria.ijiazu.AppDriver;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.bindDevice.BindDeviceActivity;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.PreferenceUtil;
import com.calviria.ijiazublctor.KeyDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AccountEndpoints;
import stubs.server.ApiServer;

/** Job 5: binding the linked key device to the phone on the device's reply, unbinding and re-sending. */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceTest {
    private static final String MAC = "11:22:33:44:55:66";
    /**
     * PHONE without its first digit: "13800000001" gives "3800000001".
     */
    private static final String UID = AccountTestSupport.PHONE.substring(1);
    private ApiServer server;
    private AppDriver d;
    private KeyDevice dev;
    /**
     * Taken from the driver after navigation, so it is null if the clicks did not open the binding
     * screen.
     */
    private BindDeviceActivity activity;

    /** Signed in, the key device linked: Settings → 声控精灵 opens the binding screen. */
    @Before
    public void setUp() throws Exception {
        AccountTestSupport.app();
        server = AccountTestSupport.server();
        AccountTestSupport.loggedIn(server);
        // Guide off, so the launch reaches the main screen, where the first navigation click is
        // found.
        FoPreference.putBoolean("is_guide_page_fisrt", false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        d = new AppDriver();
        d.launch(1500);
        dev = d.keyDevice(MAC);
        // Each id is looked up on the screen that is in front at the time, with 300 ms after each
        // click so the next screen is open.
        for (int id : new int[] {R.id.more, R.id.more_setting_setting, R.id.ll_bind_device_entrance}) {
            d.front().findViewById(id).performClick();
            d.run(300);
        }
        activity = d.get(BindDeviceActivity.class);
    }

    @After
    public void tearDown() {
        // dev is null when set-up failed before the device was linked.
        if (dev != null) dev.disconnect();
        AppDriver.endServices();
        server.stop();
    }

    /** Presses the button; the key device answers the command written to it itself. */
    private void press(int button) {
        activity.findViewById(button).performClick();
        // 400 ms lets the command reach the device and its answer be handled by the app.
        d.run(400);
    }

    @Test
    public void bindResendAndUnbind() throws Exception {
        press(R.id.btnBindDevice);
        // Waits until the flag stored under the user id turns true, at most 10 s.
        d.until(() -> PreferenceUtil.getBoolean(UID, false));
        assertEquals(UID, dev.uid);
        assertEquals(UID, AccountEndpoints.bindings(server).get(MAC).get("uid").getAsString());
        assertTrue(activity.findViewById(R.id.btnUNBindDevice).isEnabled());
        assertFalse(activity.findViewById(R.id.btnBindDevice).isEnabled());

        // the device links again while bound: the binding is sent once more (action 0)
        AccountEndpoints.bindings(server).clear();
        dev.disconnect();
        // The same device object links again, keeping its bound uid.
        d.link(dev);
        d.until(() -> AccountEndpoints.bindings(server).get(MAC) != null);

        press(R.id.btnUNBindDevice);
        // Defaults to true, so the wait ends only when false is actually stored.
        d.until(() -> !PreferenceUtil.getBoolean(UID, true));
        assertNull(dev.uid);
        assertNull(AccountEndpoints.bindings(server).get(MAC));
        assertTrue(activity.findViewById(R.id.btnBindDevice).isEnabled());
    }

    @Test
    public void aFailedDeviceBindLeavesItUnbound() throws Exception {
        // The device's answer to the bind command is set to 2. The assertions show that the app
        // then sends no binding, stores no flag and keeps the bind button enabled.
        dev.bindAnswer = 2;
        press(R.id.btnBindDevice);
        // settle, not until, because here the expected outcome is that nothing happens, so there
        // is no condition to wait for.
        AccountTestSupport.settle();
        assertNull(AccountEndpoints.bindings(server).get(MAC));
        assertFalse(PreferenceUtil.getBoolean(UID, false));
        assertTrue(activity.findViewById(R.id.btnBindDevice).isEnabled());
    }
}

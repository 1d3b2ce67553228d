/*
 * Runs the app's KeyActionCenter against BleTestBase's IjiazuService and its fake key device.
 * joinApp registers the centre, hands the service binder to KeyActionManager's connection, sets an
 * empty account and links a device. Each test then sends device notifications through dev and
 * checks the effect on started screens, wake locks or preferences. leaveApp resets the static
 * foreground flag, the account and the registration, so the next test starts with them unset.
 */
package com.calviria.ijiazu.invokeApps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.PowerManager;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.activity.AboutActivity;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazublctor.KeyDevice;
import com.calviria.ijiazublctor.bluetooth.BleTestBase;
import com.calviria.ijiazublctor.services.IjiazuService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

/** Device keys and replies reach KeyActionCenter through the service and the app's client. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IjiazuApp.class)
public class KeyActionCenterTest extends BleTestBase {

    @Before
    public void joinApp() throws Exception {
        // Unregistering first means register always starts from no centre, whatever an earlier
        // test left behind.
        KeyActionCenter.unregister();
        KeyActionCenter.register(KeyDevice.app());
        // KeyActionManager binds once per process; hand it this test's service binder
        java.lang.reflect.Field f = KeyActionManager.class.getDeclaredField("mConnection");
        // The field is private, so it is opened by reflection. Its ServiceConnection is then
        // called directly with this test's binder, as if the bind had completed.
        f.setAccessible(true);
        ((ServiceConnection) f.get(KeyActionManager.getInstance())).onServiceConnected(
                new ComponentName(KeyDevice.app(), IjiazuService.class), service.onBind(new Intent()));
        Depot.account = new AccountInfo();
        link("11:22:33:44:55:66", "10J001");
    }

    @After
    public void leaveApp() {
        BaseActivity.isAppForeground = false;
        Depot.account = null;
        // the next app start registers its own
        KeyActionCenter.unregister();
    }

    @Test
    public void leftKeyInTheBackgroundBringsBackTheMainScreen() {
        BaseActivity.isAppForeground = false;
        dev.notify((byte) 0x10, (byte) 0x01);
        // The notification is handled on posted work, so run(10) has to come before the started
        // intent is read.
        run(10);
        Intent started = shadowOf(KeyDevice.app()).getNextStartedActivity();
        assertEquals(IjiazuActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(888805, started.getIntExtra("restart_key", 0));
        assertEquals(888811, started.getIntExtra("restart_action", 0));
    }

    @Test
    public void keyPressWakesTheScreenOnlyForAWhile() throws Exception {
        // the app keeps one bright lock; one from an earlier test's device does not carry over
        java.lang.reflect.Field lock = FoUtil.class.getDeclaredField("brightWakeLock");
        // Clearing the static brightWakeLock makes getLatestWakeLock return the lock this test's
        // key press creates, tagged "bright".
        lock.setAccessible(true);
        lock.set(null, null);
        Robolectric.buildActivity(AboutActivity.class).setup();
        BaseActivity.isAppForeground = false;
        dev.notify((byte) 0x10, (byte) 0x01);
        run(10);
        PowerManager.WakeLock bright = ShadowPowerManager.getLatestWakeLock();
        assertEquals("bright", shadowOf(bright).getTag());
        assertTrue(bright.isHeld());
        // After run(6000) the lock is released, so the key wakes the screen for a bounded time and
        // does not hold it until the next key.
        run(6000);
        assertFalse(bright.isHeld());
    }

    @Test
    public void deviceIdAndBatteryAreSaved() {
        // In an 0xA2, 0x01 notification the third byte is the battery level: 64 is sent and 64 is
        // stored.
        dev.notify((byte) 0xA2, (byte) 0x01, (byte) 64);
        assertEquals(64, FoPreference.getInt("connect_status_battery_level_key"));
        // The id notification is 20 bytes: 0xA1, 0x01, then the id text from byte 2. The remaining
        // bytes stay zero, so the stored id is only checked to start with FD0042.
        byte[] id = new byte[20];
        id[0] = (byte) 0xA1;
        id[1] = 0x01;
        System.arraycopy("FD0042".getBytes(), 0, id, 2, 6);
        dev.notify(id);
        assertTrue(FoPreference.getString("connect_status_device_id_key").startsWith("FD0042"));
    }
}

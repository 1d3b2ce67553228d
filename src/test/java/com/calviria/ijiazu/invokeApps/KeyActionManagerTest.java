/*
 * Exercises KeyActionManager, the app's client of the BLE service, against BleTestBase's running
 * IjiazuService and fake device. bound() connects the manager's private ServiceConnection to this
 * test's binder. Each test then links or connects a device and checks the manager's answers, the
 * bytes written to the device, or the broadcasts the app sends.
 */
package com.calviria.ijiazu.invokeApps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.widget.EditText;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.FMConfigActivity;
import com.calviria.ijiazublctor.KeyDevice;
import com.calviria.ijiazublctor.bluetooth.BleTestBase;
import com.calviria.ijiazublctor.services.IjiazuService;
import com.calviria.ijiazublctor.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The app's client of the BLE service (KeyActionManager) against the running IjiazuService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IjiazuApp.class)
public class KeyActionManagerTest extends BleTestBase {

    /** KeyActionManager binds once per process; hand it this test's service binder. */
    private KeyActionManager bound() throws Exception {
        KeyActionManager m = KeyActionManager.getInstance();
        java.lang.reflect.Field f = KeyActionManager.class.getDeclaredField("mConnection");
        f.setAccessible(true);
        ((ServiceConnection) f.get(m)).onServiceConnected(
                new ComponentName(KeyDevice.app(), IjiazuService.class), service.onBind(new Intent()));
        return m;
    }

    /**
     * Scans from the newest broadcast backwards, so the code returned is the latest
     * IJIAZU_DEVICE_EVENT_CODE. It returns 0 when none was sent, and no asserted code equals 0.
     */
    private int lastDeviceEventCode() {
        List<Intent> sent = shadowOf(KeyDevice.app()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("IJIAZU_DEVICE_EVENT_CODE".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("eventType", 0);
            }
        }
        return 0;
    }

    @Test
    public void clientApiReachesTheDevice() throws Exception {
        KeyActionManager m = bound();
        // Before link the service has no device, so the client reports that it is not connected.
        assertFalse(m.isBleConnect());
        link("11:22:33:44:55:66", "10J001");
        assertTrue(m.isBleConnect());
        assertEquals("11:22:33:44:55:66", m.getMac());
        // The device linked here is not a BiJia device, unlike the one the FM test connects
        // through scanFinds.
        assertFalse(m.isBiJiaDevice());
        m.setBindingMac("A1:B2:C3:D4:E5:F6");
        // The binding MAC is stored without colons: A1:B2:C3:D4:E5:F6 becomes A1B2C3D4E5F6.
        assertEquals("A1B2C3D4E5F6", PreferenceHelper.getString("BindMacAndPhone"));
    }

    @Test
    public void fmScreenSendsTheFrequencyToABiJiaDevice() throws Exception {
        bound();
        // The device is found from a scan record and connected with acceptConnection instead of
        // link, so the FM screen opens with confirm enabled.
        scanFinds("11:22:33:44:55:66", KeyDevice.record("20160112", "11:22:33:44:55:66", "10J001"));
        dev.acceptConnection();
        run(10);
        FMConfigActivity fm = Robolectric.buildActivity(FMConfigActivity.class).create().start().resume().get();
        assertTrue(fm.findViewById(R.id.fm_confirm).isEnabled());
        ((EditText) fm.findViewById(R.id.fm_value)).setText("97.5");
        fm.findViewById(R.id.fm_confirm).performClick();
        // 97.5 is written as three bytes: 0xE1, then the whole part 97, then the tenths digit 5.
        assertArrayEquals(new byte[] {(byte) 0xE1, 97, 5}, dev.lastWritten());
    }

    @Test
    public void connectionChangesAreBroadcastAsDeviceEventCode() throws Exception {
        bound().init("123456789", "123456789");
        link("11:22:33:44:55:66", "10J001");
        // The broadcast event code is compared as a fixed value once after linking and once after
        // the disconnect is processed.
        assertEquals(888821, lastDeviceEventCode());
        dev.disconnect();
        // The disconnect is handled on posted work, so run(10) comes before the last broadcast is
        // read.
        run(10);
        assertEquals(888822, lastDeviceEventCode());
    }
}

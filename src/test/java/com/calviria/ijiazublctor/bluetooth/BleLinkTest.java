/*
 * Tests for how the link is made and dropped. Scan results are filtered by marker, by the MAC
 * inside the record, and by the bound MAC list. An accepted device gets a connect write and a
 * state broadcast, then timed id and battery reads. Disconnects and Bluetooth switching off stop
 * the link, and switching back on lets it be rebuilt. Starts of GattService and
 * DeviceDiscoveryService in the started-service queue show what the app did.
 */
package com.calviria.ijiazublctor.bluetooth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.calviria.ijiazublctor.BleEventAdapter.service.discovery.device.DeviceDiscoveryService;
import com.calviria.ijiazublctor.BleEventAdapter.service.gatt.GattService;
import com.calviria.ijiazublctor.KeyDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleLinkTest extends BleTestBase {

    private Intent lastNotification() {
        // Walks backwards so the newest notification broadcast wins; returns null when there is
        // none.
        List<Intent> sent = shadowOf(KeyDevice.app()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("com.ijiazu.notification.filter".equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    @Test
    public void linkWritesMagicCodeThenReadsIdAndBattery() {
        link("11:22:33:44:55:66", "10J001");
        // The first write is 18 bytes: two fixed lead bytes, the six MAC bytes in order, and ten
        // zeros.
        assertArrayEquals(new byte[] {(byte) 0x95, (byte) 0xBD, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, dev.lastWritten());
        assertTrue(BleController.getInstance().isBleConnected());
        assertTrue(heard.contains("connected true"));
        Intent state = lastNotification();
        assertEquals(17, state.getIntExtra("com.ijiazu.notification.category", 0));
        assertEquals("11:22:33:44:55:66", state.getStringExtra("com.ijiazu.ble.mac.address"));
        // 200 ms after linking the app reads with 0xA1, and 200 ms after that with 0xA2.
        run(200);
        assertArrayEquals(new byte[] {(byte) 0xA1}, dev.lastWritten());
        run(200);
        assertArrayEquals(new byte[] {(byte) 0xA2}, dev.lastWritten());
    }

    @Test
    public void disconnectIsToldAndScanningResumes() {
        link("11:22:33:44:55:66", "10J001");
        dev.disconnect();
        run(20);
        assertFalse(BleController.getInstance().isBleConnected());
        assertTrue(heard.contains("connected false"));
        // The default is true, so a missing extra also fails the check.
        assertFalse(lastNotification().getBooleanExtra("com.ijiazu.ble.connection.changed", true));
        // Serves as the check that scanning restarted, since runStartedService() throws when
        // DeviceDiscoveryService was not started again.
        KeyDevice.runStartedService(DeviceDiscoveryService.class);
    }

    @Test
    public void bluetoothOffStopsAndOnScansAgain() {
        link("11:22:33:44:55:66", "10J001");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        KeyDevice.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        run(20);
        assertFalse(BleController.getInstance().isBleConnected());
        assertTrue(heard.contains("connected false"));
        // Drains the queue so the null check below only sees services started while the adapter is
        // off.
        while (shadowOf(KeyDevice.app()).getNextStartedService() != null) { }
        run(20000);
        assertNull("no scan while off", shadowOf(KeyDevice.app()).getNextStartedService());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        KeyDevice.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        run(20);
        // the controller registers on the bus again: the thread lives on and scans
        assertTrue(thread.isAlive());
        heard.clear();
        link("11:22:33:44:55:66", "10J001");
        assertTrue(heard.contains("connected true"));
    }

    @Test
    public void deviceWithoutMarkerOrOwnMacIsNotConnected() {
        // The 20150101 marker is refused. The second record has a valid marker but names a MAC
        // other than the device's own, so it is refused too; status 19 is heard and 21 never is.
        scanFinds("11:22:33:44:55:66", KeyDevice.record("20150101", "11:22:33:44:55:66", "10J001"));
        dev.advertise(KeyDevice.record("20140722", "AA:BB:CC:DD:EE:FF", "10J001"));
        assertTrue(heard.contains("status 19"));
        assertFalse(heard.contains("status 21"));
        assertNoGattService();
    }

    @Test
    public void boundMacListIsRespected() throws Exception {
        // The bound list uses '|' between MACs; a device not in the list gets no GattService,
        // while a listed one connects.
        api.setBindingMac("AA:BB:CC:DD:EE:FF|A1:B2:C3:D4:E5:F6");
        scanFinds("11:22:33:44:55:66", KeyDevice.record("20140722", "11:22:33:44:55:66", "10J001"));
        assertNoGattService();
        // Reassigning dev means the @After step disconnects the device that is actually linked.
        dev = new KeyDevice("A1:B2:C3:D4:E5:F6");
        dev.advertise(KeyDevice.record("20140722", dev.mac, "10J001"));
        dev.acceptConnection();
        run(10);
        assertEquals("A1:B2:C3:D4:E5:F6", api.getMac());
    }

    @Test
    public void biJiaMarkerIsAccepted() throws Exception {
        // The 20160112 marker is accepted and reported through isBiJiaDevice().
        scanFinds("11:22:33:44:55:66", KeyDevice.record("20160112", "11:22:33:44:55:66", "10J001"));
        dev.acceptConnection();
        run(10);
        assertTrue(api.isBleConnect());
        assertTrue(api.isBiJiaDevice());
    }

    private void assertNoGattService() {
        Intent i;
        // Empties the started-service queue and fails if any of its entries is GattService.
        while ((i = shadowOf(KeyDevice.app()).getNextStartedService()) != null) {
            assertNotEquals(GattService.class.getName(), i.getComponent().getClassName());
        }
    }
}

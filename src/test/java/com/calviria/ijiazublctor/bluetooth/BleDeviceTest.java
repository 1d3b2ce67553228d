package com.calviria.ijiazublctor.bluetooth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.calviria.ijiazublctor.KeyDevice;
import com.calviria.ijiazublctor.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Keys, replies, the client API and the command broadcast, against a linked device. */
@RunWith(RobolectricTestRunner.class)
public class BleDeviceTest extends BleTestBase {

    private String last() {
        return heard.get(heard.size() - 1);
    }

    @Test
    public void keyNotificationBecomesKeyEventAndRawBroadcast() {
        link("11:22:33:44:55:66", "10J001");
        dev.notify((byte) 0x04, (byte) 0x01);
        assertEquals("key 888803 888811", last());
        run(10);
        List<Intent> sent = shadowOf(KeyDevice.app()).getBroadcastIntents();
        Intent raw = sent.get(sent.size() - 1);
        assertEquals(16, raw.getIntExtra("com.ijiazu.notification.category", 0));
        assertArrayEquals(new byte[] {4, 1}, raw.getByteArrayExtra("com.ijiazu.key.action.data"));
    }

    @Test
    public void keyAndActionMapping() {
        link("11:22:33:44:55:66", "10J001");
        byte[] keys = {0x01, 0x02, 0x04, 0x08, 0x10};
        byte[] actions = {0x01, 0x02, 0x03, 0x07};
        for (int k = 0; k < keys.length; k++) {
            for (int a = 0; a < actions.length; a++) {
                dev.notify(keys[k], actions[a]);
                assertEquals("key " + (888801 + k) + " " + (888811 + a), last());
            }
        }
        int before = heard.size();
        dev.notify((byte) 0x20, (byte) 0x01);
        dev.notify((byte) 0x01, (byte) 0x05);
        dev.notify((byte) 0x01);
        assertEquals("unknown key, action or a short frame make no event", before, heard.size());
    }

    @Test
    public void rightHandModelsSwapKeys02And04() {
        link("11:22:33:44:55:66", "10J01A");
        dev.notify((byte) 0x02, (byte) 0x01);
        assertEquals("key 888803 888811", last());
        dev.notify((byte) 0x04, (byte) 0x02);
        assertEquals("key 888802 888812", last());
        dev.notify((byte) 0x08, (byte) 0x01);
        assertEquals("key 888804 888811", last());
        String[][] boms = {{"10J010", "888803"}, {"10j01f", "888803"}, {"10J020", "888802"}, {"10J00F", "888802"}};
        for (String[] bom : boms) {
            dev.disconnect();
            run(20);
            link("11:22:33:44:55:66", bom[0]);
            dev.notify((byte) 0x02, (byte) 0x01);
            assertEquals(bom[0], "key " + bom[1] + " 888811", last());
        }
    }

    @Test
    public void repliesBecomeDeviceEvents() {
        link("11:22:33:44:55:66", "10J001");
        dev.notify((byte) 0xB0, (byte) 0x01);
        assertEquals("device 888830 888831 0 null", last());
        dev.notify((byte) 0xBA, (byte) 0x02);
        assertEquals("device 888840 888842 0 null", last());
        dev.notify((byte) 0xA2, (byte) 0x01, (byte) 87);
        assertEquals("device 0 87 888824 null", last());
        byte[] id = new byte[20];
        id[0] = (byte) 0xA1;
        id[1] = 0x01;
        id[2] = 0x12;
        id[3] = (byte) 0xAB;
        dev.notify(id);
        assertEquals("DEVICE 0 0 888823 12AB00000000000000000000000000000000", last().toUpperCase());
    }

    @Test
    public void directModeReplyRestartsBluetooth() {
        link("11:22:33:44:55:66", "10J001");
        int before = heard.size();
        dev.notify((byte) 0xB0, (byte) 0x02);
        assertEquals("not passed on", before, heard.size());
        assertFalse(shadowOf(dev.gatt).isConnected());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        run(10000);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void clientApiAnswersAndWrites() throws Exception {
        assertFalse(api.isBleConnect());
        link("11:22:33:44:55:66", "10J001");
        assertTrue(api.isBleConnect());
        assertEquals("11:22:33:44:55:66", api.getMac());
        assertFalse(api.isBiJiaDevice());
        assertTrue(api.isSupportedDevice());
        byte[] fm = {(byte) 0xE1, 0x03, (byte) 0x7A};
        api.writeSpecialData(fm);
        assertArrayEquals(fm, dev.lastWritten());
        api.setBindingMac("A1:B2:C3:D4:E5:F6");
        assertEquals("A1B2C3D4E5F6", PreferenceHelper.getString("BindMacAndPhone"));
    }

    @Test
    public void commandBroadcastWritesAndReadsDeviceId() {
        link("11:22:33:44:55:66", "10J001");
        run(500);
        KeyDevice.app().sendBroadcast(new Intent("com.ijiazu.cmd.filter")
                .putExtra("com.ijiazu.cmd.category", 19).putExtra("ble.new.device.id", "ID42"));
        run(1);
        byte[] expected = new byte[19];
        expected[0] = (byte) 0xB1;
        System.arraycopy("ID42".getBytes(), 0, expected, 1, 4);
        assertArrayEquals(expected, dev.lastWritten());
        KeyDevice.app().sendBroadcast(new Intent("com.ijiazu.cmd.filter").putExtra("com.ijiazu.cmd.category", 20));
        run(1);
        assertArrayEquals(new byte[] {(byte) 0xA1}, dev.lastWritten());
    }

    @Test
    public void anotherAppsCommandBroadcastLeavesTheDeviceIdAlone() throws Exception {
        link("11:22:33:44:55:66", "10J001");
        run(500);
        byte[] before = dev.lastWritten();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        shadowOf(KeyDevice.app().getPackageManager()).installPackage(other);
        KeyDevice.app().createPackageContext("com.other.app", 0).sendBroadcast(new Intent("com.ijiazu.cmd.filter")
                .putExtra("com.ijiazu.cmd.category", 19).putExtra("ble.new.device.id", "ID42"));
        run(1);
        assertArrayEquals("nothing written", before, dev.lastWritten());
    }
}

/*
 * Drives the broadcast protocol between app instances on the
 * com.ijiazu.ble.sdk.communication.filter action, where each intent carries a sender thread id and
 * a numbered command. Intents from another instance are faked with id -42. lastSdkBroadcast()
 * skips those, so it sees only what this instance sent.
 */
package com.calviria.ijiazublctor.bluetooth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calviria.ijiazublctor.KeyDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Several instances share one link: the one holding it serves, the others become clients. */
@RunWith(RobolectricTestRunner.class)
public class BleRoleTest extends BleTestBase {

    private static Intent fromOther(int command) {
        return new Intent("com.ijiazu.ble.sdk.communication.filter")
                .putExtra("ble.sdk.thread.id", -42).putExtra("ble.sdk.mgr.command", command);
    }

    private static Intent lastSdkBroadcast() {
        List<Intent> sent = shadowOf(KeyDevice.app()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("com.ijiazu.ble.sdk.communication.filter".equals(sent.get(i).getAction())
                    && sent.get(i).getIntExtra("ble.sdk.thread.id", -42) != -42) return sent.get(i);
        }
        return null;
    }

    @Test
    public void serverAnswersAQueryAndSharesNotifications() {
        link("11:22:33:44:55:66", "10J001");
        // Once linked, this instance announces itself with command 2322, the same command that
        // turns a receiving instance into a client in the next test.
        assertEquals(2322, lastSdkBroadcast().getIntExtra("ble.sdk.mgr.command", 0));
        KeyDevice.app().sendBroadcast(fromOther(2320));
        run(1);
        Intent answer = lastSdkBroadcast();
        // A 2320 query is answered with 2321, and the answer reports the link as connected.
        assertEquals(2321, answer.getIntExtra("ble.sdk.mgr.command", 0));
        assertTrue(answer.getBooleanExtra("ble.device.connection.status", false));
        dev.notify((byte) 0x01, (byte) 0x02);
        Intent shared = lastSdkBroadcast();
        // Every notification from the device is shared as 2324 with its raw bytes.
        assertEquals(2324, shared.getIntExtra("ble.sdk.mgr.command", 0));
        assertArrayEquals(new byte[] {1, 2}, shared.getByteArrayExtra("ble.device.notification.data"));
    }

    @Test
    public void anotherServerMakesThisInstanceAClient() {
        run(1);
        KeyDevice.app().sendBroadcast(fromOther(2322).putExtra("ble.device.connection.status", true));
        run(1);
        assertTrue(heard.contains("connected true"));
        KeyDevice.app().sendBroadcast(fromOther(2324)
                .putExtra("ble.device.notification.data", new byte[] {0x10, 0x03}));
        run(1);
        // The shared frame 0x10 0x03 is the fifth key and third action, so it becomes 888805 and
        // 888813.
        assertEquals("key 888805 888813", heard.get(heard.size() - 1));
    }

    @Test
    public void withoutTheLinkNoKeysArePassedOn() {
        run(1);
        // Neither a local frame nor a shared 2324 produces a key event when this instance has no
        // link and has not become a client.
        BleSdkManager.getInstance().bleCharacteristicChanged(new byte[] {0x01, 0x01});
        KeyDevice.app().sendBroadcast(fromOther(2324)
                .putExtra("ble.device.notification.data", new byte[] {0x01, 0x01}));
        run(1);
        for (String h : heard) assertFalse(h, h.startsWith("key"));
    }
}

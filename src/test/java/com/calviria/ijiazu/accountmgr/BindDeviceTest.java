package com.calviria.ijiazu.accountmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.bindDevice.BindDeviceActivity;
import com.calviria.ijiazu.invokeApps.KeyActionManager;
import com.calviria.ijiazu.util.PreferenceUtil;
import com.calviria.ijiazublctor.KeyDevice;
import com.calviria.ijiazublctor.bluetooth.BleTestBase;
import com.calviria.ijiazublctor.services.IjiazuService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import stubs.server.AccountEndpoints;
import stubs.server.ApiServer;

/** Job 5: binding the linked key device to the phone on the device's reply, unbinding and re-sending. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IjiazuApp.class)
public class BindDeviceTest extends BleTestBase {
    private static final String MAC = "11:22:33:44:55:66";
    private static final String UID = AccountTestSupport.PHONE.substring(1);
    private ApiServer server;
    private BindDeviceActivity activity;

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.app();
        server = AccountTestSupport.server();
        AccountTestSupport.loggedIn(server);
        java.lang.reflect.Field f = KeyActionManager.class.getDeclaredField("mConnection");
        f.setAccessible(true);
        ((ServiceConnection) f.get(KeyActionManager.getInstance())).onServiceConnected(
                new ComponentName(KeyDevice.app(), IjiazuService.class), service.onBind(new Intent()));
        link(MAC, "10J001");
        activity = Robolectric.buildActivity(BindDeviceActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The command the screen sent to the key device last. */
    private Intent lastCommand() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("com.ijiazu.cmd.filter".equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    /** The key device answers a bind/unbind command (0xBA, code 1 ok / 2 failed). */
    private void deviceAnswers(int code) {
        dev.notify((byte) 0xBA, (byte) code);
        run(10);
    }

    @Test
    public void bindResendAndUnbind() throws Exception {
        activity.findViewById(R.id.btnBindDevice).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(22, lastCommand().getIntExtra("com.ijiazu.cmd.category", 0));
        assertEquals(UID, lastCommand().getStringExtra("ble.account.device.bind.uid"));
        deviceAnswers(1);
        AccountTestSupport.waitFor(() -> PreferenceUtil.getBoolean2(UID, false));
        assertEquals(UID, AccountEndpoints.bindings(server).get(MAC).get("uid").getAsString());
        assertTrue(activity.findViewById(R.id.btnUNBindDevice).isEnabled());
        assertFalse(activity.findViewById(R.id.btnBindDevice).isEnabled());

        // the device connects again while bound: the binding is sent once more (action 0)
        AccountEndpoints.bindings(server).clear();
        activity.sendBroadcast(new Intent("com.ijiazu.notification.filter")
                .putExtra("com.ijiazu.notification.category", 17)
                .putExtra("com.ijiazu.ble.connection.changed", true)
                .putExtra("com.ijiazu.ble.mac.address", MAC));
        AccountTestSupport.waitFor(() -> AccountEndpoints.bindings(server).get(MAC) != null);

        activity.findViewById(R.id.btnUNBindDevice).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(23, lastCommand().getIntExtra("com.ijiazu.cmd.category", 0));
        deviceAnswers(1);
        AccountTestSupport.waitFor(() -> !PreferenceUtil.getBoolean2(UID, true));
        assertNull(AccountEndpoints.bindings(server).get(MAC));
        assertTrue(activity.findViewById(R.id.btnBindDevice).isEnabled());
    }

    @Test
    public void aFailedDeviceBindLeavesItUnbound() throws Exception {
        activity.findViewById(R.id.btnBindDevice).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        deviceAnswers(2);
        AccountTestSupport.settle();
        assertNull(AccountEndpoints.bindings(server).get(MAC));
        assertFalse(PreferenceUtil.getBoolean2(UID, false));
        assertTrue(activity.findViewById(R.id.btnBindDevice).isEnabled());
    }
}

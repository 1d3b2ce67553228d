/*
 * Checks the upload queues of DeviceStatusSync. Connect-status, key-press and speech records are
 * kept as FoPreference strings under connect_status_key, key_press_key and voice_key, and the
 * upload calls send them to the stub server. A key reads null again once its queue has been
 * cleared. setUp logs in and sets a device id, and each test reads what the server saved through
 * AccountEndpoints.saved. Uploads finish asynchronously, so tests wait with waitFor or settle
 * before they assert.
 */
package com.calviria.ijiazu.icloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calviria.ijiazu.accountmgr.AccountTestSupport;
import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.icloud.data.DeviceStatusSync;
import com.calviria.ijiazu.icloud.data.SpeechSentenceInfo;
import com.calviria.ijiazu.util.FoPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.server.AccountEndpoints;
import stubs.server.ApiServer;

/** Job 6: connection changes, key presses and speech sentences are queued and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class UsageUploadTest {
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AccountTestSupport.app();
        server = AccountTestSupport.server();
        AccountTestSupport.loggedIn(server);
        // Puts a device id in the preference that KeyActionCenterTest shows the device writing, so
        // records are built as if a device had reported in.
        FoPreference.putString("connect_status_device_id_key", "20150101");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Queues one key press built from the logged-in account with the bytes 2 and 1 and the label
     * "music". Two calls give the two records the tests expect on the server.
     */
    private void pressKey() {
        DeviceStatusSync.saveKeyPress(DeviceStatusSync.generateKeyPress(app, AccountManager.loadAccountInfo(),
                (byte) 2, (byte) 1, "music"));
    }

    @Test
    public void queuedRecordsAreUploadedAndCleared() throws Exception {
        DeviceStatusSync.clearStatus();
        // setStatusTime(true) and setStatusTime(false) bracket one connection. The 2 ms sleep
        // keeps the two times from being equal, and saveConnectStatus then queues exactly one
        // connect-status record.
        DeviceStatusSync.setStatusTime(true);
        DeviceStatusSync.generateConnectStatus(app, AccountManager.loadAccountInfo());
        Thread.sleep(2);
        DeviceStatusSync.setStatusTime(false);
        DeviceStatusSync.saveConnectStatus(app);
        pressKey();
        pressKey();
        // Only the sentence text is checked on the server, so the other fields are left empty or
        // small.
        DeviceStatusSync.addSpeechRecord(app, new SpeechSentenceInfo("", "", 0, 1, 1, "导航到天安门", ""));
        assertNotNull(FoPreference.getString("voice_key"));

        // Between them these two calls upload all three queues.
        DeviceStatusSync.uploadPressInfo();
        DeviceStatusSync.uploadVoiceRecords();
        // All three keys turning null shows that each queue was cleared only after its upload was
        // accepted.
        AccountTestSupport.waitFor(() -> FoPreference.getString("connect_status_key") == null
                && FoPreference.getString("key_press_key") == null && FoPreference.getString("voice_key") == null);
        assertEquals(1, AccountEndpoints.saved(server, "account.connectStatus").size());
        assertEquals("A1", AccountEndpoints.saved(server, "account.connectStatus").get(0).getAsJsonObject().get("AID").getAsString());
        assertEquals(2, AccountEndpoints.saved(server, "account.keyPress").size());
        assertEquals("导航到天安门", AccountEndpoints.saved(server, "account.sentences").get(0).getAsJsonObject().get("MscText").getAsString());
    }

    @Test
    public void theTenthSentenceOnWifiUploadsAllTen() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active Wi-Fi network is faked so that the batch uploads by itself, with no explicit
        // upload call.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Sentences 1 to 10 are queued in order, so once the tenth triggers the upload, index 9 on
        // the server holds 句子10.
        for (int i = 1; i <= 10; i++) {
            DeviceStatusSync.addSpeechRecord(app, new SpeechSentenceInfo("", "", 0, 1, 1, "句子" + i, ""));
        }
        AccountTestSupport.waitFor(() -> FoPreference.getString("voice_key") == null);
        assertEquals(10, AccountEndpoints.saved(server, "account.sentences").size());
        assertEquals("句子10", AccountEndpoints.saved(server, "account.sentences").get(9).getAsJsonObject().get("MscText").getAsString());
    }

    @Test
    public void aKeyPressedWhileAnUploadIsOutStaysQueued() throws Exception {
        pressKey();
        // The second press is queued while the first request is still out, so that request carries
        // only one record.
        DeviceStatusSync.uploadPressInfo();
        pressKey();
        AccountTestSupport.waitFor(() -> AccountEndpoints.saved(server, "account.keyPress").size() == 1);
        // settle lets the first upload finish its bookkeeping, so the later press is still queued
        // when the next upload starts.
        AccountTestSupport.settle();
        DeviceStatusSync.uploadPressInfo();
        AccountTestSupport.waitFor(() -> FoPreference.getString("key_press_key") == null);
        assertEquals(2, AccountEndpoints.saved(server, "account.keyPress").size());
    }

    @Test
    public void aRefusedOrFailedUploadKeepsTheQueue() throws Exception {
        pressKey();
        // A reply with a non-zero ErrCode counts as refused, and the queue is kept.
        server.route("/mapi/device/keypressinfo/save/", r -> "{\"ErrCode\":3,\"Info\":\"busy\"}");
        DeviceStatusSync.uploadPressInfo();
        AccountTestSupport.settle();
        assertNotNull(FoPreference.getString("key_press_key"));
        // With the server stopped the request fails outright, and the queue still survives.
        server.stop();
        DeviceStatusSync.uploadPressInfo();
        AccountTestSupport.settle();
        assertNotNull(FoPreference.getString("key_press_key"));

        // The new server starts with an empty store. Its 2 saved presses are therefore the one
        // kept through both failures plus the one added here.
        server = AccountTestSupport.server();
        pressKey();
        DeviceStatusSync.uploadPressInfo();
        AccountTestSupport.waitFor(() -> FoPreference.getString("key_press_key") == null);
        assertEquals(2, AccountEndpoints.saved(server, "account.keyPress").size());
        assertNull(FoPreference.getString("key_press_key"));
    }
}

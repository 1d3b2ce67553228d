/*
 * Checks two broadcast paths under Robolectric. The boot broadcast must start IjiazuService. A
 * connectivity change must upload a stored device session to the account.connectStatus endpoint of
 * a local ApiServer. AppDriver signs in and launches the app for the second test, and endServices
 * stops started services after each test so they do not outlive it.
 */
package com.calviria.ijiazu.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.calviria.ijiazu.AppDriver;
import com.calviria.ijiazu.util.FoPreference;

import com.calviria.ijiazublctor.services.IjiazuService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AccountEndpoints;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /** The app's process ends: its services stop. */
    @After
    public void endServices() {
        AppDriver.endServices();
    }

    @Test
    public void bootStartsTheBleService() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains the services the application started when it was created, so the next queued
        // service can only be the receiver's.
        while (shadowOf(app).getNextStartedService() != null) {
            // what IjiazuApp started itself
        }
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // the manifest routes the boot broadcast to the receiver
        assertEquals(IjiazuBootupReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(boot, 0).get(0).activityInfo.name);
        // Calls onReceive directly, so the service it starts is the next one recorded when the
        // assertion reads it.
        new IjiazuBootupReceiver().onReceive(app, boot);
        assertEquals(IjiazuService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void connectivityChangeUploadsTheStoredUsage() throws Exception {
        ApiServer server = ApiServer.start();
        AppDriver.signIn("A-13", "13800000013");
        FoPreference.putBoolean("is_guide_page_fisrt", false);
        AppDriver d = new AppDriver();
        d.launch(1500);
        // a finished device session waits on the phone for the network
        FoPreference.putString("connect_status_key",
                "[{\"AID\":\"A-13\",\"ConnectTime\":1000,\"DisconnectTime\":61000,\"AddTime\":62000}]");
        d.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Waits until the server has recorded at least one connectStatus upload. The next line
        // then requires exactly one, so a repeated upload fails the test.
        d.until(() -> !AccountEndpoints.saved(server, "account.connectStatus").isEmpty());
        assertEquals(1, AccountEndpoints.saved(server, "account.connectStatus").size());
        server.stop();
    }
}

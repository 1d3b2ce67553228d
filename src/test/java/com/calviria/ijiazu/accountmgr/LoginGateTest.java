/*
 * Checks that, with no stored account, the main screen sends the user to login when it returns to
 * the front, and that device key presses are dropped until a login succeeds. Setup prepares the
 * app and a stub API server through AccountTestSupport, registers KeyActionCenter with the app
 * context, and gives KeyActionManager the BLE test service's binder. It then links a simulated
 * device whose notifications act as key presses. Teardown resets the static foreground flag and
 * Depot.account so the next test starts logged out, and stops the server.
 */
package com.calviria.ijiazu.accountmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.widget.EditText;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.KeyActionManager;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazublctor.KeyDevice;
import com.calviria.ijiazublctor.bluetooth.BleTestBase;
import com.calviria.ijiazublctor.services.IjiazuService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

import stubs.server.ApiServer;

/** Job 1: with no stored account the main screen opens login and device keys are ignored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IjiazuApp.class)
public class LoginGateTest extends BleTestBase {
    private ApiServer server;

    @Before
    public void joinApp() throws Exception {
        AccountTestSupport.app();
        server = AccountTestSupport.server();
        // Clears any earlier registration before registering the app context, so only this one is
        // in place.
        KeyActionCenter.unregister();
        KeyActionCenter.register(KeyDevice.app());
        // mConnection is private, so reflection is needed to reach it. Calling onServiceConnected
        // directly with the binder from service.onBind makes the manager connected without the
        // platform binding anything.
        java.lang.reflect.Field f = KeyActionManager.class.getDeclaredField("mConnection");
        f.setAccessible(true);
        ((ServiceConnection) f.get(KeyActionManager.getInstance())).onServiceConnected(
                new ComponentName(KeyDevice.app(), IjiazuService.class), service.onBind(new Intent()));
        // Key notifications in the test come from the device linked at this address and id.
        link("11:22:33:44:55:66", "10J001");
    }

    @After
    public void leaveApp() {
        // These are static fields, so without this reset a later test would inherit a foreground
        // app or a logged-in account.
        BaseActivity.isAppForeground = false;
        Depot.account = null;
        server.stop();
    }

    /**
     * Takes the next queued started intent from the application shadow, which removes it from the
     * queue, or returns null once the queue is empty.
     */
    private Intent nextStarted() {
        return shadowOf(KeyDevice.app()).getNextStartedActivity();
    }

    @Test
    public void loginOpensAndKeysWaitForIt() throws Exception {
        ActivityController<IjiazuActivity> main = Robolectric.buildActivity(IjiazuActivity.class).setup();
        // Empties the intents started during setup, so the next one read is the one caused by the
        // restart below.
        while (nextStarted() != null) { }
        // Moving the activity back through stop and restart is the step that makes it open login.
        main.pause().stop().restart().start();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // a key is dropped (it does not even wake the screen) until someone logs in
        IjiazuApp.getInstance().addActivity(main.get());
        BaseActivity.isAppForeground = true;
        // Cleared here so that a wake lock seen later can only come from the key press.
        ShadowPowerManager.clearWakeLocks();
        dev.notify((byte) 0x02, (byte) 0x01);
        run(10);
        assertNull(ShadowPowerManager.getLatestWakeLock());
        assertNull(FoPreference.getString("key_press_key"));

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.loginMobile)).setText(AccountTestSupport.PHONE);
        ((EditText) screen.findViewById(R.id.password)).setText("pw1234");
        screen.findViewById(R.id.tv_login).performClick();
        // waitFor polls until the login's server call has stored the account in Depot.
        AccountTestSupport.waitFor(() -> Depot.account != null);

        // The same notification as before, which now wakes the screen because an account exists.
        dev.notify((byte) 0x02, (byte) 0x01);
        run(10);
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
        // Removed so the app's activity list does not carry this instance into another test.
        IjiazuApp.getInstance().removeActivity(main.get());
    }
}

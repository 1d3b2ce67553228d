/*
 * Tests for EcarNetService, which is started with a phone number extra and reports through the
 * static ServiceState flags. With a shadowed SIM that has a line number, subscriber id and serial,
 * it becomes active and connected. It then maps phone-state broadcasts to callState codes, and on
 * destroy it clears the flags and stops following calls. One test checks that the demo screen
 * starts the service with the typed number. Another checks that without SIM data the service stays
 * disconnected and broadcasts message type 7.
 */
package com.synedex.ecarnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.synedex.sdk.core.ServiceState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Job 4: the e-car service connects when the SIM is registered, follows call states, and disconnects. */
@RunWith(RobolectricTestRunner.class)
public class EcarNetServiceTest {
    Application app;
    ShadowTelephonyManager phone;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The permission is granted so the service's telephony reads are allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        phone = shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class));
        // ServiceState is static, so it is reset here to keep one test's flags from carrying into
        // the next.
        ServiceState.active = ServiceState.connected = false;
        ServiceState.callState = 0;
    }

    ServiceController<EcarNetService> start() {
        // The number given here matches the line number the first test puts on the SIM.
        Intent intent = new Intent(app, EcarNetService.class).putExtra("ecarPhoneNumber", "13800000001");
        return Robolectric.buildService(EcarNetService.class, intent).create().startCommand(0, 1);
    }

    static void callState(String state) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        // Idling runs the receivers before the caller checks ServiceState.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectsFollowsCallsAndStops() {
        phone.setLine1Number("13800000001");
        phone.setSubscriberId("460001234567890");
        phone.setSimSerialNumber("89860012345678901234");
        ServiceController<EcarNetService> service = start();
        assertTrue(ServiceState.active && ServiceState.connected);

        callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        // Off-hook sets callState to 22, and idle sets it to 21.
        assertEquals(22, ServiceState.callState);
        callState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(21, ServiceState.callState);

        service.destroy();
        assertFalse(ServiceState.active || ServiceState.connected);
        callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        // After destroy, callState stays at 21 for an off-hook broadcast, so the service no longer
        // follows call states.
        assertEquals(21, ServiceState.callState);
    }

    @Test
    public void theDemoScreenStartsTheServiceForTheTypedNumber() {
        // setup() takes the activity through create, start and resume, so its views can be
        // clicked.
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.widget.EditText) screen.findViewById(com.calviria.ijiazu.R.id.ecarnet_input)).setText("13800000001");
        screen.findViewById(com.calviria.ijiazu.R.id.ecarnet_first).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        // Services outside com.synedex are skipped, because the app's own starts come first in the
        // queue.
        while (!started.getComponent().getClassName().startsWith("com.synedex")) { // the app starts its own first
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(EcarNetService.class.getName(), started.getComponent().getClassName());
        assertEquals("13800000001", started.getStringExtra("ecarPhoneNumber"));
    }

    @Test
    public void anUnregisteredSimDoesNotConnect() {
        // No SIM line number, subscriber id or serial is set here, so the service must not
        // connect.
        start();
        assertFalse(ServiceState.connected);
        // The first broadcast sent is the EcarSentHttpMessage intent, and the check is on its
        // msgType extra.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.synedex.ecarnet.EcarSentHttpMessage", sent.getAction());
        assertEquals(7, sent.getIntExtra("msgType", 0));
    }
}

/*
 * Sets up the e-car tests. app gives the device a SIM number, with the phone-state permission its
 * reading needs, and reloads ECarSession from preferences. registered builds on app and registers
 * PHONE as the main number through the same session call the registration screen uses. Tests call
 * one of the two before building any e-car screen.
 */
package com.calviria.ijiazu.ecar;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;

import com.calviria.ijiazu.ecar.data.post.ECardRegist;

import org.robolectric.RuntimeEnvironment;

/** Shared set-up of the e-car tests: fresh session, a SIM number, registering. */
public class EcarTestSupport {
    public static final String PHONE = "13800000001";

    /** A phone whose SIM reports the given number; the session starts from empty preferences. */
    public static Application app(String simNumber) {
        Application app = RuntimeEnvironment.getApplication();
        // Without this permission the SIM number could not be read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setLine1Number(simNumber);
        // Reloads the session after the SIM is set, so later reads see this test's state.
        ECarSession.loadCardData();
        return app;
    }

    /** Registers PHONE as this device's main number, as the registration screen does. */
    public static void registered() {
        app(PHONE);
        ECardRegist r = new ECardRegist();
        r.Mobile = PHONE;
        // MAJORPHONE registers the number as the device's main phone.
        r.MobileType = ECardRegist.MAJORPHONE;
        ECarSession.registerCard(r, new ECarSession.ECardRegistDataSource() {
            @Override public void onResult(String result) { }
            // A registration error is raised as an AssertionError so that the calling test fails.
            @Override public void onError(Exception e) { throw new AssertionError(e); }
        });
    }
}

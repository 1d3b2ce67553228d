package com.calviria.ijiazu.ecar;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.calviria.ijiazu.ecar.data.post.ECardRegist;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Shared set-up of the e-car tests: fresh session, a SIM number, registering, waiting. */
public class EcarTestSupport {
    public static final String PHONE = "13800000001";

    /** A phone whose SIM reports the given number; the session starts from empty preferences. */
    public static Application app(String simNumber) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setLine1Number(simNumber);
        ECarSession.loadCardData();
        return app;
    }

    /** Registers PHONE as this device's main number, as the registration screen does. */
    public static void registered() {
        app(PHONE);
        ECardRegist r = new ECardRegist();
        r.Mobile = PHONE;
        r.MobileType = ECardRegist.MAJORPHONE;
        ECarSession.registerCard(r, new ECarSession.ECardRegistDataSource() {
            @Override public void onResult(String result) { }
            @Override public void onError(Exception e) { throw new AssertionError(e); }
        });
    }

    /** Runs the main looper until done answers true (work runs on the thread pool). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}

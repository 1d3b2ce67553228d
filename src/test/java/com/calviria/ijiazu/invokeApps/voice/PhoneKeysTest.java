/*
 * Checks that the device keys act on the phone call while one is ringing or active, and on the
 * main screen otherwise. The telephony shadow's call state is set before each key notification. A
 * shadow of the telecom service counts answer and hang-up requests instead of acting on them, so
 * each step asserts on a counter. In the idle state, the test checks the highlighted tile of the
 * main screen instead.
 */
package com.calviria.ijiazu.invokeApps.voice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.calviria.ijiazu.AppDriver;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazublctor.KeyDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

/**
 * Job 10: the device keys follow the call state: ringing, OK answers; in the call, left hangs up;
 * after it the keys are the main screen's again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneKeysTest.RecordingTelecom.class)
public class PhoneKeysTest {

    /** Telecom that counts the answer and hang-up requests it gets. */
    @Implements(TelecomManager.class)
    public static class RecordingTelecom extends ShadowTelecomManager {
        /**
         * Static because Robolectric creates the shadow itself; since statics outlive a test, the
         * test zeroes both counters before its first key.
         */
        static int answered;
        static int ended;

        @Implementation
        protected void acceptRingingCall() {
            answered++;
        }

        @Implementation
        public boolean endCall() {
            // Counts the request and reports success to the caller without ending anything.
            ended++;
            return true;
        }
    }

    @After
    public void endServices() {
        // Stops the services the launched app started, so they do not run into other tests.
        AppDriver.endServices();
    }

    @Test
    public void deviceKeysFollowTheCallState() {
        AppDriver.signIn("A-3", "13800000003");
        FoPreference.putBoolean("is_guide_page_fisrt", false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppDriver d = new AppDriver();
        IjiazuActivity main = (IjiazuActivity) d.launch(1500);
        KeyDevice dev = d.keyDevice("11:22:33:44:55:66");
        TelephonyManager tm = (TelephonyManager) d.app.getSystemService(Context.TELEPHONY_SERVICE);
        // A chained assignment resets both counters to 0.
        RecordingTelecom.answered = RecordingTelecom.ended = 0;

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        dev.notify((byte) 0x04, (byte) 0x01);
        d.run(100);
        assertEquals(1, RecordingTelecom.answered);

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        dev.notify((byte) 0x10, (byte) 0x01);
        d.run(100);
        assertEquals(1, RecordingTelecom.ended);

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Back in the idle state, this key moves the main screen's selection, checked by the
        // navigation tile's background colour matching the selected colour.
        dev.notify((byte) 0x08, (byte) 0x01);
        d.run(100);
        assertEquals(main.getColor(R.color.main_ui_selected),
                ((ColorDrawable) main.findViewById(R.id.ll_navigation).getBackground()).getColor());
        dev.disconnect();
    }
}

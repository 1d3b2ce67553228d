package com.calviria.ijiazu.invokeApps.voice;

import static com.calviria.ijiazu.speech.VoiceTestSupport.dialled;
import static com.calviria.ijiazu.speech.VoiceTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.calviria.ijiazu.invokeApps.telephone.ContactsItem;
import com.calviria.ijiazu.invokeApps.telephone.PhoneCallOperator;
import com.calviria.ijiazu.invokeApps.telephone.PhoneLocalStorage;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

/** Job 10: the phone key: idle click dials or redials, ringing click answers, long press hangs up. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneKeysTest.RecordingTelecom.class)
public class PhoneKeysTest {

    /** Telecom that counts the answer and hang-up requests it gets. */
    @Implements(TelecomManager.class)
    public static class RecordingTelecom extends ShadowTelecomManager {
        static int answered;
        static int ended;

        @Implementation
        protected void acceptRingingCall() {
            answered++;
        }

        @Implementation
        public boolean endCall() {
            ended++;
            return true;
        }
    }

    /** The call log: the most recent call first. */
    public static class FakeCallLog extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"139 0000 0009", "王五", "1", "1700000000000"});
            c.addRow(new Object[]{"13800000001", "张三", "2", "1690000000000"});
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void keyFollowsTheCallState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(FakeCallLog.class).create(CallLog.AUTHORITY);
        ContactsItem stored = new ContactsItem();
        stored.Name = "张三";
        stored.Number = "13800000001";
        PhoneLocalStorage.saveContactItems(new ContactsItem[]{stored});
        PreferenceUtil.putInt("telephone_select", 0);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        PhoneCallOperator key = new PhoneCallOperator();
        key.initialize(app);
        dialled();

        key.singleClick(app);
        String[] n = new String[1];
        runUntil("stored contact dialled", () -> (n[0] = dialled()) != null);
        assertEquals("13800000001", n[0]);

        FoPreference.putBoolean("SHOW_WELCOME_PHONE", true);
        key.doubleClick(app);
        runUntil("last other number redialled", () -> (n[0] = dialled()) != null);
        assertEquals("13900000009", n[0]);

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        RecordingTelecom.answered = 0;
        key.singleClick(app);
        assertEquals(1, RecordingTelecom.answered);

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        RecordingTelecom.ended = 0;
        key.longPressed(app);
        assertEquals(1, RecordingTelecom.ended);
        key.singleClick(app);
        Thread.sleep(200);
        assertNull(dialled());
    }
}

/*
 * Drives the mobile-binding screen against the stub server. Setup logs in, types a new number,
 * requests a code and waits until the server has recorded a code for that number. One test follows
 * the resend countdown and then binds with the server's real code, checking both the locally
 * stored account and the server record. The other test enters a code that cannot match and checks
 * that it is refused.
 */
package com.calviria.ijiazu.accountmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.calviria.ijiazu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.AccountEndpoints;
import stubs.server.ApiServer;

/** Job 4: binding a new mobile number: the code request counts down, the right code binds. */
@RunWith(RobolectricTestRunner.class)
public class MobileBindTest {
    /**
     * The number being bound, which differs from AccountTestSupport.PHONE, the number the account
     * logs in with.
     */
    private static final String NEW_PHONE = "13700000003";
    private ApiServer server;
    private MobileBindActivity activity;

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.app();
        server = AccountTestSupport.server();
        AccountTestSupport.loggedIn(server);
        activity = Robolectric.buildActivity(MobileBindActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.tv_bind_mobile)).setText(NEW_PHONE);
        activity.findViewById(R.id.tv_btn_send_verifycode).performClick();
        // The code is generated by the stub server, so tests read it back from
        // AccountEndpoints.codes rather than knowing it in advance.
        AccountTestSupport.waitFor(() -> AccountEndpoints.codes(server).containsKey(NEW_PHONE));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theRightCodeBindsTheNumber() throws Exception {
        TextView send = (TextView) activity.findViewById(R.id.tv_btn_send_verifycode);
        // The send button stays disabled while the countdown runs.
        assertFalse(send.isEnabled());
        // After 10 s of main-looper time the label reads 50 s left, so the countdown started at
        // 60: 60 − 10 = 50.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("50秒后重新获取", send.getText().toString());
        // A further 60 s brings the total to 70 s, past the end of the countdown, so the button is
        // enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(send.isEnabled());

        ((TextView) activity.findViewById(R.id.tv_bind_verifycode)).setText(AccountEndpoints.codes(server).get(NEW_PHONE));
        // The finish button becomes enabled once a code has been typed.
        assertTrue(activity.findViewById(R.id.tv_btn_bind_finish).isEnabled());
        activity.findViewById(R.id.tv_btn_bind_finish).performClick();
        AccountTestSupport.waitFor(() -> activity.isFinishing());
        assertEquals(NEW_PHONE, AccountManager.loadAccountInfo().Mobile);
        // The server now keys the account "A1" under the new number, so the binding moved the
        // existing account rather than creating a new one.
        assertEquals("A1", AccountEndpoints.accounts(server).get(NEW_PHONE).get("AID").getAsString());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        ((TextView) activity.findViewById(R.id.tv_bind_verifycode)).setText("000000".equals(AccountEndpoints.codes(server).get(NEW_PHONE)) ? "111111" : "000000");
        activity.findViewById(R.id.tv_btn_bind_finish).performClick();
        AccountTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The stored mobile is still the login number and the screen stays open.
        assertEquals(AccountTestSupport.PHONE, AccountManager.loadAccountInfo().Mobile);
        assertFalse(activity.isFinishing());
    }
}

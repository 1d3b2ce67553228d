/*
 * Tests the login screen on its own: LoginActivity is built straight through Robolectric without
 * the app driver, against a backend holding one account. login() clicks the login button and waits
 * until the activity finishes (success) or a toast appears (failure). The tests check what a login
 * stores: the account on disk and in Depot, and the cloud settings unpacked into preferences. They
 * also check the SMS code countdown, the validation prompts, leaving the app with back, and
 * reading a code out of an SMS.
 */
package com.calviria.ijiazu.accountmgr;

import static com.calviria.ijiazu.accountmgr.AccountTestSupport.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.ZipUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountEndpoints;
import stubs.server.ApiServer;
import stubs.server.UtilEndpoints;

/** Job 2: login with password or SMS code stores the account and brings back its cloud settings; empty fields and wrong secrets are told. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ApiServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.app();
        server = AccountTestSupport.server();
        // setup takes the activity through create, start and resume, so its views can be clicked.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void type(String phone, String secret) {
        ((EditText) activity.findViewById(R.id.loginMobile)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(secret);
    }

    private void login() throws Exception {
        activity.findViewById(R.id.tv_login).performClick();
        // Either outcome ends the wait: a successful login finishes the activity, and a failed one
        // shows a toast.
        AccountTestSupport.waitFor(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void passwordLoginStoresTheServersAccountAndSettings() throws Exception {
        // The settings are stored gzipped under "A1", the AID that the assertion below shows the
        // server gives this account.
        UtilEndpoints.settings(server).put("A1", ZipUtil.gzipCompress("{\"MUSIC_INDEX\":\"2\",\"FM_INDEX\":\"1\"}"));
        type(PHONE, "pw1234");
        login();
        assertTrue(activity.isFinishing());
        assertEquals("A1", AccountManager.loadAccountInfo().AID);
        assertEquals(PHONE, Depot.account.Mobile);
        assertNull(AccountManager.loadAccountInfo().Password);
        // The settings arrive after the activity has finished, so their preference is awaited
        // rather than read at once.
        AccountTestSupport.waitFor(() -> "2".equals(FoPreference.getString("music_select")));
        assertEquals("1", FoPreference.getString("fm_select"));
    }

    @Test
    public void smsCodeLoginCreatesTheAccountAndCountsDown() throws Exception {
        String phone = "13900000002";
        type(phone, "");
        activity.findViewById(R.id.btnGetSMSConfirmCode).performClick();
        // Runs the posted update, so the button shows its disabled countdown text.
        shadowOf(Looper.getMainLooper()).idle();
        TextView btn = (TextView) activity.findViewById(R.id.btnGetSMSConfirmCode);
        assertFalse(btn.isEnabled());
        assertEquals("60秒后重新获取", btn.getText().toString());
        AccountTestSupport.waitFor(() -> AccountEndpoints.codes(server).containsKey(phone));
        type(phone, AccountEndpoints.codes(server).get(phone));
        login();
        assertEquals(phone, AccountManager.loadAccountInfo().Mobile);
        // Two accounts: the one server() added plus the one this login created.
        assertEquals(2, AccountEndpoints.accounts(server).size());
    }

    @Test
    public void emptyFieldsGiveTheirPrompts() {
        type("", "x");
        // The prompts come from checks made before any request is sent, so each toast is there
        // right after the click.
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type("12345", "x");
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(PHONE, "");
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入密码或验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordOrStaleCodeFails() throws Exception {
        type(PHONE, "nope");
        login();
        assertEquals("登录失败，手机号码或密码/验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(AccountManager.loadAccountInfo());
    }

    @Test
    public void backWithoutAccountLeavesTheApp() {
        activity.onBackPressed();
        assertTrue(Depot.needExitApp);
        // Depot.needExitApp is static, so it is reset here to keep it from leaking into later
        // tests.
        Depot.needExitApp = false;
    }

    @Test
    public void theCodeIsReadFromAnSms() {
        // A six-digit code inside an SMS is returned. A seven-digit run of digits and null input
        // both give null.
        assertEquals("123456", BaseActivityAccoungMgr.findCode("【爱驾族】验证码123456，5分钟内有效"));
        assertNull(BaseActivityAccoungMgr.findCode("订单号1234567"));
        assertNull(BaseActivityAccoungMgr.findCode(null));
    }
}

package com.calviria.ijiazu.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.wechat.auth.WechatAuthController;
import com.calviria.ijiazu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ApiServer;
import stubs.server.WechatEndpoints;

/** Job 1: WeChat login: auth request, WeChat's answer to WXEntryActivity, token from the app's server. */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {
    private Application app;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        app = WechatTestSupport.app(true);
        server = ApiServer.current();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void authDialogAsksWechatAndTheCallbackBringsCodeAndToken() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        FoUtil.showWelcomeWechatAuth(main, null);
        WechatTestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_btn_go).performClick();

        Intent toWechat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        SendAuth.Req req = new SendAuth.Req(toWechat.getExtras());
        assertEquals("snsapi_userinfo,snsapi_friend,snsapi_message", req.scope);

        String code = WechatEndpoints.issueCode(server);
        Robolectric.buildActivity(WXEntryActivity.class, WechatTestSupport.authResponse(app, code)).setup();
        assertTrue(FoPreference.getString("wechat_code_key").contains(code));
        WechatTestSupport.waitFor(() -> FoPreference.getString("wechat_access_token_key") != null);
        assertEquals(0, WechatAuthController.getInstance().isAccessTokenValid(false));
    }

    @Test
    public void anOldTokenIsRefreshedFromTheServer() throws Exception {
        String code = WechatEndpoints.issueCode(server);
        FoPreference.putString("wechat_code_key", "{\"path\":\"" + code + "\",\"size\":" + System.currentTimeMillis() + "}");
        FoPreference.putString("wechat_access_token_key", "{\"path\":\"old\",\"startTime\":0,\"endTime\":0}");
        assertEquals(-1, WechatAuthController.getInstance().isAccessTokenValid(false));
        WechatTestSupport.waitFor(() -> !FoPreference.getString("wechat_access_token_key").contains("old"));
        assertEquals(0, WechatAuthController.getInstance().isAccessTokenValid(false));
        assertNotNull(WechatEndpoints.tokens(server));
    }
}

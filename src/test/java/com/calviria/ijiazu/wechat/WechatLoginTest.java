/*
 * Exercises the main screen's WeChat button in three login states. Without a saved code it shows
 * WelcomeWechatAuthDialog, whose button starts WeChat with a SendAuth request; the response
 * delivered to WXEntryActivity stores the code and then a token fetched from the server. With a
 * fresh token, or after an old token has been refreshed with the saved code, the button opens the
 * WeChat voice scene. setUp and tearDown share one app and server per test, and home() signs in
 * and launches past the guide pages.
 */
package com.calviria.ijiazu.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calviria.ijiazu.AppDriver;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.invokeApps.voice.speechview.StateView;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.ui.dialog.WelcomeWechatAuthDialog;
import com.calviria.ijiazu.wechat.data.WechatContactModel;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;
import com.calviria.ijiazu.util.FoPreference;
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

import java.util.Collections;

import stubs.server.ApiServer;
import stubs.server.WechatEndpoints;

/** Job 1: the main screen's WeChat button: login through WeChat (code, then the token from the app's server) or the voice scene. */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {
    private Application app;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets the app with WeChat installed, so the button can reach WeChat instead of
        // failing on a missing package.
        app = WechatTestSupport.app(true);
        server = ApiServer.current();
    }

    @After
    public void tearDown() {
        server.stop();
        AppDriver.endServices();
    }

    /** The main screen, signed in, after the guide pages. */
    private IjiazuActivity home(AppDriver d) {
        AppDriver.signIn("aid-1", "13800000001");
        FoPreference.putBoolean("is_guide_page_fisrt", false);
        d.launch(1500);
        // Activities started during launch are dropped, so getNextStartedActivity later returns
        // the one the button starts.
        shadowOf(app).clearNextStartedActivities();
        return d.get(IjiazuActivity.class);
    }

    /** A WeChat friend saved and the WeChat guide seen often enough: the button opens the voice scene. */
    private static void aFriendAndGuideSeen() {
        // The guide count and a saved friend are set before launch, so the button takes the
        // voice-scene path instead of the guide.
        FoPreference.putInt("WELCOME_WECHAT_MSG_COUNT", 5);
        WechatContactModel friend = new WechatContactModel();
        friend.userId = "wx_f";
        friend.nickName = "老友";
        WechatServiceFactory.getWechatContactService().saveWechatContacts(friend, 2016022901);
    }

    /** Presses 微信: the WeChat voice scene opens and asks for a friend (a new prompt: earlier tests spoke too). */
    private static void pressWechatAndTheSceneOpens(AppDriver d, IjiazuActivity main) {
        String prompt = main.getString(R.string.str_scene_wechat_contacts);
        // spoken() accumulates across tests, so the prompt's current count is taken first and the
        // wait is for it to rise.
        int said = Collections.frequency(WechatTestSupport.spoken(), prompt);
        main.findViewById(R.id.ll_wechat).performClick();
        d.until(() -> Collections.frequency(WechatTestSupport.spoken(), prompt) > said);
        assertTrue(StateView.getStateViewInstance().isShowing());
        // app() resets StateAction.currentService to 0; the test expects 4 once the scene runs.
        assertEquals(4, StateAction.currentService);
    }

    @Test
    public void wechatButtonWithoutLoginAsksWechatAndTheCallbackBringsCodeAndToken() throws Exception {
        AppDriver d = new AppDriver();
        home(d).findViewById(R.id.ll_wechat).performClick();
        // With no saved code, the press is expected to open the auth dialog rather than the scene.
        d.until(() -> ShadowDialog.getLatestDialog() instanceof WelcomeWechatAuthDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_go).performClick();

        Intent toWechat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        // Rebuilding the request from the intent's extras checks the three scopes WeChat is asked
        // for.
        SendAuth.Req req = new SendAuth.Req(toWechat.getExtras());
        assertEquals("snsapi_userinfo,snsapi_friend,snsapi_message", req.scope);

        // issueCode makes the server know this code, so the later token request with it succeeds.
        String code = WechatEndpoints.issueCode(server);
        Robolectric.buildActivity(WXEntryActivity.class, WechatTestSupport.authResponse(app, code)).setup();
        // The code is stored inside a JSON string like those the other tests write, hence contains
        // rather than equals.
        assertTrue(FoPreference.getString("wechat_code_key").contains(code));
        WechatTestSupport.waitFor(() -> FoPreference.getString("wechat_access_token_key") != null);
        // 0 is the valid state, as WechatRulesTest's tokenAgeStates shows.
        assertEquals(0, WechatAuthController.getInstance().isAccessTokenValid(false));
        AppDriver.signOut();
    }

    @Test
    public void wechatButtonWithAValidTokenOpensTheWechatVoiceScene() throws Exception {
        long now = System.currentTimeMillis();
        // Code size, token startTime and endTime all set to now make isAccessTokenValid return 0,
        // so no refresh is needed.
        FoPreference.putString("wechat_code_key", "{\"path\":\"c1\",\"size\":" + now + "}");
        FoPreference.putString("wechat_access_token_key", "{\"path\":\"t1\",\"startTime\":" + now + ",\"endTime\":" + now + "}");
        aFriendAndGuideSeen();
        AppDriver d = new AppDriver();
        pressWechatAndTheSceneOpens(d, home(d));
        AppDriver.signOut();
    }

    @Test
    public void anOldTokenIsRefreshedWithTheSavedCodeAndWechatOpensAgain() throws Exception {
        // A real login first, so the saved code is one the server issued and can refresh the token
        // with.
        Robolectric.buildActivity(WXEntryActivity.class, WechatTestSupport.authResponse(app, WechatEndpoints.issueCode(server))).setup();
        WechatTestSupport.waitFor(() -> FoPreference.getString("wechat_access_token_key") != null);
        // startTime 0 makes the token far older than about 2 h, the -1 state, so the press
        // refreshes it.
        FoPreference.putString("wechat_access_token_key", "{\"path\":\"old\",\"startTime\":0,\"endTime\":0}");
        aFriendAndGuideSeen();
        AppDriver d = new AppDriver();
        IjiazuActivity main = home(d);
        long pressed = System.currentTimeMillis();
        main.findViewById(R.id.ll_wechat).performClick();
        // The refreshed token replaces the JSON holding old; the first press refreshes but does
        // not open the scene.
        WechatTestSupport.waitFor(() -> !FoPreference.getString("wechat_access_token_key").contains("old"));
        // The lock runs on real time, so the looper clock cannot skip it; 2500 ms leaves a margin
        // over 2 s.
        d.until(() -> System.currentTimeMillis() - pressed > 2500); // the button's 2 s lock (wall clock)
        pressWechatAndTheSceneOpens(d, main);
        AppDriver.signOut();
    }
}

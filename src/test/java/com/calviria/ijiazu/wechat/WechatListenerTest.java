package com.calviria.ijiazu.wechat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calviria.ijiazu.wechat.auth.WechatAuthController;
import com.calviria.ijiazu.wechat.util.MMOpenApiCaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 2: the app registers as WeChat's message listener at start and unregisters at exit. */
@RunWith(RobolectricTestRunner.class)
public class WechatListenerTest {

    @Test
    public void registeredAtStartAndUnregisteredAtExit() throws Exception {
        Application app = WechatTestSupport.app(true);
        List<Boolean> results = new ArrayList<Boolean>();
        assertTrue(WechatAuthController.getInstance().registerMsgListener(app, results::add));
        assertTrue(results.get(0));
        assertTrue(MMOpenApiCaller.isRegistered());

        // what IjiazuApp.destroyApp() does for WeChat at exit
        WechatAuthController.getInstance().unRegisterMsgListener(app);
        assertFalse(MMOpenApiCaller.isRegistered());
    }

    @Test
    public void withoutWechatTheListenerIsToldToRetry() throws Exception {
        Application app = WechatTestSupport.app(false);
        List<Boolean> results = new ArrayList<Boolean>();
        assertFalse(WechatAuthController.getInstance().registerMsgListener(app, results::add));
        assertFalse(results.get(0));
        assertFalse(MMOpenApiCaller.isRegistered());
    }
}

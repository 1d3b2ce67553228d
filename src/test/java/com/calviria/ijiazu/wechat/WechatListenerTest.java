/*
 * Covers the app's registration as WeChat's message listener. With WeChat installed,
 * registerMsgListener returns true, reports true to its callback, and MMOpenApiCaller shows the
 * registration until unRegisterMsgListener removes it. With WeChat absent at launch, pressing the
 * main screen's WeChat button leaves the app unregistered; installing the package and letting the
 * retry run registers it. AppDriver drives launch and the clock, and endServices runs after each
 * test.
 */
package com.calviria.ijiazu.wechat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.calviria.ijiazu.AppDriver;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.wechat.auth.WechatAuthController;
import com.calviria.ijiazu.wechat.util.MMOpenApiCaller;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 2: the app registers as WeChat's message listener (retrying while WeChat is absent) and unregisters at exit. */
@RunWith(RobolectricTestRunner.class)
public class WechatListenerTest {

    /** The app's process ends: its services stop. */
    @After
    public void endServices() {
        AppDriver.endServices();
    }

    @Test
    public void registeredAndUnregisteredAtExit() throws Exception {
        Application app = WechatTestSupport.app(true);
        List<Boolean> results = new ArrayList<Boolean>();
        // results::add collects each Boolean the controller reports, so get(0) is the first
        // registration result.
        assertTrue(WechatAuthController.getInstance().registerMsgListener(app, results::add));
        assertTrue(results.get(0));
        assertTrue(MMOpenApiCaller.isRegistered());

        // what IjiazuApp.destroyApp() does for WeChat at exit
        WechatAuthController.getInstance().unRegisterMsgListener(app);
        assertFalse(MMOpenApiCaller.isRegistered());
    }

    @Test
    public void mainScreenRetriesTheRegistrationUntilWechatIsThere() throws Exception {
        // false leaves the WeChat package uninstalled on the device.
        Application app = WechatTestSupport.app(false);
        AppDriver d = new AppDriver();
        AppDriver.signIn("aid-1", "13800000001");
        FoPreference.putBoolean("is_guide_page_fisrt", false);
        // Times are in milliseconds: 1.5 s for the launch, then 2 s after the press with WeChat
        // still missing.
        d.launch(1500);
        d.get(IjiazuActivity.class).findViewById(R.id.ll_wechat).performClick();
        d.run(2000);
        assertFalse(MMOpenApiCaller.isRegistered());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = MMOpenApiCaller.WECHAT_PACKAGE;
        // WeChat is installed only after the first attempt has failed, so registration can only
        // come from a retry.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        d.run(13000); // the code retries after 12 s
        // until keeps polling past the 13 s in case the retry lands late.
        d.until(MMOpenApiCaller::isRegistered);
        assertTrue(MMOpenApiCaller.isRegistered());
        // Signing out keeps the account from carrying over into the next test.
        AppDriver.signOut();
    }
}

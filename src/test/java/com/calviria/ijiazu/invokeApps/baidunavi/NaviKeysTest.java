/*
 * Checks what key events do around navigation. BaiduNaviAdapter is called directly for click,
 * double click and long press. The last test drives the whole app through AppDriver and a fake key
 * device, counting the phrases spoken through VoiceTestSupport. close destroys opened screens and
 * ends AppDriver's services, so the next test starts without them.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import static com.calviria.ijiazu.invokeApps.baidunavi.NavTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.calviria.ijiazu.AppDriver;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.NaviStatus;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.speech.VoiceTestSupport;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazublctor.KeyDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Job 5: the key device while navigating: click = home, double click = company, long press = end,
 * left twice = leave navigation for the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviKeysTest {
    @After
    public void close() {
        closeAll();
        AppDriver.endServices();
    }

    private static int said(String text) {
        // Counts how often the exact text has been spoken so far. Earlier speech stays in the
        // list, so tests compare counts taken before and after a key.
        return Collections.frequency(VoiceTestSupport.spoken(), text);
    }


    private static String plannedTo(Application app) {
        // Takes the next started intent, checks that it opens RoutePlanActivity, and returns the
        // name parsed from its "end" extra.
        Intent plan = shadowOf(app).getNextStartedActivity();
        assertEquals(RoutePlanActivity.class.getName(), plan.getComponent().getClassName());
        return Address.getPoiAddress(plan.getStringExtra("end")).getName();
    }

    @Test
    public void clickGoesHomeDoubleClickGoesToCompany() throws Exception {
        Application app = app();
        // Both navigation flags are cleared, so the clicks are taken as route requests.
        NaviStatus.setIsNavi(false);
        NaviStatus.setIsEcarNavi(false);
        save("start", "天安门", TIANANMEN);
        save("home", "国贸大厦", GUOMAO);
        save("company", "北京西站", XIZHAN);
        BaiduNaviAdapter keys = new BaiduNaviAdapter();
        // Home is 国贸大厦 and company is 北京西站, so the planned name shows which stored place each
        // click used.
        keys.singleClick(app);
        assertEquals("国贸大厦", plannedTo(app));
        keys.doubleClick(app);
        assertEquals("北京西站", plannedTo(app));
    }

    @Test
    public void longPressEndsGuidance() throws Exception {
        app();
        BNavigatorActivity guidance = open(BNavigatorActivity.class, null);
        // isNavi is set after the guidance screen opens and cleared at the end, since NaviStatus
        // is static.
        NaviStatus.setIsNavi(true);
        new BaiduNaviAdapter().longPressed(guidance);
        idle();
        assertTrue(guidance.isFinishing());
        NaviStatus.setIsNavi(false);
    }

    @Test
    public void leftTwiceLeavesNavigationForTheMainScreen() {
        AppDriver.signIn("A-21", "13800000021");
        // The guide page is marked as seen, so the launch can reach IjiazuActivity.
        FoPreference.putBoolean("is_guide_page_fisrt", false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppDriver d = new AppDriver();
        Activity home = d.launch(1500);
        assertTrue(String.valueOf(home), home instanceof IjiazuActivity);
        KeyDevice dev = d.keyDevice("11:22:33:44:55:66");
        // a route planned (the engine's key check refuses the plan itself): the navigator opens
        d.app.startActivity(new Intent(d.app, BNavigatorActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        d.run(300);
        Activity navi = d.front();
        assertTrue(String.valueOf(navi), navi instanceof BNavigatorActivity);
        String confirm = home.getString(R.string.sure_exist_navi);
        // The counts are taken before the key presses, and the checks below look for an increase.
        int asked = said(confirm), ended = said("导航结束");

        // After the first 0x10, 0x01 notification the app speaks the confirm question and the
        // navigator stays in front.
        dev.notify((byte) 0x10, (byte) 0x01);
        d.until(() -> said(confirm) > asked);
        assertTrue(said(confirm) > asked);
        assertSame(navi, d.front());

        // A second identical notification ends navigation, and 导航结束 is spoken.
        dev.notify((byte) 0x10, (byte) 0x01);
        d.until(() -> said("导航结束") > ended);
        assertTrue(said("导航结束") > ended);
        // the app runs on: the main screen stays in front, no new navigator opens
        d.run(2000);
        assertSame(home, d.front());
        // Disconnecting and signing out keep the device and the account from carrying into other
        // tests.
        dev.disconnect();
        AppDriver.signOut();
    }
}

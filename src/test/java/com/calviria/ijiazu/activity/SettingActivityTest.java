/*
 * Drives the settings screen under Robolectric and checks where each row leads, what happens when
 * device binding is tapped while signed out, and that switch states persist and are synced to the
 * cloud. The helper opened clicks a row and reads the intent that the click queued. Sign-in state
 * and FoPreference values are shared across tests through AppDriver and the preference store. Each
 * test therefore sets its own sign-in state first, and the sync test signs out and stops its stub
 * server when it finishes.
 */
package com.calviria.ijiazu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.calviria.ijiazu.AppDriver;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.LoginActivity;
import com.calviria.ijiazu.accountmgr.PreferenceActivity;
import com.calviria.ijiazu.bindDevice.BindDeviceActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.OfflineMapActivity;
import com.calviria.ijiazu.ui.SwitchButton;
import com.calviria.ijiazu.util.FoPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ApiServer;
import stubs.server.UtilEndpoints;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * getNextStartedActivity consumes the queued intent, so each call reports only the launch
     * caused by its own click. An explicit intent yields the target's class name. An implicit one
     * yields its action and data joined by a space, such as ACTION_VIEW followed by a web address
     * for the FAQ row. A click that starts nothing leaves i null and the call throws.
     */
    private String opened(SettingActivity ac, int row) {
        ac.findViewById(row).performClick();
        Intent i = shadowOf(ac).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getData();
    }

    @Test
    public void eachRowOpensItsScreen() {
        // Starts signed out, the state in which the cloud-login row is expected to lead to
        // LoginActivity.
        AppDriver.signOut();
        SettingActivity ac = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(NaviAppSelectActivity.class.getName(), opened(ac, R.id.ll_navi_app));
        assertEquals(WechatPlayModeSelectActivity.class.getName(), opened(ac, R.id.ll_wechat_play_mode));
        assertEquals(RoutPlanActivity.class.getName(), opened(ac, R.id.cal_preference));
        assertEquals(PreferenceActivity.class.getName(), opened(ac, R.id.ll_preference));
        assertEquals(OfflineMapActivity.class.getName(), opened(ac, R.id.offline_map));
        assertEquals(LoginActivity.class.getName(), opened(ac, R.id.scv_setting_cloud_login));
        assertEquals(UserAggrementActivity.class.getName(), opened(ac, R.id.ll_setting_user_aggrement));
        assertEquals(FeedBackActivity.class.getName(), opened(ac, R.id.ll_setting_feed_back));
        assertEquals(AboutActivity.class.getName(), opened(ac, R.id.ll_setting_fodrive_about));
        assertEquals(BindDeviceActivity.class.getName(), opened(ac, R.id.ll_bind_device_entrance));
        // The FAQ row opens a web page through ACTION_VIEW rather than a named screen, so only the
        // action and scheme prefix are checked.
        assertTrue(opened(ac, R.id.ll_faq).startsWith(Intent.ACTION_VIEW + " http"));
        // The first visible text on the screen is expected to be the header title.
        assertEquals(ac.getString(R.string.setting), AppDriver.visibleTexts(ac).get(0));
    }

    @Test
    public void deviceBindingWithoutAccountOffersTheLogin() {
        AppDriver.signOut();
        SettingActivity ac = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ac.findViewById(R.id.ll_setting_devicebinding).performClick();
        // The tap is expected to show a confirmation dialog rather than start a screen, so the
        // dialog is taken from the shadow's latest-dialog record.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btn_ok).performClick();
        Intent login = shadowOf(ac).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The FROM_SETTING extra marks the login as started from this screen.
        assertTrue(login.getBooleanExtra("FROM_SETTING", false));
    }

    @Test
    public void switchesPersistAndLeavingSyncsCloudConfig() throws Exception {
        ApiServer server = ApiServer.start();
        AppDriver.signIn("A-1001", "13800000000");
        FoPreference.putBoolean("SETUP_WIFI", true);
        FoPreference.putBoolean("SETUP_NAVI_NOPLAY", true);
        // Starts with the upload flag cleared, so the cloud entry awaited after pause depends on
        // what this test does.
        FoPreference.putBoolean("NEED_UPLOAD_ICLOUNDCONFIG", false);
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity ac = c.get();
        SwitchButton wifi = ac.findViewById(R.id.sb_set_wifi);
        // The switch is drawn from the stored value, which was set true above.
        assertTrue(wifi.getState());
        wifi.performClick();
        ((SwitchButton) ac.findViewById(R.id.sb_set_pause_player)).performClick();
        assertFalse(wifi.getState());
        // The getters default to true, so a missing key would fail these asserts just as an
        // unchanged value would. Each click must therefore have written false straight away.
        assertFalse(FoPreference.getBoolean("SETUP_WIFI", true));
        assertFalse(FoPreference.getBoolean("SETUP_NAVI_NOPLAY", true));
        // a new screen reads the stored states
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((SwitchButton) again.findViewById(R.id.sb_set_wifi)).getState());

        // Pausing the screen is what triggers the upload. Because the upload is asynchronous, the
        // test polls the stub server until an entry for the signed-in account appears.
        c.pause();
        new AppDriver().until(() -> UtilEndpoints.settings(server).containsKey("A-1001"));
        assertTrue(UtilEndpoints.settings(server).containsKey("A-1001"));
        // Stops the server and signs out so that later tests start without this account.
        server.stop();
        AppDriver.signOut();
    }
}

/*
 * Checks that the navigation-app, route-mode and WeChat play-mode screens store the user's choice
 * in FoPreference. For navigation the choice is also stored in NaviConfig's static fields. The
 * navigation test shows that choosing the external app only sticks once the package manager can
 * resolve a launcher for its package; before that, the earlier choice stays.
 */
package com.calviria.ijiazu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.navisdk.util.NaviConfig;
import com.calviria.ijiazu.util.FoPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChoiceScreensTest {

    @Test
    public void naviAppChoiceIsStoredWhenTheAppIsThere() {
        NaviAppSelectActivity ac = Robolectric.buildActivity(NaviAppSelectActivity.class).setup().get();
        ac.findViewById(R.id.rl_navi_i_baidu).performClick();
        // The choice is written both to the preference and to the static field.
        assertEquals(2016010401, FoPreference.getInt("navi_app"));
        assertEquals(2016010401, NaviConfig.naviAppType);
        // Amap is not installed: the choice stays, a download is offered instead
        ac.findViewById(R.id.rl_navi_e_gaode).performClick();
        assertEquals(2016010401, FoPreference.getInt("navi_app"));
        // Registering a ResolveInfo for this launcher intent makes the package look installed to
        // the shadow package manager.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(NaviConfig.GaoDe_APP_Package);
        ResolveInfo amap = new ResolveInfo();
        amap.activityInfo = new ActivityInfo();
        amap.activityInfo.packageName = NaviConfig.GaoDe_APP_Package;
        amap.activityInfo.name = NaviConfig.GaoDe_APP_Package + ".MainActivity";
        shadowOf(ac.getPackageManager()).addResolveInfoForIntent(launch, amap);
        ac.findViewById(R.id.rl_navi_e_gaode).performClick();
        // The same click as before now stores the choice, because the launcher resolves.
        assertEquals(2016010403, FoPreference.getInt("navi_app"));
        assertEquals(2016010403, NaviConfig.naviAppType);
    }

    @Test
    public void routeModeIsStored() {
        RoutPlanActivity ac = Robolectric.buildActivity(RoutPlanActivity.class).setup().get();
        ac.findViewById(R.id.rl_navi_preference_taf).performClick();
        // The route mode is written to both the preference and NaviConfig.
        assertEquals(16, FoPreference.getInt("route_mode"));
        assertEquals(16, NaviConfig.naviTpye);
    }

    @Test
    public void wechatPlayModeIsStoredAndShownNextTime() {
        WechatPlayModeSelectActivity ac = Robolectric.buildActivity(WechatPlayModeSelectActivity.class).setup().get();
        ac.findViewById(R.id.rl_wechat_play_drive).performClick();
        assertEquals(WechatPlayModeSelectActivity.PLAY_MODE_DRIVE, FoPreference.getInt("wechat_play_mode"));
        ac.findViewById(R.id.rl_wechat_play_open).performClick();
        assertEquals(WechatPlayModeSelectActivity.PLAY_MODE_OPEN, FoPreference.getInt("wechat_play_mode"));
        // A new instance reads the stored mode and shows the open item with the chosen drawable,
        // compared here by its resource id.
        WechatPlayModeSelectActivity again = Robolectric.buildActivity(WechatPlayModeSelectActivity.class).setup().get();
        assertEquals(shadowOf(again.findViewById(R.id.iv_open).getBackground()).getCreatedFromResId(),
                R.drawable.daohang_preference_choose_white);
    }
}

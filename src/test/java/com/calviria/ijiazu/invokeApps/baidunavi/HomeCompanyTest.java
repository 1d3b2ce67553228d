/*
 * Checks how home and company addresses are chosen, stored and read back through NaviControl. One
 * test walks the settings screens with AppDriver, picking the company by keyword search and home
 * by a long press on the map. The others store addresses directly and read them under different
 * navigation app types. NaviConfig.naviAppType is static and decides which stored slot is read and
 * written, so tests set it and put it back. close destroys the screens opened through
 * NavTestSupport.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import static com.calviria.ijiazu.invokeApps.baidunavi.NavTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.calviria.ijiazu.AppDriver;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.PreferenceActivity;
import com.calviria.ijiazu.activity.SettingActivity;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.SceneNaviInfo;
import com.calviria.ijiazu.navisdk.call.NaviControl;
import com.calviria.ijiazu.navisdk.util.NaviConfig;
import com.calviria.ijiazu.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** Job 3: home and company are chosen by search or on the map, stored, and read back by NaviControl. */
@RunWith(RobolectricTestRunner.class)
public class HomeCompanyTest {
    @After
    public void close() {
        closeAll();
    }


    @Test
    public void fromSettingsCompanyBySearchHomeOnTheMap() throws Exception {
        app();
        // The internal Baidu type decides the slot the company and home are read back from, and
        // the city preference is the city the keyword search uses.
        NaviConfig.naviAppType = NaviConfig.App_Internal_BaiDu;
        PreferenceUtil.putString("city", "北京市");
        AppDriver d = new AppDriver();
        d.open(new Intent(d.app, SettingActivity.class));
        d.front().findViewById(R.id.ll_preference).performClick();
        d.follow();
        d.front().findViewById(R.id.ll_setting_company).performClick();
        d.follow();
        PreferenceSearchActivity search = d.get(PreferenceSearchActivity.class);
        // keywordInput is filled directly and tv_save pressed, so the search result the screen
        // picks for 国贸大厦 becomes the company.
        search.keywordInput.setText("国贸大厦");
        search.findViewById(R.id.tv_save).performClick();
        // d.run(0) lets the queued save finish before the stored company is read.
        d.run(0);
        assertEquals("国贸大厦", NaviControl.getCompanyAddress().name);

        d.front().findViewById(R.id.ll_setting_home).performClick();
        d.follow();
        // Buttons here are found by their text, not by id. This first tap only starts a location
        // request, which the loading toast shows.
        word(d.front(), R.string.nv_pre_search_my).performClick();
        assertEquals(d.app.getString(R.string.nv_pre_search_my_loading), ShadowToast.getTextOfLatestToast());
        // A position is supplied before the map screen is opened.
        fixAt(TIANANMEN);
        word(d.front(), R.string.nv_pre_search_to_map).performClick();
        // the map screen finishes as it opens (the navigation engine never starts: its key check refuses),
        // so the pick is made on the screen as the app started it
        BaiduNaviSelectPointActivity map = open(BaiduNaviSelectPointActivity.class, shadowOf(d.app).getNextStartedActivity());
        idle();
        // mBaiduMap is private and is read through field, so the long press goes to the map the
        // screen set up.
        BaiduMap baiduMap = field(map, "mBaiduMap");
        // A long press at the XIZHAN coordinates picks that spot, which is later read back as 北京西站
        // with the latitude matched to within 1e-6.
        baiduMap.performMapLongClick(new LatLng(XIZHAN[0], XIZHAN[1]));
        idle();
        map.findViewById(R.id.tv_goto).performClick();
        // tv_goto ends the map pick, and follow moves to the screen it opens, which must be
        // PreferenceActivity again.
        d.follow();
        assertTrue(d.front() instanceof PreferenceActivity);
        SceneNaviInfo saved = NaviControl.getHomeAddress();
        assertEquals("北京西站", saved.name);
        assertEquals(XIZHAN[0], saved.latitude, 1e-6);
    }

    /** The view on the screen that shows the word. */
    private static View word(Activity a, int text) {
        // findViewsWithText collects every view showing the text and the first is taken, so the
        // word must be unique on the screen. An empty result throws IndexOutOfBoundsException.
        ArrayList<View> found = new ArrayList<View>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void bothBaiduAppsShareOneHomeGaoDeHasItsOwn() throws Exception {
        app();
        SceneNaviInfo info = new SceneNaviInfo("北京西站", "北京市丰台区");
        info.latitude = XIZHAN[0];
        info.longitude = XIZHAN[1];
        NaviConfig.naviAppType = NaviConfig.App_External_BaiDu;
        // A home saved under the external Baidu type is read back under the internal one, while
        // GaoDe reads null from a slot of its own.
        NaviControl.saveHomeAddress(info);
        NaviConfig.naviAppType = NaviConfig.App_Internal_BaiDu;
        assertEquals("北京西站", NaviControl.getHomeAddress().name);
        NaviConfig.naviAppType = NaviConfig.App_External_GaoDe;
        assertNull(NaviControl.getHomeAddress());
        // naviAppType is static, so it is set back to internal Baidu for the tests that follow.
        NaviConfig.naviAppType = NaviConfig.App_Internal_BaiDu;
    }

    @Test
    public void addressIsStoredAsJsonUnderItsKey() throws Exception {
        app();
        // The place is stored as JSON under the key itself. The longitude must come back to within
        // 1e-9, and home was never saved, so it reads null.
        save("company", "国贸大厦", GUOMAO);
        assertTrue(PreferenceUtil.getString("company").contains("\"name\":\"国贸大厦\""));
        assertEquals(GUOMAO[1], read("company").getLongitude(), 1e-9);
        assertNull(read("home"));
    }

    @Test
    public void goHomeWithNoHomeAsksToSetIt() throws Exception {
        app();
        save("start", "天安门", TIANANMEN);
        // A fake running task puts BaiduNaviMainActivity on top, so singleClick takes its path for
        // the navigation screen being in front.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), BaiduNaviMainActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
        // With a start stored but no home, a single click opens PreferenceActivity to set home
        // instead of planning a route.
        new BaiduNaviAdapter().singleClick(RuntimeEnvironment.getApplication());
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreferenceActivity.class.getName(), next.getComponent().getClassName());
    }
}

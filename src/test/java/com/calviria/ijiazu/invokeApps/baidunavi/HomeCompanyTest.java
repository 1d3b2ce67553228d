package com.calviria.ijiazu.invokeApps.baidunavi;

import static com.calviria.ijiazu.invokeApps.baidunavi.NavTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.PreferenceActivity;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.SceneNaviInfo;
import com.calviria.ijiazu.navisdk.call.NaviControl;
import com.calviria.ijiazu.navisdk.util.NaviConfig;
import com.calviria.ijiazu.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Job 3: home and company are chosen by search or on the map, stored, and read back by NaviControl. */
@RunWith(RobolectricTestRunner.class)
public class HomeCompanyTest {
    @After
    public void close() {
        closeAll();
    }


    @Test
    public void homeBySearchCompanyOnTheMap() throws Exception {
        app();
        NaviConfig.naviAppType = NaviConfig.App_Internal_BaiDu;
        PreferenceUtil.putString("city", "北京市");
        assertNull(NaviControl.getHomeAddress());

        Intent home = new Intent().putExtra("is_from_preference", 1);
        PreferenceSearchActivity search = open(PreferenceSearchActivity.class, home);
        search.keywordInput.setText("国贸大厦");
        search.findViewById(R.id.tv_save).performClick();
        idle();
        assertTrue(search.isFinishing());
        assertEquals("国贸大厦", NaviControl.getHomeAddress().name);

        fixAt(TIANANMEN);
        Intent company = new Intent().putExtra("is_from_preference", 2);
        BaiduNaviSelectPointActivity map = open(BaiduNaviSelectPointActivity.class, company);
        idle();
        BaiduMap baiduMap = field(map, "mBaiduMap");
        baiduMap.performMapLongClick(new LatLng(XIZHAN[0], XIZHAN[1]));
        idle();
        map.findViewById(R.id.tv_goto).performClick();
        idle();
        SceneNaviInfo saved = NaviControl.getCompanyAddress();
        assertEquals("北京西站", saved.name);
        assertEquals(XIZHAN[0], saved.latitude, 1e-6);
    }

    @Test
    public void bothBaiduAppsShareOneHomeGaoDeHasItsOwn() throws Exception {
        app();
        SceneNaviInfo info = new SceneNaviInfo("北京西站", "北京市丰台区");
        info.latitude = XIZHAN[0];
        info.longitude = XIZHAN[1];
        NaviConfig.naviAppType = NaviConfig.App_External_BaiDu;
        NaviControl.saveHomeAddress(info);
        NaviConfig.naviAppType = NaviConfig.App_Internal_BaiDu;
        assertEquals("北京西站", NaviControl.getHomeAddress().name);
        NaviConfig.naviAppType = NaviConfig.App_External_GaoDe;
        assertNull(NaviControl.getHomeAddress());
        NaviConfig.naviAppType = NaviConfig.App_Internal_BaiDu;
    }

    @Test
    public void addressIsStoredAsJsonUnderItsKey() throws Exception {
        app();
        save("company", "国贸大厦", GUOMAO);
        assertTrue(PreferenceUtil.getString2("company").contains("\"name\":\"国贸大厦\""));
        assertEquals(GUOMAO[1], read("company").getLongitude(), 1e-9);
        assertNull(read("home"));
    }

    @Test
    public void goHomeWithNoHomeAsksToSetIt() throws Exception {
        app();
        save("start", "天安门", TIANANMEN);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), BaiduNaviMainActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
        new BaiduNaviAdapter().singleClick(RuntimeEnvironment.getApplication());
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreferenceActivity.class.getName(), next.getComponent().getClassName());
    }
}

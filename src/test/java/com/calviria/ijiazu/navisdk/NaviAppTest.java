package com.calviria.ijiazu.navisdk;

import static com.calviria.ijiazu.invokeApps.baidunavi.NavTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.baidunavi.RoutePlanActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.FoKeyValidation;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.SceneNaviInfo;
import com.calviria.ijiazu.navisdk.call.IScenePoiSearch;
import com.calviria.ijiazu.navisdk.call.NaviControl;
import com.calviria.ijiazu.navisdk.impl.externalnavi.NaviExternalGaoDe;
import com.calviria.ijiazu.navisdk.util.NaviConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 4: navigation starts with the app chosen (pref navi_app); rules of the app switch and of nearby search. */
@RunWith(RobolectricTestRunner.class)
public class NaviAppTest {
    final List<String> failures = new ArrayList<String>();
    final INaviListener listener = new INaviListener() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFail(int naviType, int status, String msg) {
            failures.add(status + ":" + msg);
        }
    };

    private Activity start(Application app) {
        fixAt(TIANANMEN);
        save("start", "天安门", TIANANMEN);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static SceneNaviInfo xizhan() {
        SceneNaviInfo end = new SceneNaviInfo("北京西站", "北京市丰台区莲花池东路118号");
        end.latitude = XIZHAN[0];
        end.longitude = XIZHAN[1];
        return end;
    }

    @Test
    public void builtInEngineEndsInTheKeyFailureMessage() throws Exception {
        Application app = app();
        start(app);
        assertTrue(NaviControl.setupNaviApp(NaviConfig.App_Internal_BaiDu));
        Address end = new Address();
        end.setName("北京西站");
        end.setLatitude(XIZHAN[0]);
        end.setLongitude(XIZHAN[1]);
        RoutePlanActivity.naviTo(app, end, "公司");
        Intent plan = shadowOf(app).getNextStartedActivity();
        RoutePlanActivity waiting = Robolectric.buildActivity(RoutePlanActivity.class, plan).setup().get();
        idle();
        assertEquals(app.getString(R.string.baidu_sdk_init_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(waiting.isFinishing());
        assertEquals(2602, FoKeyValidation.getBDSdkStatus());
    }

    @Test
    public void externalBaiduMapGetsTheRouteOrTheInstallPrompt() throws Exception {
        Application app = app();
        Activity host = start(app);
        assertTrue(NaviControl.setupNaviApp(NaviConfig.App_External_BaiDu));
        NaviControl.startNavi(xizhan(), listener, host);
        idleFor(3500);
        assertEquals(1, failures.size());
        assertTrue(failures.get(0), failures.get(0).startsWith("2016010402"));

        install("com.baidu.BaiduMap");
        NaviControl.startNavi(xizhan(), listener, host);
        idleFor(3500);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", sent.getPackage());
        assertTrue(sent.getDataString(), sent.getDataString().contains("destination=latlng:39.901034,116.32801"));
        assertEquals(1, failures.size());
    }

    @Test
    public void amapSearchesThePlaceThenNavigatesToIt() throws Exception {
        Application app = app();
        Activity host = start(app);
        install("com.autonavi.minimap");
        assertTrue(NaviControl.setupNaviApp(NaviConfig.App_External_GaoDe));
        assertTrue(NaviManager.getCurrentNavi() instanceof NaviExternalGaoDe);
        NaviConfig.CurrentCity = "北京市";
        final List<SceneNaviInfo> found = new ArrayList<SceneNaviInfo>();
        NaviControl.searchAddress("天安门", new IScenePoiSearch() {
            @Override
            public void onPoiSearch(List<SceneNaviInfo> list) {
                found.addAll(list);
            }

            @Override
            public void onFail(int status, String msg) {
            }
        });
        idle();
        SceneNaviInfo place = found.get(0);
        assertEquals("天安门", place.name);
        NaviControl.startNavi(place, listener, host);
        idle();
        Uri uri = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("androidamap", uri.getScheme());
        assertEquals(place.latitude, Double.parseDouble(uri.getQueryParameter("lat")), 1e-9);
        assertEquals(place.longitude, Double.parseDouble(uri.getQueryParameter("lon")), 1e-9);
        NaviControl.setupNaviApp(NaviConfig.App_Internal_BaiDu);
    }

    @Test
    public void naviAppSwitchKeepsOnlyKnownTypes() throws Exception {
        app();
        assertTrue(NaviControl.setupNaviApp(NaviConfig.App_External_TuBa));
        assertEquals(NaviConfig.App_External_TuBa, NaviControl.getAppType());
        assertTrue(!NaviControl.setupNaviApp(42));
        assertEquals(NaviConfig.App_External_TuBa, NaviControl.getAppType());
        assertTrue(NaviControl.setupNaviApp(NaviConfig.App_Internal_BaiDu));
        assertTrue(NaviControl.isMapActionSupport());
    }

    @Test
    public void nearbyResultsComeNearestFirst() throws Exception {
        app();
        NaviControl.setupNaviApp(NaviConfig.App_Internal_BaiDu);
        final List<String> names = new ArrayList<String>();
        NaviControl.searchNearAddress(39.920378, 116.417843, "区", new IScenePoiSearch() {
            @Override
            public void onPoiSearch(List<SceneNaviInfo> list) {
                for (SceneNaviInfo i : list) names.add(i.name);
            }

            @Override
            public void onFail(int status, String msg) {
                names.add("fail " + msg);
            }
        });
        idle();
        assertEquals("[王府井百货, 天安门, 北京站]", names.toString());
    }
}

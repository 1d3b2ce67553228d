/*
 * Drives the navigation layer under Robolectric. Each test picks a navigation app, either with
 * NaviControl.setupNaviApp or by tapping a row on NaviAppSelectActivity. It then checks the
 * navi_app preference, the current app type, and the Intent or search result that navigation
 * produces. start() pins the location and saves a start point before opening a host Activity, and
 * xizhan() builds the destination for the route tests. The choice persists in preferences and
 * static state shared by all tests, so several tests switch back to App_Internal_BaiDu before they
 * end.
 */
package com.calviria.ijiazu.navisdk;

import static com.calviria.ijiazu.invokeApps.baidunavi.NavTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.net.Uri;
import android.widget.TextView;

import com.baidu.navisdk.BNaviAuthManager;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.NaviAppSelectActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.RoutePlanActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.FoKeyValidation;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.SceneNaviInfo;
import com.calviria.ijiazu.navisdk.call.IScenePoiSearch;
import com.calviria.ijiazu.navisdk.call.NaviControl;
import com.calviria.ijiazu.navisdk.impl.externalnavi.NaviExternalGaoDe;
import com.calviria.ijiazu.navisdk.util.NaviConfig;
import com.calviria.ijiazu.util.FoPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 4: navigation starts with the app chosen (pref navi_app); rules of the app switch and of nearby search. */
@RunWith(RobolectricTestRunner.class)
public class NaviAppTest {
    /**
     * Hands clean-up to NavTestSupport.closeAll after every test, whether it passed or failed.
     */
    @After
    public void close() {
        closeAll();
    }

    /**
     * Each onFail is recorded as "status:msg". The route tests assert this list stays empty, so
     * any failure the navigation layer reports fails the test.
     */
    final List<String> failures = new ArrayList<String>();
    /**
     * Passed to startNavi; onSuccess does nothing because the tests check the started Intent
     * instead.
     */
    final INaviListener listener = new INaviListener() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFail(int naviType, int status, String msg) {
            failures.add(status + ":" + msg);
        }
    };

    /**
     * Pins the location at TIANANMEN, stores it under the "start" key, then opens a plain Activity
     * that serves as the host for startNavi.
     */
    private Activity start(Application app) {
        fixAt(TIANANMEN);
        save("start", "天安门", TIANANMEN);
        return open(Activity.class, null);
    }

    /**
     * The external-map test expects these coordinates to appear in the launched URI as
     * destination=latlng:lat,lng.
     */
    private static SceneNaviInfo xizhan() {
        SceneNaviInfo end = new SceneNaviInfo("北京西站", "北京市丰台区莲花池东路118号");
        end.latitude = XIZHAN[0];
        end.longitude = XIZHAN[1];
        return end;
    }

    /** The SDK's native libraries belong to the device: instrumented, the adapter's loadLibrary is a no-op. */
    @Test
    @Config(instrumentedPackages = "com.baidu.navisdk.adapter")
    public void builtInEngineEndsInTheKeyFailureMessage() throws Exception {
        Application app = app();
        start(app);
        // The built-in engine must be accepted before RoutePlanActivity is used.
        assertTrue(NaviControl.setupNaviApp(NaviConfig.App_Internal_BaiDu));
        Address end = new Address();
        end.setName("北京西站");
        end.setLatitude(XIZHAN[0]);
        end.setLongitude(XIZHAN[1]);
        // naviTo only asks for an Activity to be started. Robolectric does not launch it, so the
        // test takes the Intent and opens RoutePlanActivity with it itself.
        RoutePlanActivity.naviTo(app, end, "公司");
        Intent plan = shadowOf(app).getNextStartedActivity();
        RoutePlanActivity waiting = open(RoutePlanActivity.class, plan);
        // Idling lets engine set-up run. With no key accepted, it shows the init-failed toast and
        // finishes the screen.
        idle();
        assertEquals(app.getString(R.string.baidu_sdk_init_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(waiting.isFinishing());
        // Besides the toast, the test expects SDK status 2602 and a refused auth state.
        assertEquals(2602, FoKeyValidation.getBDSdkStatus());
        assertEquals(BNaviAuthManager.AUTH_REFUSED, BNaviAuthManager.getInstance().getAuthStatus());
    }

    /** Picks a row of the navigation-app screen; answers the text of the prompt it shows, if any. */
    private static String choose(int row) {
        // Resets the recorded dialogs first, so a prompt from an earlier choose() is not read as
        // this one. A null result means the pick went through without a prompt.
        ShadowDialog.reset();
        NaviAppSelectActivity select = open(NaviAppSelectActivity.class, null);
        select.findViewById(row).performClick();
        idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        return prompt == null ? null : ((TextView) prompt.findViewById(R.id.dialog_txt)).getText().toString();
    }

    @Test
    public void externalBaiduMapGetsTheRouteOnceInstalled() throws Exception {
        Application app = app();
        Activity host = start(app);
        NaviControl.setupNaviApp(NaviConfig.App_Internal_BaiDu);
        // While the app is not installed, the row only shows a download prompt and the app type
        // stays internal.
        assertEquals("亲，请您下载百度地图", choose(R.id.rl_navi_e_baidu));
        assertEquals(NaviConfig.App_Internal_BaiDu, NaviControl.getAppType());

        // After install(), the same row is accepted with no prompt, and the choice is written to
        // navi_app.
        install("com.baidu.BaiduMap");
        assertNull(choose(R.id.rl_navi_e_baidu));
        assertEquals(NaviConfig.App_External_BaiDu, FoPreference.getInt("navi_app"));
        NaviControl.startNavi(xizhan(), listener, host);
        // Advances the looper 3500 ms before reading the started Activity, so a launch posted with
        // a delay up to that long is included.
        idleFor(3500);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", sent.getPackage());
        // The data string doubles as the failure message, so a mismatch shows the whole URI.
        assertTrue(sent.getDataString(), sent.getDataString().contains("destination=latlng:39.901034,116.32801"));
        assertTrue(failures.isEmpty());
        NaviControl.setupNaviApp(NaviConfig.App_Internal_BaiDu);
    }

    @Test
    public void chosenExternalBaiduMapOutlivesARestart() throws Exception {
        app();
        install("com.baidu.BaiduMap");
        assertNull(choose(R.id.rl_navi_e_baidu));
        // initNavi reads the setting as a fresh start would; the type must come back external from
        // navi_app alone.
        NaviControl.initNavi();
        assertEquals(NaviConfig.App_External_BaiDu, NaviControl.getAppType());
        assertEquals(NaviConfig.App_External_BaiDu, FoPreference.getInt("navi_app"));
        NaviControl.setupNaviApp(NaviConfig.App_Internal_BaiDu);
    }

    @Test
    public void amapSearchesThePlaceThenNavigatesToIt() throws Exception {
        Application app = app();
        Activity host = start(app);
        assertEquals("亲，请您下载高德地图", choose(R.id.rl_navi_e_gaode));
        install("com.autonavi.minimap");
        assertNull(choose(R.id.rl_navi_e_gaode));
        // Accepting the row also swaps the current navi implementation to NaviExternalGaoDe.
        assertTrue(NaviManager.getCurrentNavi() instanceof NaviExternalGaoDe);
        // CurrentCity is static and searchAddress reads it, so it is set before the search.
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
        // Throws if the search returned nothing, which fails the test before navigation is tried.
        SceneNaviInfo place = found.get(0);
        assertEquals("天安门", place.name);
        NaviControl.startNavi(place, listener, host);
        idle();
        // The launch URI must carry the place's coordinates as the lat and lon query parameters,
        // equal within 1e-9.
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
        // An unknown type such as 42 is refused, and the previously chosen type is kept.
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
        // Searches around these coordinates for the keyword. The expected list order asserts that
        // results are sorted nearest first.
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
        // Compared through List.toString, so both the order and the exact names matter.
        assertEquals("[王府井百货, 天安门, 北京站]", names.toString());
    }

    @Test
    public void keywordSearchStaysInTheCurrentCity() throws Exception {
        app();
        NaviControl.setupNaviApp(NaviConfig.App_Internal_BaiDu);
        final List<String> names = new ArrayList<String>();
        IScenePoiSearch collect = new IScenePoiSearch() {
            @Override
            public void onPoiSearch(List<SceneNaviInfo> list) {
                for (SceneNaviInfo i : list) names.add(i.name);
            }

            @Override
            public void onFail(int status, String msg) {
                names.add("fail");
            }
        };
        // Set to 上海市 for this search only and put back to 北京市 at the end, because the field is
        // static and other tests rely on 北京市.
        NaviConfig.CurrentCity = "上海市";
        NaviControl.searchAddress("站", collect);
        idle();
        // Only stations in the current city may match the keyword "站".
        assertEquals("[上海虹桥站, 上海火车站]", names.toString());
        NaviConfig.CurrentCity = "北京市";
    }
}

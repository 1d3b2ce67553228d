/*
 * Drives BaiduNaviMainActivity from a GPS fix to a route. The fix is stored as "start" and shown
 * on the map, a POI tap fills the select-point card, and tv_goto sets NaviUtil.routePlanNode,
 * which both tests read. idle() after each step runs the posted map and location work before
 * anything is asserted.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import static com.calviria.ijiazu.invokeApps.baidunavi.NavTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.NaviUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the map home shows and saves the position, a tapped place gets its card, "go" routes to it. */
@RunWith(RobolectricTestRunner.class)
public class MapHomeTest {
    @After
    public void close() {
        closeAll();
    }


    @Test
    public void positionThenTappedPlaceThenGo() throws Exception {
        app();
        fixAt(TIANANMEN);
        BaiduNaviMainActivity home = open(BaiduNaviMainActivity.class, null);
        idle();
        assertEquals("天安门", read("start").getName());
        assertEquals(TIANANMEN[0], home.baiduMap.getLocationData().latitude, 1e-6);

        home.baiduMap.performPoiClick(new MapPoi("北京西站", new LatLng(XIZHAN[0], XIZHAN[1])));
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_selectpoint).getVisibility());
        assertEquals("北京西站", home.nameText.getText().toString());
        // The card shows the distance from the fix to the tapped place with a km suffix.
        assertTrue(home.distanceText.getText().toString().endsWith("km"));

        home.findViewById(R.id.tv_goto).performClick();
        idle();
        assertEquals("北京西站", NaviUtil.routePlanNode.getName());
    }

    @Test
    public void goRoutesToTheTappedPlaceInGcj02() throws Exception {
        app();
        fixAt(TIANANMEN);
        BaiduNaviMainActivity home = open(BaiduNaviMainActivity.class, null);
        idle();
        home.baiduMap.performPoiClick(new MapPoi("北京西站", new LatLng(XIZHAN[0], XIZHAN[1])));
        idle();
        home.findViewById(R.id.tv_goto).performClick();
        idle();
        BDLocation place = new BDLocation();
        place.setLatitude(XIZHAN[0]);
        place.setLongitude(XIZHAN[1]);
        // The tapped point is in BD-09, and converting it with bd09ll2gcj gives the values the
        // route node must hold. The node is therefore in GCJ-02, not the raw tapped coordinates.
        BDLocation gcj = LocationClient.getBDLocationInCoorType(place, "bd09ll2gcj");
        assertEquals(gcj.getLongitude(), NaviUtil.routePlanNode.getLongitude(), 1e-6);
        assertEquals(gcj.getLatitude(), NaviUtil.routePlanNode.getLatitude(), 1e-6);
    }
}

package com.calviria.ijiazu.invokeApps.baidunavi;

import static com.calviria.ijiazu.invokeApps.baidunavi.NavTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.NaviStatus;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the key device while navigating: click = home, double click = company, long press = end. */
@RunWith(RobolectricTestRunner.class)
public class NaviKeysTest {
    @After
    public void close() {
        closeAll();
    }


    private static String plannedTo(Application app) {
        Intent plan = shadowOf(app).getNextStartedActivity();
        assertEquals(RoutePlanActivity.class.getName(), plan.getComponent().getClassName());
        return Address.getPoiAddress(plan.getStringExtra("end")).getName();
    }

    @Test
    public void clickGoesHomeDoubleClickGoesToCompany() throws Exception {
        Application app = app();
        NaviStatus.setIsNavi(false);
        NaviStatus.setIsEcarNavi(false);
        save("start", "天安门", TIANANMEN);
        save("home", "国贸大厦", GUOMAO);
        save("company", "北京西站", XIZHAN);
        BaiduNaviAdapter keys = new BaiduNaviAdapter();
        keys.singleClick(app);
        assertEquals("国贸大厦", plannedTo(app));
        keys.doubleClick(app);
        assertEquals("北京西站", plannedTo(app));
    }

    @Test
    public void longPressEndsGuidance() throws Exception {
        app();
        BNavigatorActivity guidance = open(BNavigatorActivity.class, null);
        NaviStatus.setIsNavi(true);
        new BaiduNaviAdapter().longPressed(guidance);
        idle();
        assertTrue(guidance.isFinishing());
        NaviStatus.setIsNavi(false);
    }
}

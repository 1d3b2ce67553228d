/*
 * Checks that one fix through FoLocation updates the city preference, NaviConfig.CurrentCity and
 * the stored start place. Both city values start as 北京市 and the fix lies in Shanghai, so a change
 * shows the fix was used.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import static com.calviria.ijiazu.invokeApps.baidunavi.NavTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;

import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.FoLocation;
import com.calviria.ijiazu.navisdk.util.NaviConfig;
import com.calviria.ijiazu.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: FoLocation stores the city of the fix (pref "city", for weather and search) and the "start" place. */
@RunWith(RobolectricTestRunner.class)
public class LocationCityTest {
    @After
    public void close() {
        closeAll();
    }


    @Test
    public void cityAndStartOfTheFixAreStored() throws Exception {
        Application app = app();
        NaviConfig.CurrentCity = "北京市";
        PreferenceUtil.putString("city", "北京市");
        fixAt(new double[]{31.245105, 121.506377});
        // The constructor starts locating, and idle runs the posted callbacks that store the
        // results.
        FoLocation location = new FoLocation(app, null, 2000, true, (Handler) null);
        idle();
        assertEquals("上海市", PreferenceUtil.getString("city"));
        assertEquals("上海市", NaviConfig.CurrentCity);
        assertEquals("东方明珠", read("start").getName());
        // Stops locating and resets the static CurrentCity, so later tests see 北京市 again.
        location.destroyLocation();
        NaviConfig.CurrentCity = "北京市";
    }
}

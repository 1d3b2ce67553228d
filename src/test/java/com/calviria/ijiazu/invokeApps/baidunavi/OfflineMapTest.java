/*
 * Drives the offline-map screen under Robolectric with a fixed location. It checks that the first
 * city shown is the current one, and that a started download reports partial progress. Pausing
 * must freeze the map's stored ratio at that value, and resuming must reach completion before the
 * city is removed. The NavTestSupport helpers set up the app and the location, and closeAll tears
 * them down after the test.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import static com.calviria.ijiazu.invokeApps.baidunavi.NavTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.BaiduNaviUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 6: the offline-map list (current city first), start, pause and delete with progress from the listener. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {
    @After
    public void close() {
        closeAll();
    }


    /**
     * Reads the activity's private group list by reflection and returns the first child of the
     * first group, which must be the current city; the progress and status checks below depend on
     * that order.
     */
    private static ItemEntity current(OfflineMapActivity a) throws Exception {
        List<ItemEntity> groups = field(a, "mCityListItemEntity");
        return groups.get(0).getmChildItemEntityList().get(0);
    }

    @Test
    public void downloadPauseAndDelete() throws Exception {
        app();
        fixAt(TIANANMEN);
        OfflineMapActivity a = open(OfflineMapActivity.class, null);
        idle();
        assertEquals("北京市", current(a).getmCityName());

        a.startDownload(131);
        idleFor(450);
        int part = current(a).getmProgress();
        // The strict range between 0 and 100 shows the download was caught mid-way, so the pause
        // check compares a real partial value.
        assertTrue("progress " + part, part > 0 && part < 100);
        a.pauseDowload(131);
        idleFor(1000);
        // After another second of idling, the map's stored ratio still equals the value read
        // before the pause, so no progress arrived while paused.
        assertEquals(part, BaiduNaviUtil.getOfflineMap().getUpdateInfo(131).ratio);

        a.startDownload(131);
        idleFor(3000);
        assertEquals(100, current(a).getmProgress());
        assertEquals(2, current(a).getmStatus());
        assertTrue(BaiduNaviUtil.getOfflineMap().remove(131));
    }
}

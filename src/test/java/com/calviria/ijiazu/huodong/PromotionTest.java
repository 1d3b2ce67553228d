/*
 * Feeds promotions into the account stub server, asks VersionChecker for action info and follows
 * the result. An offer whose start and end bracket the current time launches
 * ShowActionImageActivity. Tapping its image starts ShowActionPageActivity with the offer's link
 * and closes the image screen. Offers wholly in the past or future store nothing and start
 * nothing. Depot's static action fields are cleared before each test so that an earlier offer
 * cannot carry over.
 */
package com.calviria.ijiazu.huodong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.AccountTestSupport;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.VersionChecker;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AccountEndpoints;
import stubs.server.ApiServer;

/** Job 8: a promotion inside its time window shows its image, a tap opens its page. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    private ApiServer server;
    private Application app;
    private Intent started;

    @Before
    public void setUp() throws Exception {
        app = AccountTestSupport.app();
        server = AccountTestSupport.server();
        AccountTestSupport.loggedIn(server);
        Depot.actionLink = null;
        Depot.actionImage = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Offsets are in milliseconds from now. For example, -3600_000 and 3600_000 give a window from
     * one hour ago to one hour ahead.
     */
    private void offer(long startFromNow, long endFromNow) {
        long now = System.currentTimeMillis();
        JsonObject a = new JsonObject();
        a.addProperty("ActionID", "a1");
        a.addProperty("Title", "加油送积分");
        a.addProperty("Level", 2);
        a.addProperty("Link", server.url() + "/huodong/a1");
        a.addProperty("ImageLink", server.url() + "/Share/Index/QRImage?phone=2016");
        a.addProperty("StartTime", now + startFromNow);
        a.addProperty("EndTime", now + endFromNow);
        a.addProperty("IntervalTime", 60000);
        AccountEndpoints.offers(server).add(a);
    }

    @Test
    public void anActionInItsWindowShowsItsImageAndPage() throws Exception {
        offer(-3600_000, 3600_000);
        VersionChecker.requestActionInfo();
        // started is assigned inside the poll, because the launch comes from the asynchronous
        // request.
        AccountTestSupport.waitFor(() -> (started = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ShowActionImageActivity.class.getName(), started.getComponent().getClassName());

        ShowActionImageActivity image = Robolectric.buildActivity(ShowActionImageActivity.class, started).setup().get();
        image.findViewById(R.id.iv_action_show).performClick();
        Intent page = shadowOf(image).getNextStartedActivity();
        assertEquals(ShowActionPageActivity.class.getName(), page.getComponent().getClassName());
        // Tapping the image opens the page and also closes the image screen.
        assertTrue(image.isFinishing());

        ShowActionPageActivity shown = Robolectric.buildActivity(ShowActionPageActivity.class, page).setup().get();
        WebView web = (WebView) shown.findViewById(R.id.webview_user_aggrement);
        assertEquals(server.url() + "/huodong/a1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void outsideItsWindowNothingShows() throws Exception {
        // One window lies wholly in the future and one wholly in the past, so neither is current.
        offer(3600_000, 7200_000);
        offer(-7200_000, -3600_000);
        VersionChecker.requestActionInfo();
        // Settling twice gives the request and any follow-up work time to run before the absence
        // asserts, which cannot be polled for.
        AccountTestSupport.settle();
        AccountTestSupport.settle();
        assertNull(FoPreference.getString("key_action_info"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

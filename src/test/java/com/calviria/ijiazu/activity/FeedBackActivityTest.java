/*
 * Tests sending feedback against the stub server. type builds a fresh screen and fills in the
 * content and contact fields, and the header's right button sends them. On success the screen
 * closes with a toast and the server holds one entry with Content and Contact. When the route
 * throws, the failure toast appears and the screen stays open. Whitespace-only content is not sent
 * at all.
 */
package com.calviria.ijiazu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calviria.ijiazu.AppDriver;
import com.calviria.ijiazu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;
import stubs.server.UtilEndpoints;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private ApiServer server;
    /**
     * AppDriver advances the looper inside until while the send completes.
     */
    private final AppDriver d = new AppDriver();

    @Before
    public void up() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void down() {
        server.stop();
    }

    private FeedBackActivity type(String text, String contact) {
        FeedBackActivity ac = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) ac.findViewById(R.id.et_fb_content)).setText(text);
        ((EditText) ac.findViewById(R.id.et_fb_exmail)).setText(contact);
        return ac;
    }

    @Test
    public void sentFeedbackClosesWithSuccessToast() {
        FeedBackActivity ac = type("导航声音太小", "13800000000");
        ac.findViewById(R.id.general_header_right_btn).performClick();
        d.until(ac::isFinishing);
        assertTrue(ac.isFinishing());
        assertEquals(ac.getString(R.string.feed_back_success), ShadowToast.getTextOfLatestToast());
        // Exactly one entry is stored for one click.
        assertEquals(1, UtilEndpoints.feedbacks(server).size());
        assertEquals("导航声音太小", UtilEndpoints.feedbacks(server).get(0).get("Content").getAsString());
        assertEquals("13800000000", UtilEndpoints.feedbacks(server).get(0).get("Contact").getAsString());
    }

    @Test
    public void failedSendKeepsScreenWithFalseToast() {
        // Replacing the route with a handler that throws makes the send fail on the client side.
        server.route("/mapi/feedback/", r -> {
            throw new IllegalStateException("feedback store down");
        });
        FeedBackActivity ac = type("导航声音太小", "");
        ac.findViewById(R.id.general_header_right_btn).performClick();
        String wanted = ac.getString(R.string.feed_back_false);
        d.until(() -> wanted.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(wanted, ShadowToast.getTextOfLatestToast());
        assertFalse(ac.isFinishing());
    }

    @Test
    public void emptyTextIsNotSent() {
        FeedBackActivity ac = type("   ", "");
        ac.findViewById(R.id.general_header_right_btn).performClick();
        // Whitespace-only content is refused at once, without waiting, and nothing reaches the
        // server.
        assertEquals(ac.getString(R.string.submit_content), ShadowToast.getTextOfLatestToast());
        assertTrue(UtilEndpoints.feedbacks(server).isEmpty());
        assertFalse(ac.isFinishing());
    }
}

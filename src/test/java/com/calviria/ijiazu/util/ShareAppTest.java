/*
 * Drives ShareApp.showShareTargetMenu on a bare Activity, clicks a menu item by its label and
 * inspects what the application started. When a network is active, the chosen item starts a
 * chooser that wraps an ACTION_SEND intent carrying the share subject and a text with the video
 * link. When no network is active, nothing is started and the no_internet_txt toast is shown.
 */
package com.calviria.ijiazu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.calviria.ijiazu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Job 5: sharing the app hands the share text and link to the target the user picks. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = UtilTestSupport.app();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The item is found by its position in R.array.share_menu, so the click follows the resource
     * order. If the label is absent, indexOf gives -1.
     */
    private void pick(String target) {
        ShareApp.showShareTargetMenu(activity);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        String[] items = activity.getResources().getStringArray(R.array.share_menu);
        shadowOf(menu).clickOnItem(Arrays.asList(items).indexOf(target));
        // Runs the work the click posted to the main looper, so the started intent or toast exists
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void momentsShareSendsTextAndLinkToTheChosenApp() {
        pick("微信朋友圈");
        // The chooser is the next activity started on the application, not on the test activity.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("分享i驾族视频", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the subject followed by one space, with the video link somewhere after it.
        assertTrue(text.startsWith("分享i驾族视频 "));
        assertTrue(text.contains("http://video-cdn.example/downloadtest_video.mp4"));
    }

    @Test
    public void offlineShareShowsHintAndSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the offline case is produced.
        shadowOf(cm).setActiveNetworkInfo(null);
        pick("微信好友");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.no_internet_txt), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Opens the share menu ShareApp shows, clicks the 微信好友 item, and checks that a chooser wraps an
 * ACTION_SEND intent whose text carries the share's video link.
 */
package com.calviria.ijiazu.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.ShareApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Job 7: the share menu's WeChat friends entry hands the app's share to WeChat (ShareSDK stand-in). */
@RunWith(RobolectricTestRunner.class)
public class WechatShareTest {

    @Test
    public void wechatFriendsGetTheShare() throws Exception {
        Application app = WechatTestSupport.app(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareApp.showShareAppMenu(activity);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        String[] items = activity.getResources().getStringArray(R.array.share_menu);
        // The item's index is looked up by its label, so reordering the menu array does not break
        // the test.
        shadowOf(menu).clickOnItem(Arrays.asList(items).indexOf("微信好友"));
        WechatTestSupport.idle();

        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://video-cdn.example/downloadtest_video.mp4"));
    }
}

/*
 * Exercises the QR share screen against the stub API server. setUp builds the app and a new
 * server, each test logs an account in through AccountTestSupport and opens ShowQRActivity, then
 * waits for the asynchronous result, and tearDown stops the server. The server's store keeps a map
 * of share requests per phone, which the tests read to see what reached the host.
 */
package com.calviria.ijiazu.huodong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.accountmgr.AccountTestSupport;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.activity.ShowQRActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/** Job 9: the share screen posts the phone to the share host and shows the QR image it returns. */
@RunWith(RobolectricTestRunner.class)
public class ShareQrTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.app();
        server = AccountTestSupport.server();
    }

    @After
    public void tearDown() {
        // Each test gets a new server from setUp, so the old one is stopped here.
        server.stop();
    }

    @Test
    public void theQrImageForThePhoneIsShown() throws Exception {
        AccountTestSupport.loggedIn(server);
        ShowQRActivity qr = Robolectric.buildActivity(ShowQRActivity.class).setup().get();
        ViewGroup box = (ViewGroup) qr.findViewById(R.id.iv_share_qr);
        // The QR image is read as the last child of the iv_share_qr container, so a view placed
        // after it in the layout would change which child this picks.
        ImageView code = (ImageView) box.getChildAt(box.getChildCount() - 1);
        // The image is set asynchronously, so the test polls for a drawable instead of asserting
        // right after setup.
        AccountTestSupport.waitFor(() -> code.getDrawable() != null);
        // account.shares counts requests per phone, so 1 means exactly one share request was made
        // for the logged-in phone.
        assertEquals(1, ((java.util.Map<?, ?>) server.store.get("account.shares")).get(AccountTestSupport.PHONE));
    }

    @Test
    public void aPhoneTheShareHostDoesNotKnowFails() throws Exception {
        AccountInfo stranger = AccountTestSupport.loggedIn(server);
        // Changing Mobile and saving the account makes the screen post a phone that the stub host
        // has no entry for.
        stranger.Mobile = "13600000009";
        AccountManager.saveAccountInfo(stranger);
        Robolectric.buildActivity(ShowQRActivity.class).setup();
        AccountTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("获取二维码图片失败", ShadowToast.getTextOfLatestToast());
        // The store still holds a shares entry after the refused request.
        assertNotNull(server.store.get("account.shares"));
    }
}

/*
 * Tests settings sync with the cloud against a local ApiServer. setUp saves account A1001;
 * localSettings writes the four synced preferences. upload() marks them changed and sends them
 * through FoUtil.uploadConfig. getICloudConfig fetches the stored settings and writes them back
 * into FoPreference asynchronously, so the tests wait on a preference value. The needChange flag
 * of the ICloudConfig singleton records whether an upload is still owed, and is checked after
 * refused or skipped uploads.
 */
package com.calviria.ijiazu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.navisdk.call.NaviControl;
import com.calviria.ijiazu.util.config.ICloudConfig;
import com.calviria.ijiazu.util.config.data.ICloudConfigInfo;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.ApiServer;
import stubs.server.UtilEndpoints;

/** Job 3: changed settings go to the cloud by account and a later find restores them. */
@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {
    private ApiServer server;
    private final ICloudConfig cloud = ICloudConfig.getInstance();

    @Before
    public void setUp() throws Exception {
        UtilTestSupport.app();
        server = UtilTestSupport.server();
        AccountInfo account = new AccountInfo();
        account.AID = "A1001";
        account.Mobile = "13800000000";
        AccountManager.saveAccountInfo(account);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Both switches get the same value, so a restore can be checked on either of them.
     */
    private void localSettings(boolean wifiOnly, String music, String fm) {
        FoPreference.putBoolean("SETUP_WIFI", wifiOnly);
        FoPreference.putBoolean("SETUP_NAVI_NOPLAY", wifiOnly);
        FoPreference.putString("music_select", music);
        FoPreference.putString("fm_select", fm);
    }

    private void upload() throws Exception {
        ICloudConfig.configChange();
        FoUtil.uploadConfig();
        // Stops waiting once the upload clears needChange, or once the refusing route has recorded
        // "asked". Without the second condition, refusedUploadStaysPending would time out.
        UtilTestSupport.waitFor(() -> !cloud.needChange() || server.store.containsKey("asked"));
    }

    @Test
    public void uploadedSettingsAreRestoredByFind() throws Exception {
        localSettings(false, "1", "2");
        upload();
        assertFalse(cloud.needChange());
        // The server keeps the uploaded settings under the account's AID.
        assertTrue(UtilEndpoints.settings(server).containsKey("A1001"));

        // Overwrites every local value, so the find must itself bring back "1", "2" and false.
        localSettings(true, "0", "0");
        cloud.getICloudConfig();
        UtilTestSupport.waitFor(() -> "1".equals(FoPreference.getString("music_select")));
        assertEquals("2", FoPreference.getString("fm_select"));
        assertFalse(FoPreference.getBoolean("SETUP_WIFI", true));
        assertFalse(FoPreference.getBoolean("SETUP_NAVI_NOPLAY", true));
    }

    @Test
    public void homeStoredInTheOldShortKeyFormatIsRestored() throws Exception {
        ICloudConfigInfo stored = new ICloudConfigInfo();
        stored.MUSIC_INDEX = "1";
        // NavHome uses the short keys a to d. The test requires b to come back as the home's name
        // and a as its detail.
        stored.NavHome = "{\"a\":\"北京市海淀区中关村大街27号\",\"b\":\"家\",\"c\":39.98,\"d\":116.31}";
        // The server holds the settings as gzip-compressed Gson JSON of ICloudConfigInfo.
        UtilEndpoints.settings(server).put("A1001", ZipUtil.gzipCompress(new Gson().toJson(stored)));

        cloud.getICloudConfig();
        UtilTestSupport.waitFor(() -> "1".equals(FoPreference.getString("music_select")));
        assertEquals("家", NaviControl.getHomeAddress().name);
        assertEquals("北京市海淀区中关村大街27号", NaviControl.getHomeAddress().detail);
    }

    @Test
    public void refusedUploadStaysPending() throws Exception {
        // This route marks that it was asked and refuses with ErrCode 5.
        server.route("/mapi/ai/setting/manage/", r -> {
            server.store.put("asked", true);
            return "{\"ErrCode\":5,\"Info\":\"busy\"}";
        });
        localSettings(false, "1", "2");
        upload();
        // Gives a late success time to show up; needChange must still be set after it.
        UtilTestSupport.settle();
        assertTrue(cloud.needChange());
    }

    @Test
    public void findWithNothingStoredKeepsLocalSettings() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        server.route("/mapi/ai/setting/find/", r -> {
            asked.incrementAndGet();
            // This route answers ErrCode 3, meaning nothing is stored for the account.
            return "{\"ErrCode\":3,\"Info\":\"没有保存的设置\"}";
        });
        localSettings(false, "2", "1");
        cloud.getICloudConfig();
        // Waits for exactly one request, then settles, so any late write-back would appear before
        // the checks.
        UtilTestSupport.waitFor(() -> asked.get() == 1);
        UtilTestSupport.settle();
        assertEquals("2", FoPreference.getString("music_select"));
        assertFalse(FoPreference.getBoolean("SETUP_WIFI", true));
    }

    @Test
    public void noAccountSendsNothing() throws Exception {
        // With no account, the upload must not reach the server, and the change stays pending.
        AccountManager.clearAccountInfo();
        localSettings(false, "1", "2");
        ICloudConfig.configChange();
        cloud.uploadICloudConfig();
        UtilTestSupport.settle();
        assertTrue(cloud.needChange());
        assertTrue(UtilEndpoints.settings(server).isEmpty());
    }
}

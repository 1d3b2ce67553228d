/*
 * Runs CheckLatestInfo.checkLatest on a bare Activity against a version published on the local
 * ApiServer. The outcome is read from Depot.newVersionType, the latest dialog and the
 * DownloadManager shadow. A higher version code gives type 1 and a dialog listing the release
 * notes line by line; pressing OK queues one download of the server's URL and saves the apk name
 * in preferences. The same version code gives type 0, with no dialog and no download.
 */
package com.calviria.ijiazu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.Depot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubs.server.ApiServer;
import stubs.server.UtilEndpoints;

/** Job 1: the update check asks the server with the app's version and offers a newer one. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private ApiServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Context app = UtilTestSupport.app();
        server = UtilTestSupport.server();
        // the device's download provider is there and enabled
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void check() throws Exception {
        // idleFor moves the looper clock three seconds forward, so delayed posts from checkLatest
        // run. The wait then ends once newVersionType is no longer 2, the value the test treats as
        // undecided.
        CheckLatestInfo.checkLatest(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        UtilTestSupport.waitFor(() -> Depot.newVersionType != 2);
    }

    @Test
    public void newerVersionPromptsAndDownloadsTheServersApk() throws Exception {
        int mine = FoUtil.getCurVersionCode(activity);
        // Adding one to the installed version code makes the published version newer whatever the
        // build's code is.
        UtilEndpoints.publishVersion(server, mine + 1, "2.0", "http://dl.example/ijiazu-2.0.apk", "修复问题;新增功能");
        check();

        assertEquals(1, Depot.newVersionType);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.getWindow().findViewById(R.id.dialog_txt);
        // The notes "修复问题;新增功能" come back as "修复问题\n新增功能": each semicolon becomes a line break.
        assertEquals("修复问题\n新增功能", text.getText().toString());

        dialog.getWindow().findViewById(R.id.btn_ok).performClick();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("http://dl.example/ijiazu-2.0.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        // The saved name is built from the version name, "ijiazu." + "2.0" + ".apk", not from the
        // file name in the URL.
        assertEquals("ijiazu.2.0.apk", FoPreference.getString("IJIAZU_DOWNLOADAPK_NAME"));
    }

    @Test
    public void sameVersionGivesNoPrompt() throws Exception {
        // Publishing the installed version code itself must lead to type 0.
        UtilEndpoints.publishVersion(server, FoUtil.getCurVersionCode(activity), "1.0", "http://dl.example/a.apk", "x");
        check();

        assertEquals(0, Depot.newVersionType);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(dm).getRequestCount());
    }
}

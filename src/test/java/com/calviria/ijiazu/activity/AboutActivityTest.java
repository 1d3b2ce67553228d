/*
 * Tests the About screen's version line and its update check against the stub API server. Both
 * tests reset Depot's static update fields first. One test publishes version 2.0.0, installs a
 * package info under the downloads provider's name and clicks the version row, then waits for the
 * "new version" text and for Depot to record HasNewVersion. The other publishes nothing and sees
 * the refreshing text at once, followed by the up-to-date text.
 */
package com.calviria.ijiazu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.calviria.ijiazu.AppDriver;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.Depot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ApiServer;
import stubs.server.UtilEndpoints;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsVersionAndTheUpdateCheckAnswers() throws Exception {
        ApiServer server = ApiServer.start();
        UtilEndpoints.publishVersion(server, 99, "2.0.0", server.url() + "/ijiazu-2.0.0.apk", "新版本说明");
        // These are static fields, so they are reset in case an earlier test left them set.
        Depot.newVersionType = Depot.NoVisitVersion;
        Depot.isDownLoadApp = Depot.Download_never;
        AboutActivity ac = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String version = ((TextView) ac.findViewById(R.id.tv_about_ijiazu_version)).getText().toString();
        // The local version is shown as the label string followed by "1.0".
        assertEquals(ac.getString(R.string.local_version_name) + "1.0", version);

        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        // Makes the downloads provider package known to the shadow package manager before the
        // version row is clicked.
        shadowOf(ac.getPackageManager()).installPackage(downloads);
        ac.findViewById(R.id.ll_about_version).performClick();
        TextView state = ac.findViewById(R.id.tv_about_url);
        String found = ac.getString(R.string.about_version_isget) + "2.0.0";
        // AppDriver.until keeps advancing the looper until the label shows the published version.
        new AppDriver().until(() -> found.equals(state.getText().toString()));
        assertEquals(found, state.getText().toString());
        assertEquals(Depot.HasNewVersion, Depot.newVersionType);
        server.stop();
    }

    @Test
    public void noNewerVersionSaysSo() throws Exception {
        ApiServer server = ApiServer.start();
        Depot.newVersionType = Depot.NoVisitVersion;
        Depot.isDownLoadApp = Depot.Download_never;
        AboutActivity ac = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ac.checkUpdate();
        TextView state = ac.findViewById(R.id.tv_about_url);
        // The refreshing text is already there straight after checkUpdate returns, before the
        // server answers.
        assertEquals(ac.getString(R.string.frush_version), state.getText().toString());
        String latest = ac.getString(R.string.about_version_isnew);
        new AppDriver().until(() -> latest.equals(state.getText().toString()));
        assertEquals(latest, state.getText().toString());
        server.stop();
    }
}

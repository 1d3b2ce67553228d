/*
 * Rather than asserting, the test decides each stage by the simple class name of the front
 * activity, so the same run works whether the guide or the login screen comes up. The landscape
 * 800×480 mdpi qualifiers set the window size of the picture, and native graphics mode makes
 * drawing the window produce real pixels. The server is started before the driver and stopped
 * last, after the services have ended.
 */
package com.calviria.ijiazu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountEndpoints;
import stubs.server.ApiServer;

/**
 * The start command (README): runs the app from its launcher with the backend stand-in on
 * 127.0.0.1, passes the first-run guide as a user would (its skip link), lets the main looper
 * run, prints the screen in front with its visible texts and writes a picture of it to
 * target/start.png (-Dstart.png=... to change). Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        AppDriver d = new AppDriver();
        // the phone the app runs on has Bluetooth LE, as the key device needs
        shadowOf(d.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        System.out.println("application: " + d.app.getClass().getName() + ", backend stand-in at " + server.url());
        System.out.println("launcher: " + d.launcherIntent().getComponent().getClassName());
        // launch(0) gives no looper time, so the first screen is printed as it comes out of setup.
        Activity front = d.launch(0);
        show(front);
        front = d.run(1500);
        if (front.getClass().getSimpleName().equals("GuideViewActivity")) {
            show(front);
            // The guide is left through this view's click rather than by pressing through each
            // page.
            View skip = front.getWindow().getDecorView().findViewById(R.id.tv_no_jignlign);
            skip.performClick();
            System.out.println("(guide: pressed its skip link)");
            front = d.run(500);
        }
        // A further 1500 ms lets the screen after the guide, or after the splash, come up.
        front = d.run(1500);
        if (front.getClass().getSimpleName().equals("LoginActivity")) {
            // no account yet: the main screen asks for a login; sign in with the code the server sends
            show(front);
            String phone = "13800000000";
            ((EditText) front.findViewById(R.id.loginMobile)).setText(phone);
            front.findViewById(R.id.btnGetSMSConfirmCode).performClick();
            // Waits until the server has recorded a code for this number, at most 10 s.
            d.until(() -> AccountEndpoints.codes(server).containsKey(phone));
            ((EditText) front.findViewById(R.id.password)).setText(AccountEndpoints.codes(server).get(phone));
            front.findViewById(R.id.tv_login).performClick();
            // Kept in an effectively final local so the lambda below can compare against it. The
            // wait ends when another activity is in front.
            Activity login = front;
            d.until(() -> d.front() != login);
            System.out.println("(login: signed in as " + phone + " with the code the server sent)");
        }
        front = d.run(2000);
        // the phone gets a GPS fix (Beijing): the main screen asks the server for the weather there
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.91);
        here.setLongitude(116.40);
        here.setTime(System.currentTimeMillis());
        // Delivers the fix to the location listeners the app registered.
        shadowOf((LocationManager) d.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        TextView temp = front.findViewById(R.id.weather_temperature);
        // temp is null when the front screen has no weather view, in which case there is nothing
        // to wait for.
        if (temp != null) {
            d.until(() -> temp.getText().length() > 0);
        }
        front = d.run(1000);
        show(front);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so only a showing one is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog over it: " + AppDriver.visibleTexts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The path comes from the start.png system property, with target/start.png as the default.
        String png = System.getProperty("start.png", "target/start.png");
        AppDriver.writePng(front, png);
        System.out.println("picture: " + png);
        AppDriver.endServices();
        server.stop();
    }

    private static void show(Activity a) {
        System.out.println("screen in front: " + a.getClass().getName());
        System.out.println("  texts: " + AppDriver.visibleTexts(a));
    }
}

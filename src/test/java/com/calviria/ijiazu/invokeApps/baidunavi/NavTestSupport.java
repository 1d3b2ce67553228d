/*
 * Helpers shared by the navigation tests, all acting on Robolectric's static state. app() makes
 * the context and registers KeyActionCenter if none is registered. fixAt sets a GPS last-known
 * location, save and read go through Address and PreferenceUtil, and install adds a launchable
 * package. A test calls app() first and closeAll in its @After; closeAll destroys the screens
 * open() started, drains the main looper, and removes the centre only if app() registered it.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.util.PreferenceUtil;
import com.calviria.ijiazu.util.UtilTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shared set-up of the navigation tests: app context, a position fix, installed map apps, the looper. */
public class NavTestSupport {
    /** Places of the stand-in places file (BD-09). */
    public static final double[] TIANANMEN = {39.915119, 116.403963};
    public static final double[] XIZHAN = {39.901034, 116.328010};
    public static final double[] GUOMAO = {39.915218, 116.466137};

    /**
     * True only when app() registered the centre itself, so closeAll never unregisters a centre
     * some other set-up owns.
     */
    private static boolean registered;

    /** The app context (see UtilTestSupport) with the key-action centre IjiazuApp.onCreate registers. */
    public static Application app() throws Exception {
        Application app = UtilTestSupport.app();
        // A second call in the same test finds the centre already there and leaves registered as
        // it was.
        if (KeyActionCenter.getInstance() == null) {
            KeyActionCenter.register(app);
            registered = true;
        }
        return app;
    }

    /** The device reports a GPS fix at lat/lng (location permission granted). */
    public static void fixAt(double[] at) {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted and the GPS provider enabled so the app's permission and
        // provider checks pass before it asks for the location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(at[0]);
        l.setLongitude(at[1]);
        l.setAccuracy(5);
        // The fix is stamped with the current time, so it is as recent as the test run.
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** Stores a place as the app does for "start", "home" or "company". */
    public static Address save(String key, String name, double[] at) {
        Address a = new Address();
        a.setName(name);
        // The address text is the name followed by 附近, so a saved place never has an empty
        // address.
        a.setAddress(name + "附近");
        a.setLatitude(at[0]);
        a.setLongitude(at[1]);
        a.save(key);
        return a;
    }

    public static Address read(String key) {
        // Gives null when nothing is stored under the key, which the assertions on an unset home
        // rely on.
        return Address.getPoiAddress(PreferenceUtil.getString(key));
    }

    /** Installs an app with a launcher activity (what FoUtil.checkApp looks for). */
    public static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        // A PackageInfo alone has no launcher activity, so a component named pkg + ".Main" is
        // added with a MAIN/LAUNCHER filter.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    public static void idle() {
        // Runs everything already posted to the main looper without moving the clock, while
        // idleFor also advances time by ms so delayed work runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A private field of one of the app's screens. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception {
        // Only the object's own class is searched, so a field declared in a superclass throws
        // NoSuchFieldException.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /**
     * Controllers of the screens opened with open(), in opening order; closeAll empties the list.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<ActivityController<?>>();

    /** Starts a screen (intent may be null); closeAll destroys it again. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume with a visible window before
        // it is recorded.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    /** Destroys the screens the test opened, so no static "instance" of them outlives the test. */
    public static void closeAll() {
        for (ActivityController<?> c : OPEN) {
            try {
                // A RuntimeException means the app has already finished the screen, and it is
                // ignored so the remaining screens still close.
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished by the app
            }
        }
        OPEN.clear();
        // Idling after the destroys runs the work they posted before the next test starts.
        idle();
        if (registered) {
            KeyActionCenter.unregister();
            registered = false;
        }
    }
}

/*
 * Test harness that stands in for the Android system around the app under Robolectric. It keeps a
 * back stack of activity controllers keyed by class, so each activity class lives at most once. It
 * also keeps a static map of service controllers keyed by component, which outlives any single
 * driver. Calls from launch, run and until go through follow. follow repeatedly drains the starts
 * and stops that Robolectric recorded until a pass changes nothing, then moves lifecycles through
 * open and runServices. A test builds the driver first, calls launch before any service can run,
 * and calls endServices last so the static map is empty for the next test.
 */
package com.calviria.ijiazu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.KeyActionManager;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.speechview.StateView;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.util.JumpActivityControl;
import com.calviria.ijiazublctor.BleEventAdapter.service.discovery.device.DeviceDiscoveryService;
import com.calviria.ijiazublctor.BleEventAdapter.service.gatt.GattService;
import com.calviria.ijiazublctor.KeyDevice;
import com.calviria.ijiazublctor.bluetooth.BluetoothThread;
import com.calviria.ijiazublctor.services.IjiazuService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Drives the app's screens the way the system would: starts the launcher, lets the main looper
 * run, and brings up each activity the app starts (an alive one gets the intent as a new intent,
 * as singleTask does), dropping the ones that finish. Once it has started the launcher, it runs
 * each service the app starts and hands the service's own binder to the app's bindings.
 */
public class AppDriver {

    /**
     * The Robolectric application. Its shadow records the activity and service starts, stops and
     * bindings that follow and runServices drain.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Insertion-ordered map from activity class to its controller. It holds one entry per class,
     * so a second start of a live class reuses the entry. Its keys are always the same classes as
     * stack.
     */
    private final Map<Class<?>, ActivityController<? extends Activity>> alive = new LinkedHashMap<>();
    /**
     * Back stack with the front at the last index. Every entry has a controller in alive.
     */
    private final List<Class<?>> stack = new ArrayList<>();
    /** The services the app runs (each test's app is a process of its own: see endServices). */
    private static final Map<ComponentName, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * Stays false until launch, so services started before then stay queued in the shadow
     * application and are built on the first follow after launch.
     */
    private boolean launched;

    public AppDriver() {
        // a fresh process (the singletons outlive a test): no screen waits to be jumped to, no
        // voice panel of an earlier screen is open, the key centre IjiazuApp registered is this
        // app's (it hears this phone's call state)
        JumpActivityControl.getInstance().reSet();
        closeVoice();
        KeyActionCenter.unregister();
        KeyActionCenter.register(app);
        // Runs whatever the reset, the voice closing or the registration posted, so the test
        // starts with an empty main queue.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends the speech controller its back action first, then closes the state view only when it
     * is showing.
     */
    private static void closeVoice() {
        SpeechActionController.getSpeechActionController().onBackPressAction();
        if (StateView.getStateViewInstance().isShowing()) {
            StateAction.getStateManager().closeView(true);
        }
    }

    /** A signed-in user, as the login screen leaves it (stored and in memory). */
    public static AccountInfo signIn(String aid, String mobile) {
        // Sets both the stored account and Depot.account, so code that reads either one sees the
        // same user.
        AccountInfo a = new AccountInfo();
        a.AID = aid;
        a.Mobile = mobile;
        AccountManager.saveAccountInfo(a);
        Depot.account = a;
        return a;
    }

    public static void signOut() {
        // Clears both copies that signIn set.
        AccountManager.clearAccountInfo();
        Depot.account = null;
    }

    /** The activity the launcher intent names. */
    public Intent launcherIntent() {
        // The query is limited to this app's package, so only its own launcher activities count;
        // the first match is used.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        return main.setClassName(app, found.get(0).activityInfo.name);
    }

    /** Ends the services the app runs, as its process ends: a test that launched the app calls it last. */
    public static void endServices() {
        // Returns early when no service was built (for example, a test that never launched), so
        // BluetoothThread.getInstance is not called.
        if (services.isEmpty()) {
            return;
        }
        // the BLE service's thread quits when the service ends; the next start makes a new one
        Thread ble = BluetoothThread.getInstance();
        for (ServiceController<? extends Service> c : services.values()) {
            c.destroy();
        }
        services.clear();
        try {
            // Waits at most 5 s. If the thread is still alive after that, the method goes on
            // anyway.
            ble.join(5000);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that join cleared, so the caller can still see it.
            Thread.currentThread().interrupt();
        }
        // the main looper ran on while they ended: the voice session it began ends with the process
        closeVoice();
    }

    /** The running service of the given class, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> cls) {
        // The key is built the same way runServices stores it (app package plus class name). The
        // result is null when the service was never started or has been destroyed.
        ServiceController<? extends Service> c = services.get(new ComponentName(app, cls));
        return c == null ? null : (T) c.get();
    }

    /**
     * A key device near the phone (Bluetooth on before the launch): the app's scan finds it and the
     * app links it.
     */
    public KeyDevice keyDevice(String mac) {
        // Builds a new device for the given address and hands it to link.
        return link(new KeyDevice(mac));
    }

    /** The key device comes near (again): the app's scan finds it and the app links it. */
    public KeyDevice link(KeyDevice dev) {
        // Each step waits for the app's side before acting. The record is advertised only once the
        // discovery service runs, and the link is accepted only once GattService exists. A
        // non-null lastWritten shows that the app has written to the device, and the final 100 ms
        // lets its replies be handled. Each until gives up silently after 10 s, so link can return
        // before the link is made.
        until(() -> service(DeviceDiscoveryService.class) != null);
        dev.advertise(KeyDevice.record("20140722", dev.mac, "10J001"));
        until(() -> service(GattService.class) != null);
        dev.accept();
        until(() -> dev.lastWritten() != null);
        run(100);
        return dev;
    }

    /** Starts the launcher and follows the app for the given time. */
    public Activity launch(long millis) {
        // launched is set before the first follow, so services queued by the Application's
        // onCreate start in that same pass.
        launched = true;
        follow();
        open(launcherIntent());
        // With 0 no looper time passes: the activity opened by the launcher intent has only gone
        // through setup.
        return millis > 0 ? run(millis) : front();
    }

    /** Lets the main looper run for the time given (in steps, so background work can post back). */
    public Activity run(long millis) {
        // One step per 100 ms from 0 up to millis inclusive. For example, run(1200) takes 13
        // steps, which is 1300 ms of looper time, and run(0) still takes one step.
        for (long t = 0; t <= millis; t += 100) {
            follow();
            // Moves the looper clock 100 ms ahead and runs the tasks that come due. follow runs on
            // both sides so an activity started by one of those tasks is created in the same step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            // Sleeps 2 ms of real time, only for a positive duration, so background threads get a
            // chance to post results back.
            if (millis > 0) {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return front();
    }

    /** Runs until the condition holds (main looper and background threads alike), at most 10 s. */
    public void until(BooleanSupplier done) {
        // The deadline is 10 s of wall-clock time. On timeout the method returns quietly and
        // leaves the failure to the caller's next assertion.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            follow();
            // Each round gives 50 ms of looper time and 20 ms of real sleep, so both the main
            // looper and background threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public Activity front() {
        // Returns null before anything was opened.
        return stack.isEmpty() ? null : alive.get(stack.get(stack.size() - 1)).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T get(Class<T> cls) {
        ActivityController<? extends Activity> c = alive.get(cls);
        // Returns null when no activity of that class is alive.
        return c == null ? null : (T) c.get();
    }

    /** Brings up what the app started and drops what finished. */
    public void follow() {
        // Repeats until a pass neither opens nor drops anything, because creating or finishing one
        // activity can start another.
        boolean changed = true;
        while (changed) {
            changed = false;
            if (launched) {
                runServices();
            }
            Intent next;
            // Each recorded intent is taken only once. Intents for other packages make open return
            // false and do not count as a change.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (open(next)) {
                    changed = true;
                }
            }
            // Iterates over a copy because matching entries are removed from stack inside the
            // loop.
            for (Class<?> cls : new ArrayList<>(stack)) {
                ActivityController<? extends Activity> c = alive.get(cls);
                if (c.get().isFinishing()) {
                    // Compares Class objects by identity. Only the front one gets the pause,
                    // restart and stop order below.
                    boolean wasFront = cls == stack.get(stack.size() - 1);
                    stack.remove(cls);
                    alive.remove(cls);
                    // as a phone ends the screen in front: it pauses, the one below comes back,
                    // then it stops and goes; one under the front was already paused and stopped
                    if (wasFront) {
                        c.pause();
                        if (!stack.isEmpty()) {
                            // The activity that now sits on top was stopped when it was covered,
                            // so it is restarted before it resumes.
                            alive.get(stack.get(stack.size() - 1)).restart().resume();
                        }
                        c.stop();
                    }
                    // Every finishing activity is destroyed, whether or not it was in front.
                    c.destroy();
                    changed = true;
                }
            }
        }
    }

    /**
     * The system's part for services: ends the ones stopped (the app stops a scan or connection
     * before it starts one again), creates each service the app started (once) and gives it the
     * start, and answers the app's bindings with the service's own binder (bindings made before
     * it ran, at the app's start, are connected when it comes up).
     */
    @SuppressWarnings("unchecked")
    private void runServices() {
        // Stops are handled before starts, so a stop followed by a start in the same pass ends the
        // old instance and builds a new one.
        Intent s;
        while ((s = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = services.remove(s.getComponent());
            if (c != null) {
                c.destroy();
            }
        }
        // destroy returns its controller, which is never null, so the second test only destroys
        // each service that called stopSelf while removeIf drops it.
        services.values().removeIf(c -> shadowOf(c.get()).isStoppedBySelf() && c.destroy() != null);
        while ((s = shadowOf(app).getNextStartedService()) != null) {
            ComponentName cn = s.getComponent();
            // Skips implicit starts and starts aimed at other packages.
            if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
                continue;
            }
            // A service that already runs is not created again; it only gets another start command
            // below.
            ServiceController<? extends Service> c = services.get(cn);
            if (c == null) {
                try {
                    // The start intent becomes the service's intent. create runs onCreate before
                    // the bind and start.
                    c = Robolectric.buildService((Class<? extends Service>) Class.forName(cn.getClassName()), s).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("started but not built: " + cn.getClassName());
                }
                services.put(cn, c);
                // onBind runs once, when the service is created, with the start intent. The binder
                // is then registered, so every later bindService to this component receives it.
                IBinder binder = c.get().onBind(s);
                if (binder != null) {
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(cn), cn, binder);
                    // Connections bound before the service existed and not unbound since are
                    // connected now.
                    for (ServiceConnection bound : shadowOf(app).getBoundServiceConnections()) {
                        if (!shadowOf(app).getUnboundServiceConnections().contains(bound)) {
                            bound.onServiceConnected(cn, binder);
                        }
                    }
                    // KeyActionManager binds once a JVM, when its class first initialises: a binding
                    // it made on an earlier test's app is this process's binding all the same
                    ServiceConnection keys = keyActionBinding();
                    // Only for IjiazuService, and only when KeyActionManager's connection is not
                    // already among this app's bound connections, which the loop above has already
                    // served.
                    if (cn.getClassName().equals(IjiazuService.class.getName()) && !shadowOf(app).getBoundServiceConnections().contains(keys)) {
                        keys.onServiceConnected(cn, binder);
                    }
                }
            }
            // Every start, new or repeated, is delivered with flags 0 and start id 1.
            c.startCommand(0, 1);
        }
    }

    /** The binding the process-wide KeyActionManager made at its start. */
    private static ServiceConnection keyActionBinding() {
        try {
            // Reads the private mConnection field of the singleton through reflection. A renamed
            // or missing field surfaces as IllegalStateException.
            Field f = KeyActionManager.class.getDeclaredField("mConnection");
            f.setAccessible(true);
            return (ServiceConnection) f.get(KeyActionManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens an intent of this app; returns false for intents other apps would handle. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean open(Intent intent) {
        // Only explicit intents that name this package are handled. Implicit ones return false and
        // are left unopened.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            return false;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("started but not built: " + intent.getComponent().getClassName());
        }
        // The current front is paused unless the class being opened is already on top, in which
        // case it only gets the new intent.
        if (!stack.isEmpty()) {
            Class<?> top = stack.get(stack.size() - 1);
            if (top != cls) {
                alive.get(top).pause();
            }
        }
        ActivityController c = alive.get(cls);
        if (c != null) {
            // singleTask: what sits above it closes (the front was paused above, the others were
            // stopped when covered), it gets the intent and comes to the front
            Class<?> front = stack.get(stack.size() - 1);
            // Pops entries until cls is on top. For example, with stack [A, B, C] opening A: C was
            // paused above, then C is stopped and destroyed, B (already stopped) is destroyed, and
            // A gets the intent, is restarted and resumes.
            while (stack.get(stack.size() - 1) != cls) {
                Class<?> above = stack.remove(stack.size() - 1);
                ActivityController a = alive.remove(above);
                if (above == front) {
                    a.stop();
                }
                a.destroy();
            }
            c.newIntent(intent).restart().resume();
        } else {
            if (!stack.isEmpty()) {
                // The covered activity, paused above, is stopped before the new one goes through
                // setup.
                alive.get(stack.get(stack.size() - 1)).stop();
            }
            // setup takes the new activity through create, start, post-create, resume and visible.
            c = Robolectric.buildActivity(cls, intent).setup();
            alive.put(cls, c);
            stack.add(cls);
        }
        return true;
    }

    /** The texts a user sees on the activity's window, top to bottom. */
    public static List<String> visibleTexts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Skips views that are not shown or have no visible rectangle on screen; the children of a
        // skipped group are not visited either.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // TextView also matches its subclasses, such as buttons and edit fields. Text is trimmed,
        // and blank text is left out.
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        // Depth-first, parent before children, in child index order.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void writePng(Activity a, String path) throws IOException {
        View root = a.getWindow().getDecorView();
        // At least 1×1, because Bitmap.createBitmap rejects a zero width or height, as a window
        // that has not been laid out would give.
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // Creates the missing parent directories of the target; the result of mkdirs is not
        // checked.
        new java.io.File(path).getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument has no effect here.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}

/*
 * Common set-up for the util tests, called from each @Before. app() binds IjiazuApp, the
 * preferences and a newly opened database to the current Robolectric application. server() then
 * starts an ApiServer and empties the CrashLog and Record tables. app() must run first, because
 * the table clearing goes through the database handle that app() resets. waitFor and settle drive
 * the main looper, since HTTP callbacks are delivered on it.
 */
package com.calviria.ijiazu.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.db.DBFactory;
import com.calviria.ijiazu.db.DBTools;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

/** Shared set-up of the util tests: the app context, a fresh backend stand-in, waiting for answers. */
public class UtilTestSupport {

    /**
     * Makes IjiazuApp.getContext() answer this test's application (when the manifest does not name
     * IjiazuApp yet, an IjiazuApp is wrapped around it) and points the preferences at it.
     */
    public static Application app() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (!(app instanceof IjiazuApp)) {
            IjiazuApp wrapper = new IjiazuApp();
            // attachBaseContext is protected, so reflection is needed to make the new IjiazuApp
            // delegate to the test's application.
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(wrapper, app);
        }
        FoPreference.initSharedPreferences(app);
        // the database of an earlier test's application is closed: open this one's
        DBTools.getInstance().release();
        // After release, the static dbTools field is nulled, so the next DBTools.getInstance()
        // builds a new instance for this application instead of reusing the closed one.
        Field db = DBTools.class.getDeclaredField("dbTools");
        db.setAccessible(true);
        db.set(null, null);
        return app;
    }

    /** A backend stand-in on 127.0.0.1 with the app's tables emptied. */
    public static ApiServer server() throws Exception {
        ApiServer s = ApiServer.start();
        DBFactory.getDBTool(DBFactory.CrashLog).clearAll();
        DBFactory.getDBTool(DBFactory.Record).clearAll();
        return s;
    }

    /** Runs the main looper until done answers true (HTTP answers come back through it). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // The deadline is ten seconds in nanoseconds. Each round idles the main looper and then
        // sleeps 10 ms, so background threads can post their answers.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Gives requests already sent time to be answered, then runs what they posted. */
    public static void settle() throws Exception {
        // Checks no condition: it always runs 50 rounds of 10 ms, about half a second, idling the
        // looper each time.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

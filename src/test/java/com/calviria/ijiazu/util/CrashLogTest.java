/*
 * Exercises the crash path. CrashHandler.init installs the default uncaught-exception handler. A
 * crash passed to it must leave a row in the CrashLog table. CrashLogTools.uploadCrashLogs then
 * sends stored rows to the feedback endpoint of a local ApiServer. A row is deleted only after an
 * accepted upload; a refused reply or no active network keeps it.
 */
package com.calviria.ijiazu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.calviria.ijiazu.db.DBFactory;
import com.calviria.ijiazu.db.InfBaseDB;
import com.calviria.ijiazu.db.entity.CrashLog;
import com.calviria.ijiazu.util.crash.CrashHandler;
import com.calviria.ijiazu.util.crash.CrashLogTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.ApiServer;
import stubs.server.UtilEndpoints;

/** Job 2: an uncaught exception is kept in the DB and uploaded as feedback on the next start. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {
    private ApiServer server;
    private Thread.UncaughtExceptionHandler before;
    private InfBaseDB crashDB;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = UtilTestSupport.app();
        server = UtilTestSupport.server();
        // Saved for tearDown and cleared before init, so no earlier handler is in place when
        // CrashHandler installs itself.
        before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashHandler.getInstance().init(app);
        crashDB = DBFactory.getDBTool(DBFactory.CrashLog);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private List<CrashLog> stored() {
        // Passes null for both search arguments and treats the result as every stored row.
        return crashDB.search(null, null);
    }

    private void crash(String message) {
        // Calls the installed handler on the test thread instead of throwing, so the test itself
        // keeps running.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException(message));
    }

    @Test
    public void crashIsStoredThenUploadedAndDeleted() throws Exception {
        crash("boom at start");
        List<CrashLog> rows = stored();
        assertEquals(1, rows.size());
        // The stored text must include the exception class and its message.
        assertTrue(rows.get(0).getText().contains("java.lang.IllegalStateException: boom at start"));

        CrashLogTools.uploadCrashLogs();
        // Deletion of the row marks the upload as finished.
        UtilTestSupport.waitFor(() -> stored().isEmpty());
        assertEquals(1, UtilEndpoints.feedbacks(server).size());
        // Crash reports go out as feedback with "Crash Log" as the contact and the crash text in
        // the content.
        assertEquals("Crash Log", UtilEndpoints.feedbacks(server).get(0).get("Contact").getAsString());
        assertTrue(UtilEndpoints.feedbacks(server).get(0).get("Content").getAsString().contains("boom at start"));
    }

    @Test
    public void refusedUploadKeepsTheLog() throws Exception {
        crash("boom refused");
        AtomicInteger asked = new AtomicInteger();
        server.route("/mapi/feedback/", r -> {
            asked.incrementAndGet();
            // This route refuses every upload with ErrCode 4.
            return "{\"ErrCode\":4,\"Info\":\"busy\"}";
        });

        CrashLogTools.uploadCrashLogs();
        UtilTestSupport.waitFor(() -> asked.get() == 1);
        UtilTestSupport.settle();
        assertEquals(1, stored().size());
    }

    @Test
    public void offlineSendsNothingAndKeepsTheLog() throws Exception {
        crash("boom offline");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the upload must send nothing and the log must stay.
        shadowOf(cm).setActiveNetworkInfo(null);

        CrashLogTools.uploadCrashLogs();
        UtilTestSupport.settle();
        assertEquals(1, stored().size());
        assertEquals(0, UtilEndpoints.feedbacks(server).size());
    }
}

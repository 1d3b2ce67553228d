/*
 * Static helpers for the account tests. app() must come first in a set-up: it makes IjiazuApp able
 * to answer for the test's application, then empties the preferences and Depot.account. server()
 * starts a backend holding one account, and loggedIn(server) copies that account into local
 * storage as a signed-in user. waitFor and settle pass straight to UtilTestSupport.
 */
package com.calviria.ijiazu.accountmgr;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.UtilTestSupport;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import stubs.server.AccountEndpoints;
import stubs.server.ApiServer;

/** Shared set-up of the account tests: app context, empty preferences, a backend, waiting. */
public class AccountTestSupport {
    /**
     * BindDeviceTest derives its UID from this number.
     */
    public static final String PHONE = "13800000001";

    /** IjiazuApp.getContext() answers this test's application; preferences start empty. */
    public static Application app() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // When Robolectric's application is not an IjiazuApp, a new IjiazuApp is given the real
        // application as its base context. attachBaseContext is protected in ContextWrapper, hence
        // the reflective call. The real application, not the wrapper, is returned.
        if (!(app instanceof IjiazuApp)) {
            IjiazuApp wrapper = new IjiazuApp();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(wrapper, app);
        }
        // Initialised before clearing, so the clear empties this application's preferences. commit
        // writes them synchronously.
        FoPreference.initSharedPreferences(app);
        FoPreference.getPreference().edit().clear().commit();
        Depot.account = null;
        return app;
    }

    /** A backend that holds one account (PHONE, password "pw1234"). */
    public static ApiServer server() throws Exception {
        ApiServer s = ApiServer.start();
        AccountEndpoints.addAccount(s, PHONE, "pw1234");
        return s;
    }

    /** Stores the server's account as logged in. */
    public static AccountInfo loggedIn(ApiServer s) {
        // Parses the server's stored JSON for PHONE and drops the password before saving, so the
        // stored account carries no password, as a real login leaves it.
        AccountInfo a = new Gson().fromJson(AccountEndpoints.accounts(s).get(PHONE), AccountInfo.class);
        a.Password = null;
        AccountManager.saveAccountInfo(a);
        Depot.account = a;
        return a;
    }

    /** Runs the main looper until done answers true (HTTP answers come back through it). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        UtilTestSupport.waitFor(done);
    }

    /** Gives requests already sent time to be answered, then runs what they posted. */
    public static void settle() throws Exception {
        UtilTestSupport.settle();
    }
}

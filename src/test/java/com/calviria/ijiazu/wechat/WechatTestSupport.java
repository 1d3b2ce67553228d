/*
 * Shared set-up and helpers for the WeChat tests. app() must run first in each test: it starts the
 * ApiServer, attaches an IjiazuApp, points FoPreference at the application, optionally installs
 * WeChat, saves the aid-1 account, and clears WeChat state left in static fields by earlier tests:
 * tables, caches, service and controller singletons, recorder, speech and play timers. The other
 * helpers build WeChat's auth response intent and AMR files, and drive the main looper: idle runs
 * what is due now, while waitFor advances its clock until a condition holds.
 */
package com.calviria.ijiazu.wechat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.accountmgr.AccountManager;
import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.db.DBFactory;
import com.calviria.ijiazu.db.DBTools;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.voice.recorder.VoiceRecorder;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.wechat.auth.WechatAuthController;
import com.calviria.ijiazu.wechat.controller.WechatMsgController;
import com.calviria.ijiazu.wechat.controller.WechatReplyController;
import com.calviria.ijiazu.wechat.dao.WechatContactDaoImpl;
import com.calviria.ijiazu.wechat.service.WechatMsgServiceTempImpl;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;
import com.calviria.ijiazu.wechat.util.MMOpenApiCaller;
import com.calviria.ijiazu.wechat.util.WechatUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.RuntimeEnvironment;

import stubs.server.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/** Shared set-up of the WeChat tests: the app, the WeChat app on the device, fresh WeChat state. */
public class WechatTestSupport {

    /**
     * The app context (IjiazuApp), a logged-in account, the servers' stand-in (ApiServer.current())
     * and the WeChat state of earlier tests forgotten.
     */
    public static Application app(boolean wechatInstalled) throws Exception {
        // The server is started first, so ApiServer.current() in the tests returns the one running
        // for this test.
        ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // attachBaseContext is protected, so reflection is used to give the IjiazuApp the
        // Robolectric application as its base context.
        if (!(app instanceof IjiazuApp)) {
            IjiazuApp wrapper = new IjiazuApp();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(wrapper, app);
        }
        // Preferences are initialised before any step below that reads or writes FoPreference.
        FoPreference.initSharedPreferences(app);
        // a database of this test's own (the helper of an earlier test points at its closed file)
        setStatic(DBTools.class, "dbTools", null);
        // KeyActionCenter is registered only when no instance exists yet, so repeated calls do not
        // register it twice.
        if (KeyActionCenter.getInstance() == null) {
            KeyActionCenter.register(app);
        }
        if (wechatInstalled) {
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = MMOpenApiCaller.WECHAT_PACKAGE;
            shadowOf(app.getPackageManager()).installPackage(wechat);
        }
        AccountInfo account = new AccountInfo();
        account.AID = "aid-1";
        account.NickName = "司机";
        AccountManager.saveAccountInfo(account);
        // Queued WeChat messages and registration state from earlier tests are dropped here.
        MMOpenApiCaller.reset();
        WechatMsgServiceTempImpl.chatTable.clear();
        DBFactory.getDBTool(DBFactory.WechatContact).clearAll();
        DBFactory.getDBTool(DBFactory.Record).clearAll();
        // A null contactList is expected to make the next contact read go back to the emptied
        // table.
        WechatContactDaoImpl.contactList = null;
        // New service instances are made through make(), which also works when the constructor is
        // not public.
        setStatic(WechatServiceFactory.class, "contactService", make("com.calviria.ijiazu.wechat.service.WechatContactServiceImpl"));
        setStatic(WechatServiceFactory.class, "msgService", make("com.calviria.ijiazu.wechat.service.WechatMsgServiceTempImpl"));
        // Nulling the singletons makes the next getInstance build a fresh controller with no state
        // from earlier tests.
        setStatic(WechatAuthController.class, "instance", null);
        setStatic(WechatReplyController.class, "instance", null);
        WechatMsgController.getInstance().destory();
        BaseActivity.isAppForeground = true;
        BNavigatorActivity.instance = null; // navigation is not on screen
        StateAction.currentService = 0;     // no voice scene is running
        // A recording an earlier test left running is stopped so this test's recorder starts idle.
        if (VoiceRecorder.getInstance().isRecord()) {
            VoiceRecorder.getInstance().stopRecordAndFile();
        }
        Depot.receiveWechatMsgBackground = false;
        // speech an earlier test left unfinished is cut off, so this test's speech is not queued
        // behind it (the queue is emptied first, so nothing left in it resumes)
        VoiceManager.getVoiceManager().clearVoiceStatusList();
        WechatUtil.cancelWeiXinPlay();
        // One second of looper time lets the cancelled playback's callbacks run, and the list is
        // cleared again for anything they queued.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        VoiceManager.getVoiceManager().clearVoiceStatusList();
        WechatUtil.currentFullMSGPlayTime = -1;
        WechatUtil.currentFullMsgTime = 0;
        return app;
    }

    /**
     * Creates an instance through its no-argument constructor, opened with setAccessible so
     * private constructors work too.
     */
    static Object make(String cls) throws Exception {
        Constructor<?> c = Class.forName(cls).getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    /**
     * Writes a static field by name, private ones included, since set is called with a null
     * target.
     */
    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * The WeChat app answering a SendAuth request with this code: the intent it starts in the app,
     * built the way WeChat builds it (the SDK's channel with its checksum).
     */
    public static Intent authResponse(Application app, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 marks the response as a success, so WXEntryActivity goes on to store the code.
        resp.errCode = 0;
        resp.code = code;
        resp.state = "none";
        Bundle b = new Bundle();
        resp.toBundle(b);
        // These extras are the keys the SDK reads on the receiving side, next to the bundle the
        // response wrote.
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        b.putInt("_wxapi_command_type", resp.getType());
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = b;
        MMessageActV2.send(app, args);
        // MMessageActV2.send starts WXEntryActivity; the intent is taken back from the
        // started-activity queue, so it is no longer there for a later getNextStartedActivity.
        return shadowOf(app).getNextStartedActivity();
    }

    /** A recorded voice file: AMR header and frames of mode 7 (32 bytes each). */
    public static File amr(String path, int frames) throws Exception {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The file is the 6-byte header plus 32 bytes a frame, e.g. 50 frames give 1606 bytes.
            out.write("#!AMR\n".getBytes("US-ASCII"));
            for (int i = 0; i < frames; i++) {
                byte[] frame = new byte[32];
                // Only the first byte of each frame is set; the other 31 stay zero.
                frame[0] = 0x3C;
                out.write(frame);
            }
        }
        return f;
    }

    /**
     * Runs the main looper, 50 ms of its clock a step, until done answers true (HTTP answers,
     * broadcasts and delayed steps come back through it).
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // The 10 s limit is wall-clock time, not looper time, so a condition that never holds ends
        // the test with an AssertionError.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            // Each step advances the looper's clock by 50 ms, so delayed posts come due, then
            // sleeps 10 ms of real time so work on other threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Everything spoken so far (the offline and online TTS engines' stand-ins). */
    public static java.util.List<String> spoken() {
        // The offline list is copied so that adding the online engine's texts does not change the
        // list the engine holds.
        java.util.List<String> all = new java.util.ArrayList<String>(cn.gardario.tts.offline.basic.TTSFactory.spokenTexts());
        all.addAll(com.baidu.tts.client.SpeechSynthesizer.spokenTexts());
        return all;
    }

    public static void idle() {
        // Runs only the tasks due at the looper's current time without moving its clock; delayed
        // steps need waitFor or idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

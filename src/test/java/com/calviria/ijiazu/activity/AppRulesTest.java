/*
 * Checks app-wide rules. IjiazuApp's activity list must follow activity lifecycles, a splash
 * screen finished during its wait must open nothing, and a dialog must have its views laid out
 * once it is shown.
 */
package com.calviria.ijiazu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.ui.dialog.HintMsgDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {

    @Test
    public void ijiazuAppListFollowsTheScreensLives() {
        IjiazuApp app = (IjiazuApp) RuntimeEnvironment.getApplication();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        // The most recently resumed activity is the one the app reports as being in front.
        assertSame(about.get(), app.getCurrentForeGroundAc());
        // With about still alive this is false, and once about is destroyed it is true, so the
        // activity passed in is not counted.
        assertFalse(app.noActivityAlive(settings.get()));
        about.pause().stop().destroy();
        // Lets the lifecycle callbacks posted to the main looper run before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.noActivityAlive(settings.get()));
    }

    @Test
    public void splashLeftDuringItsWaitOpensNothing() {
        // (the spinning image moves Robolectric's clock on once the window is visible: leave before)
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).create().start().resume().get();
        splash.finish();
        // Even after two seconds of looper time, no activity has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void dialogsLayOutInTheirInitHook() {
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        HintMsgDialog d = new HintMsgDialog(a, "请先连接设备");
        d.show();
        // The message view can be read right after show, so the layout is set by the time the
        // dialog is showing.
        assertEquals("请先连接设备", ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
        d.findViewById(R.id.tv_close).performClick();
        assertFalse(d.isShowing());
    }
}

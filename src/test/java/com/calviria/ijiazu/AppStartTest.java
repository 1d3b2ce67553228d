package com.calviria.ijiazu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calviria.ijiazu.activity.GuideViewActivity;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.activity.SplashscreenActivity;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.crash.CrashHandler;
import com.calviria.ijiazublctor.services.IjiazuService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenMainScreenThroughIjiazuApp() {
        FoPreference.putBoolean("is_guide_page_fisrt", false);
        AppDriver.signOut();
        AppDriver d = new AppDriver();
        // IjiazuApp.onCreate ran: crash handler in place, the BLE service started
        assertTrue(d.app instanceof IjiazuApp);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        List<String> services = new ArrayList<>();
        Intent s;
        while ((s = shadowOf(d.app).getNextStartedService()) != null) {
            services.add(s.getComponent().getClassName());
        }
        assertTrue(services.toString(), services.contains(IjiazuService.class.getName()));

        Activity splash = d.launch(0);
        assertTrue(splash instanceof SplashscreenActivity);
        Activity main = d.run(1200);
        assertTrue(String.valueOf(main), main instanceof IjiazuActivity);
        assertTrue(splash.isFinishing());
        // BaseActivity reports the screens to IjiazuApp's list
        assertSame(main, IjiazuApp.getInstance().getCurrentForeGroundAc());
        assertTrue(IjiazuApp.getInstance().noActivityAlive(main));
    }

    @Test
    public void firstRunGuidePagesLeadToMainScreenOnlyOnce() {
        FoPreference.putBoolean("is_guide_page_fisrt", true);
        AppDriver.signIn("A-1", "13800000000");
        AppDriver d = new AppDriver();
        d.launch(1200);
        GuideViewActivity guide = (GuideViewActivity) d.front();
        int[] steps = {R.id.tv_connect_hardware, R.id.tv_guide2_next, R.id.tv_guide3_next, R.id.tv_guide4_next, R.id.tv_guide5_ok};
        for (int id : steps) {
            guide.getWindow().getDecorView().findViewById(id).performClick();
            d.run(300);
        }
        assertTrue(guide.isFinishing());
        assertTrue(String.valueOf(d.front()), d.front() instanceof IjiazuActivity);
        assertFalse(FoPreference.getBoolean("is_guide_page_fisrt", true));

        AppDriver again = new AppDriver();
        again.launch(1200);
        assertTrue(again.front() instanceof IjiazuActivity);
        assertNull(again.get(GuideViewActivity.class));
    }
}

/*
 * Opens the information screens and checks what they show. The agreement is opened with the intent
 * that settings starts and must load a page in its WebView. Voice help shows its title followed by
 * further texts and closes with the back arrow. The switch-app screen starts a view intent to a
 * predownload address. A set of screens that start nothing must still be showing after setup.
 */
package com.calviria.ijiazu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calviria.ijiazu.AppDriver;
import com.calviria.ijiazu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void agreementOpensFromSettingsWithItsPage() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_setting_user_aggrement).performClick();
        // The intent started by settings is passed on, so the agreement screen gets the same
        // extras as in the app.
        Intent i = shadowOf(settings).getNextStartedActivity();
        UserAggrementActivity ac = Robolectric.buildActivity(UserAggrementActivity.class, i).setup().get();
        assertTrue(AppDriver.visibleTexts(ac).contains(ac.getString(R.string.service_agreement)));
        // Only checks that some URL was loaded, not which one.
        assertTrue(shadowOf((android.webkit.WebView) ac.findViewById(R.id.webview_user_aggrement)).getLastLoadedUrl() != null);
    }

    @Test
    public void voiceHelpShowsWhatToSay() {
        SpeechHelpActivity ac = Robolectric.buildActivity(SpeechHelpActivity.class).setup().get();
        List<String> texts = AppDriver.visibleTexts(ac);
        // The title is the first visible text, and more texts must follow it.
        assertEquals(ac.getString(R.string.voicehelp_title), texts.get(0));
        assertTrue(texts.toString(), texts.size() > 1);
        ac.findViewById(R.id.general_header_left_btn).performClick();
        assertTrue(ac.isFinishing());
    }

    @Test
    public void switchAppOffersTheDownload() {
        SwitchAppActivity ac = Robolectric.buildActivity(SwitchAppActivity.class).setup().get();
        assertEquals(ac.getString(R.string.help_switch_app), AppDriver.visibleTexts(ac).get(0));
        ac.onSwitchDownload(null);
        Intent i = shadowOf(ac).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The download is opened as a view intent whose address ends with /predownload/.
        assertTrue(i.getDataString().endsWith("/predownload/"));
    }

    @Test
    public void screensNothingStartsStillOpen() {
        Class<?>[] screens = {FMConfigActivity.class, HtmlActivity.class, GuidelineActivity.class,
                GuidePageActivity.class, SpeechChatActivity.class};
        for (Class<?> c : screens) {
            @SuppressWarnings("unchecked")
            android.app.Activity a = Robolectric.buildActivity((Class<android.app.Activity>) c).setup().get();
            // The class name is used as the failure message, so a failing screen is named.
            assertTrue(c.getSimpleName(), a.getWindow().getDecorView().isShown());
        }
    }
}

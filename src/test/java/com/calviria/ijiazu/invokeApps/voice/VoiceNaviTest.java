/*
 * Exercises voice navigation from the spoken request through the dialog state machine. In the
 * first test, a destination phrase must bring up the place list (StateAction service 2, step 12).
 * A spoken pick must then announce the destination, close the view, and get an answer from the
 * navigation engine. In the second test, a home command with no saved address must be answered
 * with a spoken request for one. Both tests read the shared StateAction statics, which the
 * support's finish() clears between tests.
 */
package com.calviria.ijiazu.invokeApps.voice;

import static com.calviria.ijiazu.speech.VoiceTestSupport.runUntil;
import static com.calviria.ijiazu.speech.VoiceTestSupport.said;
import static com.calviria.ijiazu.speech.VoiceTestSupport.speak;
import static com.calviria.ijiazu.speech.VoiceTestSupport.stateViewShowing;
import static org.robolectric.Shadows.shadowOf;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.VoiceTestSupport;
import com.iflytek.cloud.SpeechInput;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: "导航到颐和园" searches, lists the places (name matches first), "第一个" navigates there; "回家" with no home asks for it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNaviTest {

    @After
    public void finish() {
        VoiceTestSupport.finish();
    }


    @Test
    public void searchListPickAndNavigate() throws Exception {
        VoiceTestSupport.Host host = VoiceTestSupport.start();
        speak(host, "导航到颐和园");
        // Both the state view and the StateAction service and step values must match, because the
        // view alone is also shown in other steps.
        runUntil("the POI list", () -> stateViewShowing() && StateAction.currentService == 2
                && StateAction.currentStep == 12);
        // The pick is said straight into the session that is already open, not started as a new
        // spoken request.
        SpeechInput.say("第一个");
        // The expected announcement is the prepare string resource followed by the place name.
        String prepare = host.getString(R.string.str_scene_navi_prepare) + "颐和园";
        runUntil("navigation announced", () -> said(prepare));
        runUntil("view closed", () -> !stateViewShowing());
        // the navigation engine answers: the navigator starts, or its key check refuses
        String refused = host.getString(R.string.navi_sdk_init_failed);
        // Either result passes: the engine's key check may refuse in the test environment, or the
        // navigator activity may start.
        runUntil("navigation engine answered", () -> said(refused) || navigatorStarted(host));
    }

    /**
     * Drains the application's queue of started activities, consuming every intent it reads.
     * Returns true at the first BNavigatorActivity intent and false once the queue is empty.
     * Intents with no component are skipped.
     */
    private static boolean navigatorStarted(VoiceTestSupport.Host host) {
        android.content.Intent i;
        while ((i = shadowOf(host.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(BNavigatorActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void homeWithoutSavedAddressAsksForIt() throws Exception {
        VoiceTestSupport.Host host = VoiceTestSupport.start();
        // Sends the home operation as a ready-made cloud result. With no home saved, the app
        // should ask for it.
        speak(host, "{\"rc\":0,\"service\":\"ijiazu\",\"operation\":\"ORDER_NAVIHOME\",\"text\":\"回家\"}");
        String advice = host.getString(R.string.str_scene_home_advice);
        runUntil("asks for home", () -> said(advice) && StateAction.currentService == 2);
    }
}

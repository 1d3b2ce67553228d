package com.calviria.ijiazu.invokeApps.voice;

import static com.calviria.ijiazu.speech.VoiceTestSupport.runUntil;
import static com.calviria.ijiazu.speech.VoiceTestSupport.settle;
import static com.calviria.ijiazu.speech.VoiceTestSupport.spoken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calviria.ijiazu.AppDriver;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.invokeApps.voice.wakeup.WakeUpAction;
import com.calviria.ijiazu.speech.VoiceTestSupport;
import com.calviria.ijiazu.util.FoPreference;
import com.iflytek.cloud.SpeechInput;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: a wake word greets and opens a session; with wake-up off nothing answers. */
@RunWith(RobolectricTestRunner.class)
public class WakeWordTest {

    /** The backend host an earlier test class's stand-in server left set, put back after the test. */
    private String staleApi;

    @After
    public void finish() {
        VoiceTestSupport.finish();
        if (staleApi != null) System.setProperty("ijiazu.api", staleApi);
    }


    private static long greetings() {
        return spoken().stream().filter(s -> s.contains("您有什么吩咐")).count();
    }

    @Test
    public void wakeWordGreetsAndListensUntilSwitchedOff() throws Exception {
        VoiceTestSupport.start();
        WakeUpAction.getWakeUpAction().startWakeUp();
        assertTrue(SpeechInput.wakeListening());
        long before = greetings();
        SpeechInput.wake(10);   // below the score the app accepts
        SpeechInput.wake(35);
        runUntil("greeting", () -> greetings() == before + 1);
        runUntil("listening", SpeechInput::listening);

        SpeechInput.say("{\"rc\":0,\"service\":\"ijiazu\",\"operation\":\"ORDER_WAKEUP_CLOSE\",\"text\":\"关闭唤醒\"}");
        runUntil("wake-up off", () -> !SpeechInput.listening() && !SpeechInput.wakeListening());
        SpeechInput.wake(50);
        settle(3000);
        assertEquals(before + 1, greetings());
    }

    @Test
    public void wakeWordBeforeTheMainScreenExistsOpensItUnderTheListeningMask() throws Exception {
        AppDriver.signIn("A-8", "13800000008");
        FoPreference.putBoolean("is_guide_page_fisrt", false);
        AppDriver d = new AppDriver();
        IjiazuActivity.instance = null;   // a fresh process: the main screen is not created yet
        // and no backend stand-in: an earlier class's stopped one left its port as the host, where
        // the main screen's requests are refused and retried, each retry's sleep (loopj, 1.5 s)
        // moving the looper's clock on at once, past the session's 15 s of silence
        staleApi = System.clearProperty("ijiazu.api");
        VoiceTestSupport.start();
        WakeUpAction.getWakeUpAction().startWakeUp();
        SpeechInput.wake(35);
        d.until(() -> SpeechInput.listening() && VoiceTestSupport.maskShowing());
        assertTrue(d.get(IjiazuActivity.class) != null);
        assertTrue(SpeechInput.listening());
        assertTrue(VoiceTestSupport.maskShowing());
    }
}

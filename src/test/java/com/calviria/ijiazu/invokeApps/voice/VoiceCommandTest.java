/*
 * Drives the app's own cloud commands through the voice test host and watches their effects. The
 * music stream volume, the wake-up listener with its stored status, and the spoken replies are
 * checked in turn. Each check polls with runUntil, so every step waits for the asynchronous
 * handling of the one before it.
 */
package com.calviria.ijiazu.invokeApps.voice;

import static com.calviria.ijiazu.speech.VoiceTestSupport.runUntil;
import static com.calviria.ijiazu.speech.VoiceTestSupport.said;
import static com.calviria.ijiazu.speech.VoiceTestSupport.settle;
import static com.calviria.ijiazu.speech.VoiceTestSupport.speak;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.media.AudioManager;

import com.calviria.ijiazu.speech.VoiceTestSupport;
import com.calviria.ijiazu.util.FoPreference;
import com.iflytek.cloud.SpeechInput;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the app's own commands (the cloud's ijiazu service): volume, wake-up, map operations. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCommandTest {

    @After
    public void finish() {
        VoiceTestSupport.finish();
    }


    /**
     * Wraps an operation name in a cloud result for the ijiazu service and speaks it. The same
     * name is used as the recognised text, so the JSON carries no slots.
     */
    private static void order(VoiceTestSupport.Host host, String op) throws Exception {
        speak(host, "{\"rc\":0,\"service\":\"ijiazu\",\"operation\":\"" + op + "\",\"text\":\"" + op + "\"}");
    }

    @Test
    public void volumeWakeUpAndMapCommands() throws Exception {
        VoiceTestSupport.Host host = VoiceTestSupport.start();
        AudioManager am = (AudioManager) host.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 5 gives a known baseline, so "louder" only needs any value above 5.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        order(host, "ORDER_INCREASE_VOLUME");
        runUntil("louder", () -> am.getStreamVolume(AudioManager.STREAM_MUSIC) > 5);
        order(host, "ORDER_DECREASE_VOLUME");
        // Returning to exactly 5 requires the decrease to undo the increase step for step.
        runUntil("quieter", () -> am.getStreamVolume(AudioManager.STREAM_MUSIC) == 5);

        order(host, "ORDER_WAKEUP_OPEN");
        runUntil("wake-up on", () -> SpeechInput.wakeListening() && FoPreference.getBoolean("wakeup_status", false));
        order(host, "ORDER_WAKEUP_CLOSE");
        runUntil("wake-up off", () -> !FoPreference.getBoolean("wakeup_status", true));
        // Waits a further second before the negative check, so a wake listener that restarted late
        // would still be caught.
        settle(1000);
        assertFalse(SpeechInput.wakeListening());

        // no navigation in front: the map command asks to start navigation first
        order(host, "ORDER_MAP_BIG");
        // The map command is refused with this spoken phrase because no navigation has been
        // started.
        runUntil("refused", () -> said("请先启动导航"));
    }
}

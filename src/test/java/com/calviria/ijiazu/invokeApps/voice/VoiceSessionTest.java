/*
 * Tests the voice session lifecycle through SpeechActionController.Controller and the device voice
 * key. Start brings up listening and the mask. Stop and cancel end both and clear isVoiceHearing.
 * A missing network makes start show and speak a prompt instead of listening. The controller and
 * adapter are singletons whose state lives across calls, and SpeechInput is polled to see whether
 * the recogniser is really listening.
 */
package com.calviria.ijiazu.invokeApps.voice;

import static com.calviria.ijiazu.speech.VoiceTestSupport.debounce;
import static com.calviria.ijiazu.speech.VoiceTestSupport.maskShowing;
import static com.calviria.ijiazu.speech.VoiceTestSupport.runUntil;
import static com.calviria.ijiazu.speech.VoiceTestSupport.said;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.voice.chat.ChatDataController;
import com.calviria.ijiazu.invokeApps.voice.chat.ChatMessage;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.speech.VoiceTestSupport;
import com.iflytek.cloud.SpeechInput;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 1: the speech button or voice key starts (101), stops (102) and cancels (103) a voice session. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSessionTest {

    @After
    public void finish() {
        VoiceTestSupport.finish();
    }


    @Test
    public void startStopCancelAndEmptyResult() throws Exception {
        VoiceTestSupport.Host host = VoiceTestSupport.start();
        // Singleton: the same controller instance receives every command in this test.
        SpeechActionController c = SpeechActionController.getSpeechActionController();

        // Command 101 starts a session. The other arguments stay the same for every call in this
        // file.
        c.Controller(host, 101, 300, null, true);
        runUntil("listening", SpeechInput::listening);
        assertTrue(c.isVoiceHearing);
        assertTrue(maskShowing());

        // Every follow-up command in this file comes after debounce(), including stop (102) and
        // cancel (103).
        debounce();
        c.Controller(host, 102, 300, null, true);
        runUntil("stopped", () -> !SpeechInput.listening() && !maskShowing());
        assertFalse(c.isVoiceHearing);

        debounce();
        c.Controller(host, 101, 300, null, true);
        runUntil("listening again", SpeechInput::listening);
        debounce();
        c.Controller(host, 103, 300, null, true);
        runUntil("cancelled", () -> !SpeechInput.listening() && !maskShowing());
        assertFalse(c.isVoiceHearing);

        // the cloud hands a music phrase it does not serve to the second pass, which finds nothing
        int before = size(ChatDataController.getInstance().getChatList());
        // A music phrase the cloud does not serve: the session should end with only the user's
        // words added to the chat.
        VoiceTestSupport.speak(host, "{\"rc\":0,\"service\":\"music\",\"operation\":\"PLAY\",\"text\":\"播放音乐\"}");
        runUntil("user's words in the chat", () -> size(ChatDataController.getInstance().getChatList()) > before);
        List<ChatMessage> chat = ChatDataController.getInstance().getChatList();
        // The newest chat entry is the user's recognised text, taken from the result's text field.
        assertEquals("播放音乐", chat.get(chat.size() - 1).getMessage());
        assertFalse(c.isVoiceHearing);
        // After the empty second pass, neither the hearing flag nor the mask may remain.
        assertFalse(maskShowing());
    }

    @Test
    public void deviceVoiceKeyStartsAndStopsListening() throws Exception {
        VoiceTestSupport.Host host = VoiceTestSupport.start();
        // The device key adapter is a singleton and must be initialised before singleClick is
        // used.
        VoiceInvokeAdapter key = VoiceInvokeAdapter.getVoiceInvokeAdapter();
        key.initialize(host.getApplication());
        key.singleClick(host.getApplication());
        runUntil("listening", SpeechInput::listening);
        debounce();
        // A second click while listening stops the session rather than starting another.
        key.singleClick(host.getApplication());
        runUntil("stopped", () -> !SpeechInput.listening());
        assertFalse(SpeechActionController.getSpeechActionController().isVoiceHearing);
    }

    @Test
    public void withoutNetworkThePromptIsShownAndSpoken() throws Exception {
        VoiceTestSupport.Host host = VoiceTestSupport.start();
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before start makes Controller take the no-network branch.
        shadowOf(cm).setActiveNetworkInfo(null);
        SpeechActionController.getSpeechActionController().Controller(host, 101, 300, null, true);
        String prompt = host.getString(R.string.no_internet_voice2);
        // The toast is checked right after Controller returns, without polling, so it is shown
        // inside that call.
        assertEquals(prompt, ShadowToast.getTextOfLatestToast());
        runUntil("prompt spoken", () -> said(prompt));
        // The prompt path never starts the recogniser.
        assertFalse(SpeechInput.listening());
    }

    @Test
    public void cancelClosesTheSessionAfterTheNetworkDrops() throws Exception {
        VoiceTestSupport.Host host = VoiceTestSupport.start();
        SpeechActionController c = SpeechActionController.getSpeechActionController();
        c.Controller(host, 101, 300, null, true);
        runUntil("listening", SpeechInput::listening);
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is dropped only after listening has begun, so cancel runs on a live session
        // with no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        debounce();
        c.Controller(host, 103, 300, null, true);
        runUntil("cancelled", () -> !SpeechInput.listening() && !maskShowing());
        assertFalse(c.isVoiceHearing);
    }

    /**
     * Treats a null list as empty, so the count taken before a chat exists is 0.
     */
    private static int size(List<?> l) {
        return l == null ? 0 : l.size();
    }
}

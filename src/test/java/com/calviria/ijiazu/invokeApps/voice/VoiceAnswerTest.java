/*
 * Feeds a recognised question with its answer to the voice host as a JSON result. It checks that
 * the answer is spoken and stored as the last chat entry, directly after the question.
 * VoiceTestSupport.finish tears the voice host down after the test.
 */
package com.calviria.ijiazu.invokeApps.voice;

import static com.calviria.ijiazu.speech.VoiceTestSupport.runUntil;
import static com.calviria.ijiazu.speech.VoiceTestSupport.said;
import static com.calviria.ijiazu.speech.VoiceTestSupport.speak;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calviria.ijiazu.invokeApps.voice.chat.ChatDataController;
import com.calviria.ijiazu.invokeApps.voice.chat.ChatMessage;
import com.calviria.ijiazu.speech.VoiceTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 6: a question's answer is spoken and shown in the chat. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAnswerTest {

    @After
    public void finish() {
        VoiceTestSupport.finish();
    }


    @Test
    public void answerIsSpokenAndShown() throws Exception {
        VoiceTestSupport.Host host = VoiceTestSupport.start();
        // The JSON carries the question in text and the answer in answer.text, and both strings
        // are checked below.
        speak(host, "{\"rc\":0,\"service\":\"openQA\",\"operation\":\"ANSWER\","
                + "\"answer\":{\"text\":\"世界最高的山是珠穆朗玛峰\",\"type\":\"T\"},\"text\":\"世界最高的山是哪座\"}");
        runUntil("answer spoken", () -> said("世界最高的山是珠穆朗玛峰"));
        List<ChatMessage> chat = ChatDataController.getInstance().getChatList();
        ChatMessage last = chat.get(chat.size() - 1);
        assertEquals("世界最高的山是珠穆朗玛峰", last.getMessage());
        // The answer entry's message type is true, and the question is the entry right before it.
        assertTrue(last.getMsgType());
        assertEquals("世界最高的山是哪座", chat.get(chat.size() - 2).getMessage());
    }
}

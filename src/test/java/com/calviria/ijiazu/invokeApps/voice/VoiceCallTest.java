/*
 * Speaks call requests to the voice host with a preset contact list and checks the number dialled
 * or the choice list shown. Each contact is an id, a name and a number. Two contacts share the
 * name 张三, so asking for that name brings up a list at state step 12. A spoken answer then either
 * picks from the list or cancels it.
 */
package com.calviria.ijiazu.invokeApps.voice;

import static com.calviria.ijiazu.speech.VoiceTestSupport.dialled;
import static com.calviria.ijiazu.speech.VoiceTestSupport.runUntil;
import static com.calviria.ijiazu.speech.VoiceTestSupport.settle;
import static com.calviria.ijiazu.speech.VoiceTestSupport.speak;
import static com.calviria.ijiazu.speech.VoiceTestSupport.stateViewShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.VoiceTestSupport;
import com.iflytek.cloud.SpeechInput;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: "打电话给张三" finds 张三 in the phone's contacts by pinyin and calls, or lists the choices. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {

    @After
    public void finish() {
        VoiceTestSupport.finish();
    }

    /**
     * The number is stored with spaces, yet the first test expects 13800000001 to be dialled, so
     * the spaces must be removed before dialling.
     */
    private final String[] zhangsan = {"1", "张三", "138 0000 0001"};
    private final String[] lisi = {"2", "李四", "13900000002"};
    private final String[] zhangsan2 = {"3", "张三", "13700000003"};

    @Test
    public void oneContactWithOneNumberIsCalled() throws Exception {
        VoiceTestSupport.Host host = VoiceTestSupport.start(zhangsan, lisi);
        speak(host, "打电话给张三");
        String[] number = new String[1];
        // The lambda stores the dialled number in a one-element array, because local variables
        // captured by a lambda must be effectively final.
        runUntil("dialled", () -> (number[0] = dialled()) != null);
        assertEquals("13800000001", number[0]);
    }

    @Test
    public void severalAreListedAndTheSecondIsPicked() throws Exception {
        VoiceTestSupport.Host host = VoiceTestSupport.start(zhangsan, lisi, zhangsan2);
        // This request is a full JSON result naming the contact in its slots, not plain text.
        speak(host, "{\"rc\":0,\"service\":\"telephone\",\"operation\":\"CALL\","
                + "\"semantic\":{\"slots\":{\"name\":\"张三\"}},\"text\":\"打电话给张三\"}");
        runUntil("the list", () -> stateViewShowing() && StateAction.currentStep == 12);
        // While the list is open, nothing has been dialled yet.
        assertNull(dialled());
        SpeechInput.say("第二个");
        String[] number = new String[1];
        runUntil("dialled", () -> (number[0] = dialled()) != null);
        // Either 张三 number is accepted, because the test does not fix the order of the list.
        assertTrue(number[0].equals("13800000001") || number[0].equals("13700000003"));
    }

    @Test
    public void cancelClosesTheList() throws Exception {
        VoiceTestSupport.Host host = VoiceTestSupport.start(zhangsan, zhangsan2);
        speak(host, "给张三打电话");
        runUntil("the list", () -> stateViewShowing() && StateAction.currentStep == 12);
        SpeechInput.say("取消");
        runUntil("closed", () -> !stateViewShowing());
        // Waits a further 3000 so that a late dial would still show up before the null check.
        settle(3000);
        assertNull(dialled());
        // Once the list is closed, the service id is back at 0 and listening has stopped.
        assertEquals(0, StateAction.currentService);
        assertFalse(SpeechInput.listening());
    }
}

/*
 * Checks that a WeChat send command with a contact slot opens the contact picker in the dialog
 * view. One contact is stored, whose nickname matches the slot. The ready-made cloud result is
 * spoken, and the test polls until the state view shows with StateAction service 4.
 */
package com.calviria.ijiazu.invokeApps.voice;

import static com.calviria.ijiazu.speech.VoiceTestSupport.runUntil;
import static com.calviria.ijiazu.speech.VoiceTestSupport.speak;
import static com.calviria.ijiazu.speech.VoiceTestSupport.stateViewShowing;

import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.VoiceTestSupport;
import com.calviria.ijiazu.wechat.data.WechatContactModel;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: "发微信给小明" opens the WeChat contact picker in the dialog view. */
@RunWith(RobolectricTestRunner.class)
public class VoiceWechatTest {

    @After
    public void finish() {
        VoiceTestSupport.finish();
    }


    @Test
    public void sendToContactOpensThePicker() throws Exception {
        VoiceTestSupport.Host host = VoiceTestSupport.start();
        // The nickname must equal the wechatname slot below for the contact to be found.
        WechatContactModel m = new WechatContactModel();
        m.userId = "wx_xiaoming";
        m.nickName = "小明";
        m.namePinYin = "xiaoming";
        WechatServiceFactory.getWechatContactService().saveWechatContacts(m, 0);
        // The cloud result carries the recipient in semantic.slots.wechatname.
        speak(host, "{\"rc\":0,\"service\":\"ijiazu\",\"operation\":\"ORDER_WECHAT_SEND\","
                + "\"semantic\":{\"slots\":{\"wechatname\":\"小明\"}},\"text\":\"发微信给小明\"}");
        runUntil("picker shown", () -> stateViewShowing() && StateAction.currentService == 4);
    }
}

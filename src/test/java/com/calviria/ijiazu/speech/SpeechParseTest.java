package com.calviria.ijiazu.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.voice.tools.VoiceTools;
import com.calviria.ijiazu.speech.analyze.SpeechMscAnalyze;
import com.calviria.ijiazu.speech.constant.IflyOperation;
import com.calviria.ijiazu.speech.model.AnswerInfo;
import com.calviria.ijiazu.speech.model.BaseSpeechResult;
import com.calviria.ijiazu.speech.model.ContactInfo;
import com.calviria.ijiazu.speech.model.IjiazuInfo;
import com.calviria.ijiazu.speech.model.WechatInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The parsing rules: the cloud's understanding JSON to a result kind and slots; phrases to targets. */
@RunWith(RobolectricTestRunner.class)
public class SpeechParseTest {

    private BaseSpeechResult parse(String json) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        return SpeechMscAnalyze.getSpeechAnalyze(ctx).dealMscOperation(new JSONObject(json), json);
    }

    @Test
    public void understandingJsonGivesKindAndSlots() throws Exception {
        BaseSpeechResult call = parse("{\"rc\":0,\"service\":\"telephone\",\"operation\":\"CALL\","
                + "\"semantic\":{\"slots\":{\"name\":\"张三\"}},\"text\":\"打电话给张三\"}");
        assertEquals(11, call.getResultType());
        assertEquals(Arrays.asList("张三"), ((ContactInfo) call).getContacts());

        BaseSpeechResult code = parse("{\"rc\":0,\"service\":\"telephone\",\"operation\":\"CALL\","
                + "\"semantic\":{\"slots\":{\"code\":\"10086\"}},\"text\":\"拨打10086\"}");
        assertEquals(Arrays.asList("10086"), ((ContactInfo) code).getNameCode().values().iterator().next());

        BaseSpeechResult home = parse("{\"rc\":0,\"service\":\"ijiazu\",\"operation\":\"ORDER_NAVIHOME\",\"text\":\"回家\"}");
        assertEquals(16, home.getResultType());
        assertEquals(IflyOperation.ORDER_NAVIHOME, ((IjiazuInfo) home).getOperation());

        BaseSpeechResult wx = parse("{\"rc\":0,\"service\":\"ijiazu\",\"operation\":\"ORDER_WECHAT_SEND\","
                + "\"semantic\":{\"slots\":{\"wechatname\":\"小明\"}},\"text\":\"发微信给小明\"}");
        assertEquals(17, wx.getResultType());
        assertEquals("小明", ((WechatInfo) wx).name);

        BaseSpeechResult qa = parse("{\"rc\":0,\"service\":\"openQA\",\"operation\":\"ANSWER\","
                + "\"answer\":{\"text\":\"珠穆朗玛峰\",\"type\":\"T\"},\"text\":\"世界最高的山\"}");
        assertEquals(14, qa.getResultType());
        assertEquals("珠穆朗玛峰", ((AnswerInfo) qa).getAnswer());
    }

    @Test
    public void unknownServiceOrMissingFieldsGiveThePlainResult() throws Exception {
        assertEquals(91, parse("{\"rc\":0,\"service\":\"nosuchservice\",\"operation\":\"X\",\"text\":\"啊\"}").getService());
        assertEquals(91, parse("{\"rc\":0,\"text\":\"啊\"}").getService());
        assertEquals(10, parse("{\"rc\":0,\"service\":\"weather\",\"operation\":\"QUERY\",\"text\":\"天气\"}").getResultType());
    }

    @Test
    public void phrasesGiveTargetNumberAndOkCancel() {
        assertEquals("天安门", VoiceTools.isNaviSceneTarget("导航到天安门"));
        assertEquals("首都机场", VoiceTools.isNaviSceneTarget("我要去首都机场"));
        assertNull(VoiceTools.isNaviSceneTarget("打电话给张三"));
        assertEquals("加油站", VoiceTools.isNeedChangeNearByTarget("导航去加油站"));
        assertNull(VoiceTools.isNeedChangeNearByTarget("导航到天安门"));
        assertEquals("青花瓷", VoiceTools.isMusicSceneTarget("我想听青花瓷"));
        assertNull(VoiceTools.isMusicSceneTarget("播放音乐"));
        assertEquals("青花瓷", VoiceTools.isMusicSceneTarget("播放青花瓷音乐"));

        assertEquals(2, VoiceTools.convertStrToNumber("第二个"));
        assertEquals(1, VoiceTools.convertStrToNumber("第1个"));
        assertEquals(11, VoiceTools.convertStrToNumber("下一页"));
        assertEquals(12, VoiceTools.convertStrToNumber("上一页"));
        assertEquals(-1, VoiceTools.convertStrToNumber("12"));

        assertEquals(1, VoiceTools.getOkCanel(1, "确定"));
        assertEquals(2, VoiceTools.getOkCanel(1, "取消"));
        assertEquals(1, VoiceTools.getOkCanel(2, "开始导航"));
        assertEquals(7, VoiceTools.getOkCanel(5, "忽略"));
        assertEquals(0, VoiceTools.getOkCanel(1, "你好"));
        assertTrue(VoiceTools.isCancel("退出吧"));
        assertFalse(VoiceTools.isCancel(null));
        assertTrue(VoiceTools.isCallScene("电话"));
        assertTrue(VoiceTools.isCallScene("打电话给张三"));
        assertEquals("两", VoiceTools.convertNumber(2));
        assertEquals(3, VoiceTools.getHearOrReply("重听一遍"));
        assertEquals(4, VoiceTools.getHearOrReply("回复他"));
    }
}

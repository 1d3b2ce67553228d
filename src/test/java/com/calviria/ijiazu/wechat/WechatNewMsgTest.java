/*
 * Follows a message WeChat reports into the app. Registering in setUp lets each test queue
 * messages through MMOpenApiCaller and idle the looper to have them reported. In front, the app
 * starts WechatNewMsgActivity with the sender and a prompt, counts the message unread, and on play
 * speaks it and marks it read. Behind, it starts no screen and only speaks an arrival prompt. A
 * voice message that cannot be opened must not stop the next text message from playing.
 */
package com.calviria.ijiazu.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.wechat.auth.WechatAuthController;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;
import com.calviria.ijiazu.wechat.ui.WechatNewMsgActivity;
import com.calviria.ijiazu.wechat.util.MMOpenApiCaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: a message WeChat reports reaches the app: the new-message screen in front, speech behind. */
@RunWith(RobolectricTestRunner.class)
public class WechatNewMsgTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = WechatTestSupport.app(true);
        // Registered before every test, so messages queued in the test are reported to this app.
        WechatAuthController.getInstance().registerMsgListener(app, null);
    }

    @Test
    public void inFrontTheNewMessageScreenAnnouncesAndPlaysIt() throws Exception {
        MMOpenApiCaller.MsgItem item = MMOpenApiCaller.queueTextMsg("wx_u1", "张三", "晚上一起吃饭");
        WechatTestSupport.idle();

        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(WechatNewMsgActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("wx_u1", shown.getStringExtra(WechatNewMsgActivity.USERID));
        // The prompt is built from the sender's nickname, here 张三.
        assertEquals("张三发来微信消息，是否播放？", shown.getStringExtra(WechatNewMsgActivity.PLAYMSG));
        // The message counts as unread until it is played.
        assertEquals(1, WechatServiceFactory.getWechatMsgService().getUnReadMsgCount("wx_u1"));

        WechatNewMsgActivity screen = Robolectric.buildActivity(WechatNewMsgActivity.class, shown).setup().get();
        assertEquals("张三", ((TextView) screen.findViewById(R.id.tv_newmsg_msg)).getText().toString());
        WechatTestSupport.waitFor(() -> WechatTestSupport.spoken().contains("张三发来微信消息，是否播放？"));
        screen.findViewById(R.id.tv_action_play).performClick();
        // MMOpenApiCaller tracks read messages by msgId, so playing is confirmed on WeChat's side
        // before the count is checked.
        WechatTestSupport.waitFor(() -> MMOpenApiCaller.isRead(item.msgId));
        assertTrue(WechatTestSupport.spoken().contains("晚上一起吃饭"));
        assertEquals(0, WechatServiceFactory.getWechatMsgService().getUnReadMsgCount("wx_u1"));
    }

    @Test
    public void behindItSpeaksTheArrivalPerThePlayMode() throws Exception {
        // The app is marked as in the background; app() sets this back to true for the next test.
        BaseActivity.isAppForeground = false;
        // The test sets this play-mode value to get the spoken arrival prompt.
        FoPreference.putInt("wechat_play_mode", 2016022901);
        // A 10-frame AMR file, 200 ms at 20 ms a frame, written into the cache directory.
        MMOpenApiCaller.queueVoiceMsg("wx_u2", "李四", WechatTestSupport.amr(app.getCacheDir() + "/v1.amr", 10).getPath());
        WechatTestSupport.idle();

        // In the background no new-message screen is started.
        assertNull(shadowOf(app).getNextStartedActivity());
        WechatTestSupport.waitFor(() -> WechatTestSupport.spoken().contains("收到李四的微信消息，是否播放？"));
        assertEquals(1, WechatServiceFactory.getWechatMsgService().getUnReadMsgCount("wx_u2"));
    }

    @Test
    public void aVoiceMessageThatCannotBeOpenedDoesNotHoldUpTheNext() throws Exception {
        MMOpenApiCaller.queueVoiceMsg("wx_u3", "王五", WechatTestSupport.amr(app.getCacheDir() + "/v3.amr", 10).getPath());
        MMOpenApiCaller.queueTextMsg("wx_u3", "王五", "我到楼下了");
        WechatTestSupport.idle();

        Intent shown = shadowOf(app).getNextStartedActivity();
        WechatNewMsgActivity screen = Robolectric.buildActivity(WechatNewMsgActivity.class, shown).setup().get();
        // Playing starts with the voice message; the wait passes only if the text behind it is
        // still spoken.
        screen.findViewById(R.id.tv_action_play).performClick();
        WechatTestSupport.waitFor(() -> WechatTestSupport.spoken().contains("我到楼下了"));
    }
}

/*
 * Covers voice replies through WechatReplyController. setUp saves a code and a user token the
 * server marks valid, registers the listener and delivers a text from wx_u3 so there is a sender
 * to answer. startRecording sends START, which must open WechatReplyMaskActivity and start
 * VoiceRecorder, then writes AMR data to the recording path. FINISH must upload the file and send
 * its media_id to wx_u3, storing one sent message; CANCEL must leave the server's sent and media
 * stores empty and store nothing.
 */
package com.calviria.ijiazu.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.voice.recorder.AudioFileFunc;
import com.calviria.ijiazu.voice.recorder.VoiceRecorder;
import com.calviria.ijiazu.wechat.auth.WechatAuthController;
import com.calviria.ijiazu.wechat.controller.WechatReplyController;
import com.calviria.ijiazu.wechat.data.WechatConst;
import com.calviria.ijiazu.wechat.data.WechatMsgModel;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;
import com.calviria.ijiazu.wechat.ui.WechatReplyMaskActivity;
import com.calviria.ijiazu.wechat.util.MMOpenApiCaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import stubs.server.ApiServer;
import stubs.server.WechatEndpoints;

/** Job 4: a voice reply is recorded, uploaded to WeChat and sent to the sender; cancel sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class WechatReplyTest {
    private Application app;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        app = WechatTestSupport.app(true);
        server = ApiServer.current();
        // External storage reads as mounted for the recording and upload steps.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // logged in: an auth code and the user's access token the app's server gave
        String code = WechatEndpoints.issueCode(server);
        long now = System.currentTimeMillis();
        // The server's token map decides which access tokens it accepts.
        WechatEndpoints.tokens(server).put("usertoken1", "valid");
        FoPreference.putString("wechat_code_key", "{\"path\":\"" + code + "\",\"size\":" + now + "}");
        FoPreference.putString("wechat_access_token_key", "{\"path\":\"usertoken1\",\"startTime\":" + now + ",\"endTime\":" + now + "}");
        WechatAuthController.getInstance().registerMsgListener(app, null);
        MMOpenApiCaller.queueTextMsg("wx_u3", "王五", "在哪");
        WechatTestSupport.idle();
        // Drops the new-message screen the text started, so startRecording sees the mask activity
        // next.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void startRecording() throws Exception {
        WechatReplyController.getWechatReplyController().replyMsgController(WechatConst.WECHAT_REPLY_MSG_START, "wx_u3");
        // 300 ms of looper time lets the controller start the mask and the recorder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent mask = shadowOf(app).getNextStartedActivity();
        assertEquals(WechatReplyMaskActivity.class.getName(), mask.getComponent().getClassName());
        assertTrue(VoiceRecorder.getInstance().isRecord());
        // 50 frames of 20 ms give 1 s of AMR data at the path the recorder uses.
        WechatTestSupport.amr(AudioFileFunc.getAMRFilePath(), 50);
        Thread.sleep(1100); // the recorder keeps recordings of more than a second
    }

    private int replies() {
        int n = 0;
        // Only TYPE_MSG_SEND entries count, so the received text 在哪 is left out.
        ArrayList<WechatMsgModel> list = WechatServiceFactory.getWechatMsgService().getWechatMsg("wx_u3");
        for (WechatMsgModel m : list) {
            if (m.msgType == WechatMsgModel.TYPE_MSG_SEND) n++;
        }
        return n;
    }

    @Test
    public void sendUploadsTheRecordingAndSendsItToTheSender() throws Exception {
        startRecording();
        WechatReplyController.getWechatReplyController().replyMsgController(WechatConst.WECHAT_REPLY_MSG_FINISH, "wx_u3");
        WechatTestSupport.waitFor(() -> WechatEndpoints.sent(server).size() == 1);
        assertEquals("wx_u3", WechatEndpoints.sent(server).get(0).get("touser").getAsString());
        String mediaId = WechatEndpoints.sent(server).get(0).get("media_id").getAsString();
        // The uploaded bytes must start with the AMR header amr() writes, showing the recording
        // itself was sent.
        assertTrue(new String(WechatEndpoints.media(server).get(mediaId), "US-ASCII").startsWith("#!AMR"));
        assertEquals(1, replies());
    }

    @Test
    public void cancelSendsNothing() throws Exception {
        startRecording();
        WechatReplyController.getWechatReplyController().replyMsgController(WechatConst.WECHAT_REPLY_MSG_CANCEL, "wx_u3");
        // A short real-time pause and an idle give any upload that was wrongly started time to
        // appear before the stores are checked.
        Thread.sleep(300);
        WechatTestSupport.idle();
        assertEquals(0, WechatEndpoints.sent(server).size());
        assertEquals(0, WechatEndpoints.media(server).size());
        assertEquals(0, replies());
    }
}

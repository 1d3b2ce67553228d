/*
 * Pins down rules the WeChat jobs depend on. isAccessTokenValid returns -2 without a code or with
 * a code over 30 days old, -1 for a token older than about 2 h, and 0 otherwise. Reported messages
 * are stored oldest first and a repeated report adds nothing. getAmrDuration counts 20 ms frames,
 * and an expired media token is fetched again before the upload is retried. saveCode and saveToken
 * write the JSON shapes stored under the code and token keys.
 */
package com.calviria.ijiazu.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.wechat.auth.WechatAuthController;
import com.calviria.ijiazu.wechat.controller.WechatDataApi;
import com.calviria.ijiazu.wechat.data.UserData;
import com.calviria.ijiazu.wechat.data.WechatMsgModel;
import com.calviria.ijiazu.wechat.service.WechatMsgService;
import com.calviria.ijiazu.wechat.service.WechatServiceFactory;
import com.calviria.ijiazu.wechat.util.MMOpenApiCaller;
import com.calviria.ijiazu.wechat.util.WechatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;

import stubs.server.ApiServer;
import stubs.server.WechatEndpoints;

/** Rules the WeChat jobs rest on: token ages, message order and repeats, AMR duration, token retry. */
@RunWith(RobolectricTestRunner.class)
public class WechatRulesTest {

    /**
     * size holds the time the code was saved, which is what its 30-day age is measured from.
     */
    private static void saveCode(long at) {
        FoPreference.putString("wechat_code_key", "{\"path\":\"c1\",\"size\":" + at + "}");
    }

    private static void saveToken(long at) {
        FoPreference.putString("wechat_access_token_key", "{\"path\":\"t1\",\"startTime\":" + at + ",\"endTime\":" + at + "}");
    }

    @Test
    public void tokenAgeStates() throws Exception {
        WechatTestSupport.app(true);
        WechatAuthController auth = WechatAuthController.getInstance();
        long now = System.currentTimeMillis();
        assertEquals(-2, auth.isAccessTokenValid(false));          // no code
        // The L matters: 31 days is 2,678,400,000 ms and 29 days 2,505,600,000 ms, both past int's
        // 2,147,483,647.
        saveCode(now - 31L * 24 * 3600 * 1000);
        assertEquals(-2, auth.isAccessTokenValid(false));          // code older than 30 days
        saveCode(now - 29L * 24 * 3600 * 1000);
        saveToken(now - 2L * 3600 * 1000);
        assertEquals(-1, auth.isAccessTokenValid(false));          // token older than ~2 h
        // A token one minute old is within the limit, returning 0 while the 29-day code still
        // counts as valid.
        saveToken(now - 60L * 1000);
        assertEquals(0, auth.isAccessTokenValid(false));
    }

    @Test
    public void messagesAreStoredInArrivalOrderAndNotTwice() throws Exception {
        Application app = WechatTestSupport.app(true);
        WechatMsgService store = WechatServiceFactory.getWechatMsgService();
        WechatAuthController.getInstance().registerMsgListener(app, null);
        // WeChat holds three messages before it reports them (it hands them newest first)
        MMOpenApiCaller.queueTextMsg("wx_r", "小王", "一");
        MMOpenApiCaller.queueTextMsg("wx_r", "小王", "二");
        MMOpenApiCaller.queueTextMsg("wx_r", "小王", "三");
        WechatTestSupport.idle();
        ArrayList<WechatMsgModel> list = store.getWechatMsg("wx_r");
        assertEquals(3, list.size());
        // Although WeChat hands them over newest first, the store keeps them oldest first: 一 at
        // index 0 and 三 at 2.
        assertEquals("一", list.get(0).content);
        assertEquals("三", list.get(2).content);
        // a repeated report of the same sender brings nothing new
        store.receiveWechatMsg(new UserData("wx_r", 3));
        assertEquals(3, store.getWechatMsg("wx_r").size());
        // WechatDataApi has nothing left to hand out for wx_r, since all three were already taken.
        assertTrue(WechatDataApi.getWechatMsg("wx_r", 3).isEmpty());
    }

    @Test
    public void amrDurationCountsFramesOf20ms() throws Exception {
        Application app = WechatTestSupport.app(true);
        File f = WechatTestSupport.amr(app.getCacheDir() + "/d.amr", 50);
        // 50 frames: 1000 ms, plus the size estimate (1606 - 6) / 650 = 2 taken at the file's end
        assertEquals(1002, WechatUtil.getAmrDuration(f));
        // 1002 ms is expected to come out as 2 seconds.
        assertEquals(2, WechatUtil.getAmrDurationSeconds(f));
    }

    @Test
    public void expiredMediaTokenIsFetchedAgainAndTheUploadRetried() throws Exception {
        Application app = WechatTestSupport.app(true);
        ApiServer server = ApiServer.current();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            long now = System.currentTimeMillis();
            saveCode(now);
            // The user token u1 is valid on the server, while the stored media token m_old is
            // marked expired there.
            FoPreference.putString("wechat_access_token_key", "{\"path\":\"u1\",\"startTime\":" + now + ",\"endTime\":" + now + "}");
            WechatEndpoints.tokens(server).put("u1", "valid");
            WechatEndpoints.tokens(server).put("m_old", "expired");
            FoPreference.putString("wechat_media_token_key", "{\"key\":\"m_old\",\"expireTime\":" + now + "}");
            File voice = WechatTestSupport.amr(app.getCacheDir() + "/r.amr", 5);
            // The sent message must go to this user.
            WechatAuthController.getInstance().setCurrentUserId("wx_t");
            WechatAuthController.getInstance().uploadMediaFileAndSendMsg(voice.getPath());
            WechatTestSupport.waitFor(() -> WechatEndpoints.sent(server).size() == 1);
            // The stored media token must have been replaced, and only one file may reach the
            // media store, so the attempt with m_old stored nothing.
            assertTrue(!FoPreference.getString("wechat_media_token_key").contains("m_old"));
            assertEquals(1, WechatEndpoints.media(server).size());
        } finally {
            server.stop();
        }
    }
}

package com.calviria.ijiazu.wechat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.wechat.auth.WechatAuthController;
import com.calviria.ijiazu.wechat.data.WechatMsgModel;
import com.calviria.ijiazu.wechat.ui.WechatMsgActivity;
import com.calviria.ijiazu.wechat.util.MMOpenApiCaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 5: the chat screen lists one contact's messages in order and plays the unread ones. */
@RunWith(RobolectricTestRunner.class)
public class WechatChatTest {

    @Test
    public void listsTheContactsMessagesInOrderAndPlaysThem() throws Exception {
        Application app = WechatTestSupport.app(true);
        WechatAuthController.getInstance().registerMsgListener(app, null);
        MMOpenApiCaller.MsgItem first = MMOpenApiCaller.queueTextMsg("wx_u4", "赵六", "第一条");
        WechatTestSupport.idle();
        MMOpenApiCaller.MsgItem second = MMOpenApiCaller.queueTextMsg("wx_u4", "赵六", "第二条");
        WechatTestSupport.idle();
        shadowOf(app).clearNextStartedActivities();

        Intent open = new Intent(app, WechatMsgActivity.class)
                .putExtra(WechatMsgActivity.UID, "wx_u4").putExtra(WechatMsgActivity.UNAME, "赵六");
        WechatMsgActivity chat = Robolectric.buildActivity(WechatMsgActivity.class, open).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.lv_wechat_msgs);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("第一条", ((WechatMsgModel) list.getAdapter().getItem(0)).content);
        assertEquals("第二条", ((WechatMsgModel) list.getAdapter().getItem(1)).content);

        WechatTestSupport.waitFor(() -> MMOpenApiCaller.isRead(first.msgId) && MMOpenApiCaller.isRead(second.msgId));
    }

    @Test
    public void openChatShownAgainForAnotherContactListsThatContactsMessages() throws Exception {
        Application app = WechatTestSupport.app(true);
        WechatAuthController.getInstance().registerMsgListener(app, null);
        MMOpenApiCaller.queueTextMsg("wx_u4", "赵六", "给赵六的");
        WechatTestSupport.idle();
        MMOpenApiCaller.queueTextMsg("wx_u5", "钱七", "给钱七的");
        WechatTestSupport.idle();

        Intent open = new Intent(app, WechatMsgActivity.class)
                .putExtra(WechatMsgActivity.UID, "wx_u4").putExtra(WechatMsgActivity.UNAME, "赵六");
        ActivityController<WechatMsgActivity> screen = Robolectric.buildActivity(WechatMsgActivity.class, open).setup();
        // the screen is already up when the chat with another contact is opened onto it
        screen.newIntent(new Intent(app, WechatMsgActivity.class)
                .putExtra(WechatMsgActivity.UID, "wx_u5").putExtra(WechatMsgActivity.UNAME, "钱七"));
        WechatMsgActivity chat = screen.get();
        assertEquals("钱七", ((TextView) chat.findViewById(R.id.tv_header_title)).getText().toString());
        ListView list = (ListView) chat.findViewById(R.id.lv_wechat_msgs);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("给钱七的", ((WechatMsgModel) list.getAdapter().getItem(0)).content);
    }
}

/*
 * Checks the WeChat contact list from two sides. Messages queued through MMOpenApiCaller, once the
 * listener is registered and the looper idled, must show up as contacts with unread counts on
 * WechatContactsActivity and in the WechatContactsView picker. Contacts the ApiServer holds under
 * an account ID must reach the WechatContact table through
 * WechatContactDaoImpl.loadWechatContactInfoFromServer, and deleted ones must be kept out of the
 * list. Each test starts from WechatTestSupport.app, which empties the contact and record tables
 * and the in-memory chat table, and stops the server in finally even when an assertion fails.
 */
package com.calviria.ijiazu.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.db.DBFactory;
import com.calviria.ijiazu.db.entity.WechatContact;
import com.calviria.ijiazu.wechat.auth.WechatAuthController;
import com.calviria.ijiazu.wechat.dao.WechatContactDaoImpl;
import com.calviria.ijiazu.wechat.data.WechatContactModel;
import com.calviria.ijiazu.wechat.ui.WechatContactsActivity;
import com.calviria.ijiazu.wechat.ui.view.WechatContactsView;
import com.calviria.ijiazu.wechat.util.MMOpenApiCaller;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.ApiServer;
import stubs.server.WechatEndpoints;

/** Job 6: contacts with their unread counts on the contacts screen and the voice-scene picker; server sync. */
@RunWith(RobolectricTestRunner.class)
public class WechatContactsTest {

    @Test
    public void contactsScreenAndPickerListSendersWithUnreadCounts() throws Exception {
        Application app = WechatTestSupport.app(true);
        ApiServer server = ApiServer.current();
        try {
            // A null callback skips the Boolean result that WechatListenerTest collects;
            // registration has to come before the messages are queued.
            WechatAuthController.getInstance().registerMsgListener(app, null);
            MMOpenApiCaller.queueTextMsg("wx_a", "阿明", "一");
            // Two messages from wx_b and one from wx_a: the list is expected to hold 2 rows, one
            // per sender, with counts 1 and 2.
            MMOpenApiCaller.queueTextMsg("wx_b", "阿红", "二");
            MMOpenApiCaller.queueTextMsg("wx_b", "阿红", "三");
            // Running the main looper lets the queued messages be reported and stored before the
            // screen reads them.
            WechatTestSupport.idle();

            WechatContactsActivity screen = Robolectric.buildActivity(WechatContactsActivity.class).setup().get();
            ListView list = (ListView) screen.findViewById(R.id.lv_wechat_contacts);
            assertEquals(2, list.getAdapter().getCount());
            // Rows are keyed by the shown nickname, so the assertions do not depend on the order
            // the adapter gives.
            Map<String, String> counts = new LinkedHashMap<String, String>();
            for (int i = 0; i < 2; i++) {
                // A null convertView makes the adapter build a new row for each position.
                View row = list.getAdapter().getView(i, null, list);
                counts.put(((TextView) row.findViewById(R.id.tv_contact)).getText().toString(),
                        ((TextView) row.findViewById(R.id.tv_msgCount)).getText().toString());
            }
            assertEquals("1", counts.get("阿明"));
            assertEquals("2", counts.get("阿红"));

            // Only the first picker item's name is checked for being non-empty, not which contact
            // it shows.
            WechatContactsView picker = new WechatContactsView(screen);
            TextView name = (TextView) picker.findViewById(R.id.itemview1).findViewById(R.id.tv_wechat_username);
            assertTrue(name.getText().length() > 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void contactSyncStoresTheServersContactsInTheTable() throws Exception {
        WechatTestSupport.app(true);
        ApiServer server = ApiServer.current();
        try {
            // The JSON uses the field names the contacts endpoint serves; UpdateTime and AddTime
            // 1000 are far in the past.
            JsonObject c = new JsonObject();
            c.addProperty("WeChatUID", "wx_srv");
            c.addProperty("WeChatNickName", "老周");
            c.addProperty("UpdateTime", 1000L);
            c.addProperty("AddTime", 1000L);
            Map<String, JsonObject> mine = new LinkedHashMap<String, JsonObject>();
            mine.put("wx_srv", c);
            // The outer map is keyed by account ID and the inner one by WeChat UID; aid-1 is the
            // account app() saves.
            WechatEndpoints.contacts(server).put("aid-1", mine);

            WechatContactDaoImpl.loadWechatContactInfoFromServer("aid-1");
            // The sync result is polled, so the test gives up after waitFor's 10 s limit rather
            // than hanging.
            WechatTestSupport.waitFor(() -> WechatContactDaoImpl.selectWechatContactByUidFormDB("wx_srv") != null);
            assertEquals("老周", WechatContactDaoImpl.selectWechatContactByUidFormDB("wx_srv").nickName);
            // Searching the raw table on the uid column checks that the sync wrote exactly one row
            // for the contact.
            List<WechatContact> rows = DBFactory.getDBTool(DBFactory.WechatContact).search("uid", "wx_srv", null);
            assertEquals(1, rows.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void contactDeletedOnTheServerLeavesTheList() throws Exception {
        WechatTestSupport.app(true);
        ApiServer server = ApiServer.current();
        try {
            JsonObject c = new JsonObject();
            c.addProperty("WeChatUID", "wx_del");
            c.addProperty("WeChatNickName", "老王");
            c.addProperty("UpdateTime", 1000L);
            Map<String, JsonObject> mine = new LinkedHashMap<String, JsonObject>();
            mine.put("wx_del", c);
            WechatEndpoints.contacts(server).put("aid-1", mine);
            WechatContactDaoImpl.loadWechatContactInfoFromServer("aid-1");
            WechatTestSupport.waitFor(() -> WechatContactDaoImpl.selectWechatContactFormDB() != null);

            // The same JsonObject is still in the server's map, so the next sync serves DeleteFlag
            // 1 and an UpdateTime a minute past now, later than the stored 1000.
            c.addProperty("DeleteFlag", 1);
            c.addProperty("UpdateTime", System.currentTimeMillis() + 60000L);
            WechatContactDaoImpl.loadWechatContactInfoFromServer("aid-1");
            // The test passes only once the selected list is empty, i.e. the deleted contact has
            // left it.
            WechatTestSupport.waitFor(() -> WechatContactDaoImpl.selectWechatContactFormDB().isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void contactSyncLeavesOutAContactTheServerMarksDeleted() throws Exception {
        WechatTestSupport.app(true);
        ApiServer server = ApiServer.current();
        try {
            Map<String, JsonObject> mine = new LinkedHashMap<String, JsonObject>();
            for (String uid : new String[] {"wx_here", "wx_gone"}) {
                JsonObject c = new JsonObject();
                c.addProperty("WeChatUID", uid);
                c.addProperty("WeChatNickName", uid);
                c.addProperty("UpdateTime", 1000L);
                c.addProperty("AddTime", 1000L);
                // Only wx_gone carries DeleteFlag 1.
                c.addProperty("DeleteFlag", uid.equals("wx_gone") ? 1 : 0);
                mine.put(uid, c);
            }
            WechatEndpoints.contacts(server).put("aid-2", mine);

            WechatContactDaoImpl.loadWechatContactInfoFromServer("aid-2");
            // The wait is on wx_gone's own row: the deleted contact is still written to the table,
            // and its presence shows that the sync has finished before the list is checked.
            WechatTestSupport.waitFor(() -> WechatContactDaoImpl.selectWechatContactByUidFormDB("wx_gone") != null);
            assertTrue(listed("wx_here"));
            assertFalse(listed("wx_gone"));
        } finally {
            server.stop();
        }
    }

    /**
     * Scans the models initWechatContactFromDB builds and matches on userId, so a contact stored
     * but filtered out of the list reads as not listed.
     */
    private static boolean listed(String uid) {
        for (WechatContactModel m : WechatContactDaoImpl.initWechatContactFromDB()) {
            if (uid.equals(m.userId)) return true;
        }
        return false;
    }
}

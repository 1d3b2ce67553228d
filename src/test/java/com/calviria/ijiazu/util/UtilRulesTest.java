/*
 * Pins down the rules the util code relies on. PreferenceUtil and FoPreference share one store,
 * and FoPreference has fixed defaults and ignores empty strings. FoHttpRequest.doHttpPost delivers
 * JSON to the local ApiServer and reports failures. The Record and CrashLog tables are reached
 * through DBFactory, ICloudConfigInfo is packed into and out of ICloudConfigPost, and the hour
 * ranges of hint messages are checked. Every test starts from UtilTestSupport.app() and a freshly
 * started server with emptied tables.
 */
package com.calviria.ijiazu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calviria.ijiazu.accountmgr.data.FeedBackInfo;
import com.calviria.ijiazu.db.DBFactory;
import com.calviria.ijiazu.db.InfBaseDB;
import com.calviria.ijiazu.db.entity.CrashLog;
import com.calviria.ijiazu.db.entity.Record;
import com.calviria.ijiazu.util.config.data.ICloudConfigInfo;
import com.calviria.ijiazu.util.config.data.ICloudConfigPost;
import com.calviria.ijiazu.util.data.HineMessageInfo;
import com.calviria.ijiazu.util.http.FoHttpRequest;
import com.calviria.ijiazu.util.http.HttpAsyncResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.ApiServer;
import stubs.server.UtilEndpoints;

/** Rules the util jobs rest on: shared preferences, the signed API post, the tables, packing. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        UtilTestSupport.app();
        server = UtilTestSupport.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void keysWrittenByEitherPreferenceHelperAreReadByTheOther() {
        // Each helper reads what the other wrote, for both strings and ints, so the two share one
        // key space.
        PreferenceUtil.putString("home", "{\"name\":\"家\"}");
        assertEquals("{\"name\":\"家\"}", FoPreference.getString("home"));
        FoPreference.putInt("telephone_select", 3);
        assertEquals(3, PreferenceUtil.getInt("telephone_select"));
    }

    @Test
    public void preferenceDefaultsAndEmptyWrites() {
        FoPreference.putString("city", "北京");
        // Writing an empty string does not overwrite the key: "北京" is still read back. Only
        // removeString makes getString return null.
        FoPreference.putString("city", "");
        assertEquals("北京", FoPreference.getString("city"));
        FoPreference.removeString("city");
        assertNull(FoPreference.getString("city"));
        // A missing key gives -1 for int and long and 0 for double. A key holding text also reads
        // as -1 through getInt rather than throwing.
        assertEquals(-1, FoPreference.getInt("nothing"));
        assertEquals(-1L, FoPreference.getLong("nothing"));
        assertEquals(0, FoPreference.getDouble("nothing"), 0);
        FoPreference.putDouble("lat", 39.9);
        assertEquals(39.9, FoPreference.getDouble("lat"), 0);
        FoPreference.putString("x", "text");
        assertEquals(-1, FoPreference.getInt("x"));
    }

    /**
     * The callback arrives through the main looper, so the response is parked in an
     * AtomicReference while waitFor idles the looper, with a ten-second limit.
     */
    private HttpAsyncResponse post(String uri, Object body) throws Exception {
        AtomicReference<HttpAsyncResponse> got = new AtomicReference<HttpAsyncResponse>();
        FoHttpRequest.doHttpPost(uri, body, got::set);
        UtilTestSupport.waitFor(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void postSendsSignedJsonToTheConfiguredHost() throws Exception {
        FeedBackInfo info = new FeedBackInfo();
        info.Content = "导航声音太小";
        HttpAsyncResponse resp = post("/mapi/feedback/", info);
        assertTrue(resp.isSuccess());
        // isSuccess is true although the body carries ErrCode 9, so it reports the HTTP exchange,
        // and the server's code must be read from getValue.
        assertTrue(resp.getValue().contains("\"ErrCode\":9"));
        assertEquals("导航声音太小", UtilEndpoints.feedbacks(server).get(0).get("Content").getAsString());
    }

    @Test
    public void serverErrorGivesAFailedResponse() throws Exception {
        // A route that throws makes the server fail the request. The caller must still get a
        // response, marked unsuccessful, or post would time out.
        server.route("/mapi/feedback/", r -> {
            throw new IllegalStateException("down");
        });
        HttpAsyncResponse resp = post("/mapi/feedback/", new FeedBackInfo());
        assertFalse(resp.isSuccess());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recordsAreFoundByTheirExactKey() {
        InfBaseDB db = DBFactory.getDBTool(DBFactory.Record);
        // The key contains quotes and an OR clause and must be matched literally. Exactly one row
        // is found for it, and none for the plain prefix "home".
        Record home = new Record(null, "home' OR '1'='1", "A");
        db.addOrUpdate(home);
        db.addOrUpdate(new Record(null, "company", "B"));
        assertEquals(1, db.search("home' OR '1'='1", null).size());
        assertTrue(db.search("home", null).isEmpty());

        // After update the same key returns value "C". del by id returns true, leaving only the
        // "company" row for a search with no key.
        home.setValue("C");
        db.update(home);
        List<Record> found = db.search("home' OR '1'='1", null);
        assertEquals("C", found.get(0).getValue());
        assertTrue(db.del(found.get(0).getId()));
        assertEquals(1, db.search(null, null).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void crashLogsKeepTheFeedbackText() {
        InfBaseDB db = DBFactory.getDBTool(DBFactory.CrashLog);
        FeedBackInfo info = new FeedBackInfo();
        info.Content = "trace";
        // add returns a positive row id for a FeedBackInfo and -1 for any other object. The stored
        // row's text is the feedback Content.
        long id = db.add(info);
        assertTrue(id > 0);
        assertEquals(-1, db.add("not feedback"));
        List<CrashLog> rows = db.search(null, null);
        assertEquals("trace", rows.get(0).getText());
    }

    @Test
    public void cloudSettingsSurvivePackingAndUnpacking() throws Exception {
        ICloudConfigInfo info = new ICloudConfigInfo();
        info.MUSIC_INDEX = "2";
        info.WIFI_CONFIG = true;
        ICloudConfigPost post = new ICloudConfigPost();
        // compressStr stores the packed JSON in Setting, and getCloudConfigInfo unpacks it with
        // both fields intact. When Setting holds text that was never packed, getCloudConfigInfo
        // returns null.
        post.compressStr(info.toJSONString(info));
        ICloudConfigInfo back = post.getCloudConfigInfo();
        assertEquals("2", back.MUSIC_INDEX);
        assertTrue(back.WIFI_CONFIG);
        post.Setting = "not packed";
        assertNull(post.getCloudConfigInfo());
    }

    @Test
    public void hintHoursAreInclusiveAndBadRangesMeanAllDay() {
        HineMessageInfo.MessageInfo m = new HineMessageInfo().new MessageInfo();
        // Both bounds are inclusive: 8 and 20 are in, 21 is out. A range whose ends are not
        // numbers counts as covering every hour, so 3 is in for "早-晚".
        m.TimeInterval = "8-20";
        assertTrue(m.isInTimeInterval(8));
        assertTrue(m.isInTimeInterval(20));
        assertFalse(m.isInTimeInterval(21));
        m.TimeInterval = "早-晚";
        assertTrue(m.isInTimeInterval(3));
    }
}

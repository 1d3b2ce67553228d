/*
 * Checks that HineMessageCenter fetches the hint set from the server, keeps it cached, and that
 * getPlayerTxt picks a hint for a car event by the current hour and the cached weather. Each test
 * registers hints on the local ApiServer through UtilEndpoints. It then calls fetch(), which
 * triggers getServerInfo and polls readHineMessage until the new set is visible, and sets weather
 * with saveWeatherData before asking for text. The center is a singleton, so its cached set
 * outlives a test, and setUp removes it before every test.
 */
package com.calviria.ijiazu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.calviria.ijiazu.util.data.HineMessageInfo;
import com.calviria.ijiazu.weather.data.WeatherData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.ApiServer;
import stubs.server.UtilEndpoints;

/** Job 4: the hint set from /mapi/topys/find/ is cached and a hint picked by hour and weather. */
@RunWith(RobolectricTestRunner.class)
public class HintMessageTest {
    private ApiServer server;
    /**
     * Shared singleton: the cached hint set and saved weather stay in it between tests unless
     * setUp clears them.
     */
    private final HineMessageCenter center = HineMessageCenter.getInstance();
    private String now;
    private String notNow;

    @Before
    public void setUp() throws Exception {
        UtilTestSupport.app();
        server = UtilTestSupport.server();
        HineMessageCenter.removeHineMessage();
        // The two ranges are picked from the clock so that one hint is always inside and one
        // always outside the current hour. For example, at 15:00 morning is false, so now is
        // "12-23" and notNow is "0-11".
        boolean morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
        now = morning ? "0-11" : "12-23";
        notNow = morning ? "12-23" : "0-11";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void weather(String w) {
        WeatherData data = new WeatherData();
        data.Weather = w;
        center.saveWeatherData(data);
    }

    /**
     * Waits until a set exists and, if one was already cached, until its hint count differs from
     * the earlier one. A refetch must therefore change the number of hints, or waitFor runs into
     * its ten-second limit.
     */
    private void fetch() throws Exception {
        HineMessageInfo before = center.readHineMessage();
        center.getServerInfo();
        UtilTestSupport.waitFor(() -> center.readHineMessage() != null
                && (before == null || center.readHineMessage().Topys.length != before.Topys.length));
    }

    @Test
    public void fetchedHintsArePickedByHourAndWeather() throws Exception {
        // Four hints are registered. Two are boarding hints passed 0: one inside the current hours
        // and one outside them. A third is a boarding hint passed 2, which the assertions below
        // show is chosen when the weather mentions rain. The last is an alighting hint.
        UtilEndpoints.addTopy(server, "欢迎上车", HineMessageCenter.GETON_CAR, 0, now);
        UtilEndpoints.addTopy(server, "晚安", HineMessageCenter.GETON_CAR, 0, notNow);
        UtilEndpoints.addTopy(server, "今天下雨，慢点开", HineMessageCenter.GETON_CAR, 2, now);
        UtilEndpoints.addTopy(server, "一路顺风", HineMessageCenter.GETOFF_CAR, 0, now);
        fetch();
        // All four are cached, including the out-of-hours one; the hour filter is applied only
        // when a hint is picked.
        assertEquals(4, center.readHineMessage().Topys.length);

        // Both "小雨" and "晴转中雨" select the hint passed 2, so a rain word anywhere in the
        // description counts, even after 转. "晴" falls back to the hint passed 0, and the
        // out-of-hours "晚安" is never chosen.
        weather("小雨");
        assertEquals("今天下雨，慢点开", center.getPlayerTxt(HineMessageCenter.GETON_CAR));
        weather("晴转中雨");
        assertEquals("今天下雨，慢点开", center.getPlayerTxt(HineMessageCenter.GETON_CAR));
        weather("晴");
        assertEquals("欢迎上车", center.getPlayerTxt(HineMessageCenter.GETON_CAR));
        assertEquals("一路顺风", center.getPlayerTxt(HineMessageCenter.GETOFF_CAR));
    }

    @Test
    public void withoutCachedWeatherTheNeutralListIsUsed() throws Exception {
        UtilEndpoints.addTopy(server, "欢迎上车", HineMessageCenter.GETON_CAR, 0, now);
        UtilEndpoints.addTopy(server, "今天下雨，慢点开", HineMessageCenter.GETON_CAR, 2, now);
        fetch();
        // Deleting the WEATHER_DATA preference leaves no cached weather, and getPlayerTxt then
        // uses the hints passed 0 rather than the rain hint.
        FoPreference.removeString("WEATHER_DATA");
        assertEquals("欢迎上车", center.getPlayerTxt(HineMessageCenter.GETON_CAR));
    }

    @Test
    public void failedFetchKeepsTheOldSet() throws Exception {
        UtilEndpoints.addTopy(server, "欢迎上车", HineMessageCenter.GETON_CAR, 0, now);
        fetch();
        AtomicInteger asked = new AtomicInteger();
        // Reroutes the endpoint to answer ErrCode 5 with an empty Topys array and count how often
        // it is asked.
        server.route("/mapi/topys/find/", r -> {
            asked.incrementAndGet();
            return "{\"ErrCode\":5,\"Info\":\"busy\",\"Topys\":[]}";
        });
        center.getServerInfo();
        UtilTestSupport.waitFor(() -> asked.get() == 1);
        // waitFor only proves the request reached the server. settle gives its answer time to be
        // handled, so the checks below see the state after the failed reply.
        UtilTestSupport.settle();
        assertEquals(1, center.readHineMessage().Topys.length);
        assertEquals("欢迎上车", center.getPlayerTxt(HineMessageCenter.GETON_CAR));
    }

    @Test
    public void noHintOutsideItsHoursOrWithoutASet() throws Exception {
        // With no set cached, the result is null. With a set holding only an out-of-hours hint, it
        // is also null, rather than any hint being returned.
        assertNull(center.getPlayerTxt(HineMessageCenter.GETON_CAR));
        UtilEndpoints.addTopy(server, "晚安", HineMessageCenter.GETON_CAR, 0, notNow);
        fetch();
        assertNotNull(center.readHineMessage());
        assertNull(center.getPlayerTxt(HineMessageCenter.GETON_CAR));
    }
}

/*
 * Tests SearchWeather and WeatherFetcher, which fetch a city's weather from the local ApiServer
 * and report to a Handler. Success sends what 1 with a WeatherData, and an unknown city sends what
 * 2 with a null obj. A successful result is also kept and can be read through
 * HineMessageCenter.readWeatherData. The tests also check that the main IjiazuActivity shows
 * temperature and icon after a simulated GPS fix, and how WeatherUtil maps descriptions to icons.
 * Set-up comes from AccountTestSupport, with IjiazuApp as the application.
 */
package com.calviria.ijiazu.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.AccountTestSupport;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.util.HineMessageCenter;
import com.calviria.ijiazu.util.PreferenceUtil;
import com.calviria.ijiazu.weather.data.WeatherData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

/** Job 7: the city's weather is fetched and cached; an unknown city gives the error message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IjiazuApp.class)
public class WeatherTest {
    private ApiServer server;
    /**
     * Messages are copied with Message.obtain because the looper recycles the original once
     * handleMessage returns.
     */
    private final List<Message> got = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            got.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.app();
        server = AccountTestSupport.server();
        // The static flag is reset so the main-screen test proves it was set during that test.
        IjiazuActivity.isWeatherGot = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theCitysWeatherIsFetchedCachedAndHasItsIcon() throws Exception {
        new SearchWeather(handler).startGetWeather("北京市");
        AccountTestSupport.waitFor(() -> !got.isEmpty());
        // The request names "北京市", but the result's City is "北京", without 市. Temperature is an
        // int, here -2.
        assertEquals(1, got.get(0).what);
        WeatherData w = (WeatherData) got.get(0).obj;
        assertEquals("北京", w.City);
        assertEquals("晴", w.Weather);
        assertEquals(-2, w.Temperature);
        assertEquals("北京", HineMessageCenter.getInstance().readWeatherData().City);
        assertEquals(R.drawable.weather_qing, WeatherUtil.getWeatherIconId(w.Weather));
    }

    @Test
    public void theMainScreenShowsTheLocatedCitysWeather() throws Exception {
        // A signed-in account and a GPS fix at the given coordinates are set before the activity
        // is built, so it has a location to look weather up for.
        AccountTestSupport.loggedIn(server);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        IjiazuActivity main = Robolectric.buildActivity(IjiazuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView temp = (TextView) main.findViewById(R.id.weather_temperature);
        // The temperature is shown as the number followed by ℃, so -2 becomes "-2℃"; it is polled
        // because the HTTP answer arrives later.
        AccountTestSupport.waitFor(() -> "-2℃".equals(temp.getText().toString()));
        ImageView icon = (ImageView) main.findViewById(R.id.weather_icon);
        assertEquals(R.drawable.weather_qing, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(IjiazuActivity.isWeatherGot);
        main.finish();
    }

    @Test
    public void withoutACityTheStoredOneIsAsked() throws Exception {
        PreferenceUtil.putString("city", "上海");
        // With a null city, the "city" preference is used, and the server answers 多云 for 上海.
        new WeatherFetcher(handler).startGetWeather(null);
        AccountTestSupport.waitFor(() -> !got.isEmpty());
        assertEquals("多云", ((WeatherData) got.get(0).obj).Weather);
    }

    @Test
    public void anUnknownCityGivesTheErrorPath() throws Exception {
        new SearchWeather(handler).startGetWeather("火星");
        AccountTestSupport.waitFor(() -> !got.isEmpty());
        // An unknown city yields what 2 and no data object.
        assertEquals(2, got.get(0).what);
        assertNull(got.get(0).obj);
    }

    @Test
    public void iconsFollowTheDescription() {
        assertEquals(R.drawable.weather_duoyun, WeatherUtil.getWeatherIconId("多云"));
        assertEquals(R.drawable.weather_leizhenyu, WeatherUtil.getWeatherIconId("雷阵雨"));
        assertEquals(R.drawable.weather_baoyu, WeatherUtil.getWeatherIconId("大暴雨"));
        assertEquals(R.drawable.weather_wumai, WeatherUtil.getWeatherIconId("霾"));
        // compound: the part before 转 decides
        assertEquals(R.drawable.weather_yin, WeatherUtil.getWeatherIconId("阴转小雨"));
        assertEquals(R.drawable.weather_daxue, WeatherUtil.getWeatherIconId("大雪转晴"));
        // A description with no known icon gives -1, while an empty one gives the day or night
        // icon according to isDaytime.
        assertEquals(-1, WeatherUtil.getWeatherIconId("龙卷风"));
        int empty = WeatherUtil.getWeatherIconId("");
        assertEquals(WeatherUtil.isDaytime() ? R.drawable.day : R.drawable.night, empty);
    }
}

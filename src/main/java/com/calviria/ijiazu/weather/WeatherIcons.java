/*
 * Maps a weather description string to the drawable resource id of its icon. getIconId returns a
 * day or night icon for empty text. Otherwise it tests the text against a chain of literal lists,
 * and if none matches it falls back to checkSingleWeatherIcon, which searches the text for single
 * keywords instead. In both chains the first matching branch wins, so branch order decides the
 * icon when several could match. The result is -1 when neither chain finds a match.
 */
package com.calviria.ijiazu.weather;

import android.text.format.Time;
import android.util.Log;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.FoUtil;

public class WeatherIcons
{

    private static final String TAG = WeatherIcons.class.getSimpleName();

    /**
     * Returns -1 when the text is non-empty but matches nothing, so callers must check for that
     * before using the result as a resource id.
     */
    public static int getIconId(final String weather)
    {
        Log.d(TAG, "getWeatherIconId :weather " + weather);
        int resId;
        if (FoUtil.isEmpty(weather))
        {
            // When FoUtil.isEmpty reports the text empty, the icon is chosen by the clock through
            // isDaytime.
            if (isDaytime())
                resId = R.drawable.day;
            else
                resId = R.drawable.night;
            Log.d(TAG, "getWeatherIconId :resId " + resId);
            return resId;

        }

        // Look the weather up in the lists of known weather names
        if ("\u6674".indexOf(weather) > -1)
        {
            resId = R.drawable.weather_qing;
        } else if ("\u591a\u4e91".indexOf(weather) > -1)
        {
            resId = R.drawable.weather_duoyun;
        } else if ("\u9634".indexOf(weather) > -1)
        {
            resId = R.drawable.weather_yin;

        } else if ("\u9635\u96e8|\u5c0f\u96e8".indexOf(weather) > -1)
        {
            resId = R.drawable.weather_xiaoyu;

        } else if ("\u96f7\u9635\u96e8".indexOf(weather) > -1)
        {
            resId = R.drawable.weather_leizhenyu;

        } else if ("\u96f7\u9635\u96e8\u4f34\u6709\u51b0\u96f9|\u51bb\u96e8".indexOf(weather) > -1)
        {
            resId = R.drawable.weather_bingbao;
        } else if ("\u96e8\u5939\u96ea".indexOf(weather) > -1)
        {
            resId = R.drawable.weather_yujiaxue;

        } else if ("\u4e2d\u96e8|\u5c0f\u96e8\u8f6c\u4e2d\u96e8".indexOf(weather) > -1)
        {
            resId = R.drawable.weather_zhongyu;

        } else if ("\u5927\u96e8|\u4e2d\u96e8\u8f6c\u5927\u96e8".indexOf(weather) > -1)
        {
            resId = R.drawable.weather_dayu;

        } else if ("\u66b4\u96e8|\u5927\u66b4\u96e8|\u7279\u5927\u66b4\u96e8|\u5927\u96e8\u8f6c\u66b4\u96e8|\u66b4\u96e8\u8f6c\u5927\u66b4\u96e8|\u5927\u66b4\u96e8\u8f6c\u7279\u5927\u66b4\u96e8".indexOf(weather) > -1)
        {
            resId = R.drawable.weather_baoyu;

        } else if ("\u9635\u96ea|\u5c0f\u96ea".indexOf(weather) > -1)
        {
            resId = R.drawable.weather_xiaoxue;
        } else if ("\u4e2d\u96ea|\u5c0f\u96ea\u8f6c\u4e2d\u96ea".indexOf(weather) > -1)
        {
            resId = R.drawable.weather_zhongxue;

        } else if ("\u5927\u96ea|\u4e2d\u96ea\u8f6c\u5927\u96ea".indexOf(weather) > -1)
        {
            resId = R.drawable.weather_daxue;

        } else if ("\u66b4\u96ea|\u5927\u96ea\u8f6c\u66b4\u96ea".indexOf(weather) > -1)
        {
            resId = R.drawable.weather_baoxue;

        } else if ("\u96fe".indexOf(weather) > -1)
        {
            resId = R.drawable.weather_wu;
        } else if ("\u6c99\u5c18\u66b4|\u6d6e\u5c18|\u626c\u6c99|\u5f3a\u6c99\u5c18\u66b4".indexOf(weather) > -1)
        {
            resId = R.drawable.weather_shachen;

        } else if ("\u973e".indexOf(weather) > -1)
        {
            resId = R.drawable.weather_wumai;
        } else
        {
            resId = -1;
        }

        // resId is -1 here only when the weather text is not a substring of any literal above.
        // Each test is literal.indexOf(weather), so the whole text must appear inside one list
        // string. Any text longer than every list, for example one with extra words, falls through
        // to the keyword search.
        if (resId == -1)
        {
            resId = checkSingleWeatherIcon(weather);
        }

        Log.d(TAG, "getWeatherIconId :resId " + resId);
        return resId;

    }

    /**
     * Day runs from 6:00 to 17:59 in the device's time zone: hour 5 gives night, hour 6 gives day
     * and hour 18 gives night.
     */
    public static boolean isDaytime()
    {
        Time t = new Time();
        t.setToNow();

        return (t.hour > 5 && t.hour < 18);
    }

    private static int checkSingleWeatherIcon(String weather)
    {
        Log.d(TAG, "getWeatherIconId :checkSingleWeather " + weather);
        int resId = -1;

        // Empty text returns -1 without any search.
        if (FoUtil.isEmpty(weather))
        {
            Log.d(TAG, "checkSingleWeather :resId " + resId);
            return resId;
        }

        // Only the part before "转" is checked
        int flag = weather.indexOf("转");
        // Text from the first "转" onward is dropped: for "A转B" only "A" is searched, so the icon
        // follows the part before it.
        if (flag > -1)
        {
            weather = weather.substring(0, flag);
            Log.d(TAG, "getWeatherIconId :checkSingleWeather customized is " + weather);
        }
        // Each test asks whether the keyword occurs anywhere in the text, the opposite direction
        // from getIconId's lists. A text holding several keywords gets the icon of the earliest
        // branch.
        if (weather.indexOf("晴") > -1)
            resId = R.drawable.weather_qing;
        else if (weather.indexOf("阴") > -1)
            resId = R.drawable.weather_yin;
        else if (weather.indexOf("多云") > -1)
            resId = R.drawable.weather_duoyun;
        else if (weather.indexOf("小雨") > -1)
            resId = R.drawable.weather_xiaoyu;
        else if (weather.indexOf("阵雨") > -1)
            resId = R.drawable.weather_xiaoyu;
        else if (weather.indexOf("冻雨") > -1)
            resId = R.drawable.weather_bingbao;
        else if (weather.indexOf("冰雹") > -1)
            resId = R.drawable.weather_bingbao;
        else if (weather.indexOf("雨夹雪") > -1)
            resId = R.drawable.weather_yujiaxue;
        else if (weather.indexOf("中雨") > -1)
            resId = R.drawable.weather_zhongyu;
        else if (weather.indexOf("大雨") > -1)
            resId = R.drawable.weather_dayu;
        else if (weather.indexOf("暴雨") > -1)
            resId = R.drawable.weather_baoyu;
        else if (weather.indexOf("小雪") > -1)
            resId = R.drawable.weather_xiaoxue;
        else if (weather.indexOf("阵雪") > -1)
            resId = R.drawable.weather_xiaoxue;
        else if (weather.indexOf("中雪") > -1)
            resId = R.drawable.weather_zhongxue;
        else if (weather.indexOf("大雪") > -1)
            resId = R.drawable.weather_daxue;
        else if (weather.indexOf("暴雪") > -1)
            resId = R.drawable.weather_baoxue;
        else if (weather.indexOf("雾") > -1)
            resId = R.drawable.weather_wu;
        else if (weather.indexOf("沙") > -1)
            resId = R.drawable.weather_shachen;
        else if (weather.indexOf("尘") > -1)
            resId = R.drawable.weather_shachen;
        else if (weather.indexOf("霾") > -1)
            resId = R.drawable.weather_wumai;
        else
            resId = -1;
        Log.d(TAG, "checkSingleWeather :resId " + resId);
        return resId;
    }
}

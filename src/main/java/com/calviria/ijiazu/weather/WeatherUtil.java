/*
 * Maps a weather description string to a drawable resource id, returning -1 when nothing matches.
 * getWeatherIconId first tests whether the whole description is a substring of one of several
 * fixed literals. It then falls back to checkSingleWeather, which keeps the part before the first
 * "转" and tests it for contained keywords. isDaytime chooses the plain day or night icon for an
 * empty description.
 */
package com.calviria.ijiazu.weather;

import android.text.format.Time;
import android.util.Log;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.FoUtil;

public class WeatherUtil {
    private final static String TAG = WeatherUtil.class.getSimpleName();

    /**
     * Returns a drawable id, or -1 when neither pass recognises the text, so callers must handle
     * -1.
     */
    public static int getWeatherIconId(String weather){
        Log.d(TAG, "getWeatherIconId :weather " + weather);
        int resId = -1;
        // An empty description yields the day or the night icon instead of -1.
        if(FoUtil.isEmptyString(weather)){
            if(isDaytime()){
                resId = R.drawable.day;
            }else{
                resId = R.drawable.night;
            }
            Log.d(TAG,"getWeatherIconId :resId "+resId);
            return resId;
        }

        // The test is reversed: the literal is searched for the input, so the input must be a
        // piece of the literal. "小雨" matches "阵雨|小雨", a lone "雨" also matches that same first
        // literal containing it, and the "|" is an ordinary character, not an alternation.
        if("晴".indexOf(weather) > -1){
            resId = R.drawable.weather_qing;
        }else if("多云".indexOf(weather) > -1){
            resId = R.drawable.weather_duoyun;
        }else if("阴".indexOf(weather) > -1){
            resId = R.drawable.weather_yin;
        }else if("阵雨|小雨".indexOf(weather) > -1){
            resId = R.drawable.weather_xiaoyu;
        }else if("雷阵雨".indexOf(weather) > -1){
            resId = R.drawable.weather_leizhenyu;
        }else if("雷阵雨伴有冰雹|冻雨".indexOf(weather) > -1){
            resId = R.drawable.weather_bingbao;
        }else if("雨夹雪".indexOf(weather) > -1){
            resId = R.drawable.weather_yujiaxue;
        }else if("中雨|小雨转中雨".indexOf(weather) > -1){
            resId = R.drawable.weather_zhongyu;
        }else if("大雨|中雨转大雨".indexOf(weather) > -1){
            resId = R.drawable.weather_dayu;
        }else if("暴雨|大暴雨|特大暴雨|大雨转暴雨|暴雨转大暴雨|大暴雨转特大暴雨".indexOf(weather) > -1){
            resId = R.drawable.weather_baoyu;
        }else if("阵雪|小雪".indexOf(weather) > -1){
            resId = R.drawable.weather_xiaoxue;
        }else if("中雪|小雪转中雪".indexOf(weather) > -1){
            resId = R.drawable.weather_zhongxue;
        }else if("大雪|中雪转大雪".indexOf(weather) > -1){
            resId = R.drawable.weather_daxue;
        }else if("暴雪|大雪转暴雪".indexOf(weather) > -1){
            resId = R.drawable.weather_baoxue;
        }else if("雾".indexOf(weather) > -1){
            resId = R.drawable.weather_wu;
        }else if("沙尘暴|浮尘|扬沙|强沙尘暴".indexOf(weather) > -1){
            resId = R.drawable.weather_shachen;
        }else if("霾".indexOf(weather) > -1){
            resId = R.drawable.weather_wumai;
        }

        // A compound such as "多云转晴" is no substring of any literal above, so it reaches the
        // keyword pass.
        if(resId == -1){
            resId = checkSingleWeather(weather);
        }
        Log.d(TAG,"getWeatherIconId :resId "+resId);
        return resId;
    }

    /**
     * For "多云转晴", the text is cut to "多云", which contains no "晴" or "阴", so the cloudy icon is
     * returned.
     */
    private static int checkSingleWeather(String weather){
        Log.d(TAG, "getWeatherIconId :checkSingleWeather " + weather);
        int resId = -1;
        if(!FoUtil.isEmptyString(weather)){
            // Only the part before the first "转" decides the icon; the weather after the change is
            // ignored.
            int index = weather.indexOf("转");
            if(index > -1){
                weather = weather.substring(0,index);
                Log.d(TAG, "getWeatherIconId :checkSingleWeather customized is " + weather);
            }

            // Order decides ties: the first keyword found wins, so "晴" anywhere in the kept text
            // beats every later check, and "雷阵雨" matches "阵雨" here.
            if(weather.indexOf("晴") > -1) {
                resId = R.drawable.weather_qing;
            } else if (weather.indexOf("阴") > -1) {
                resId = R.drawable.weather_yin;
            } else if (weather.indexOf("多云") > -1) {
                resId = R.drawable.weather_duoyun;
            } else if (weather.indexOf("小雨") > -1) {
                resId = R.drawable.weather_xiaoyu;
            } else if (weather.indexOf("阵雨") > -1) {
                resId = R.drawable.weather_xiaoyu;
            } else if (weather.indexOf("冻雨") > -1) {
                resId = R.drawable.weather_bingbao;
            } else if (weather.indexOf("冰雹") > -1) {
                resId = R.drawable.weather_bingbao;
            } else if (weather.indexOf("雨夹雪") > -1) {
                resId = R.drawable.weather_yujiaxue;
            } else if (weather.indexOf("中雨") > -1) {
                resId = R.drawable.weather_zhongyu;
            } else if (weather.indexOf("大雨") > -1) {
                resId = R.drawable.weather_dayu;
            } else if (weather.indexOf("暴雨") > -1) {
                resId = R.drawable.weather_baoyu;
            } else if (weather.indexOf("小雪") > -1) {
                resId = R.drawable.weather_xiaoxue;
            } else if (weather.indexOf("阵雪") > -1) {
                resId = R.drawable.weather_xiaoxue;
            } else if (weather.indexOf("中雪") > -1) {
                resId = R.drawable.weather_zhongxue;
            } else if (weather.indexOf("大雪") > -1) {
                resId = R.drawable.weather_daxue;
            } else if (weather.indexOf("暴雪") > -1) {
                resId = R.drawable.weather_baoxue;
            } else if (weather.indexOf("雾") > -1) {
                resId = R.drawable.weather_wu;
            } else if (weather.indexOf("沙") > -1) {
                resId = R.drawable.weather_shachen;
            } else if (weather.indexOf("尘") > -1) {
                resId = R.drawable.weather_shachen;
            } else if (weather.indexOf("霾") > -1) {
                resId = R.drawable.weather_wumai;
            }
        }

        Log.d(TAG, "checkSingleWeather :resId " + resId);
        return resId;

    }

    /**
     * Daytime runs from hour 6 through hour 17 in the device's local time zone; hours 0 to 5 and
     * 18 to 23 count as night.
     */
    public static boolean isDaytime(){
        Time t = new Time();
        t.setToNow();
        return (t.hour > 5 && t.hour < 18);
    }
}

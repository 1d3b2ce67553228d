/*
 * Fetches the current weather for a city from the Baidu telematics weather API and turns the JSON
 * reply into a BaiduWeatherData posted to a Handler. startGetWeather calls getWeather only while
 * the static IjiazuActivity.isWeatherGot flag is false; this class only reads that flag.
 * getWeather builds the URL and issues an asynchronous GET. Both HTTP callbacks funnel into
 * weatherFeedback, which parses results[0] and its first weather_data entry. weatherFeedback sends
 * either a SHOW_WEATHER message carrying the data or a SHOW_WEATHER_ERROR message to the handler
 * held in mHandler, which may be swapped with setHandler.
 */
package com.calviria.ijiazu.weather;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.weather.data.BaiduWeatherData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchBaiduWeather{
    private final static String TAG = SearchBaiduWeather.class.getSimpleName();
    /**
     * Sent as the ak query parameter of every request.
     */
    private final String key = "YOUR_BAIDU_AK";
    private final String RESULT_KEY = "results";
    private final String WEATHER_DATA_KEY = "weather_data";
    private final String CURRENT_KEY = "date";
    private final String WEATHER_KEY = "weather";
    private final String TEMP_KEY = "temperature";
    private final String PM25_KEY = "pm25";
    /**
     * Marker searched for in the first weather_data date string; when present, that string also
     * holds the live temperature.
     */
    private final String CURRENT_VALUE = "实时";

    /**
     * Used as Message.what values, so the receiving Handler must switch on these same numbers.
     */
    private final int SHOW_WEATHER = 0x01;
    private final int SHOW_WEATHER_ERROR = 0x02;
    private Handler mHandler = null;

    public SearchBaiduWeather(Handler handler){
        this.mHandler = handler;
    }

    public void setHandler(Handler handler){
        this.mHandler = handler;
    }


    public void startGetWeather(String displayCity) {
        // Once the flag is true, calls here do nothing and send no message.
        if (!IjiazuActivity.isWeatherGot) {
            getWeather(displayCity);
        }
    }

    /**
     * Get weather information with displayCity
     */
    private void getWeather(String displayCity){
        Log.d(TAG, "getWeather city is " + displayCity);
        String city = displayCity;
        // A null or empty argument falls back to the city saved in preferences under "city".
        if (city == null || "".equals(city)) {
            city = FoPreference.getString("city");
        }

        // When neither source yields a city, no request is made and the handler gets no message at
        // all, not even an error.
        if (city != null && !"".equals(city)) {
            Log.d(TAG, "getWeather city is " + city);
            String urlBase = "http://api.map.baidu.com/telematics/v3/weather?location=";
            String outputBase = "&output=json";
            String keyBase = "&ak=" + key;
            String url = urlBase + city + outputBase
                    + keyBase;
            AsyncHttpClient client = new AsyncHttpClient();
            try {
                client.get(url,new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        Log.d(TAG, "getWeather onSuccess");
                        // A callback with a non-200 code, a null body or an empty body is reported
                        // the same way as a network failure.
                        if (200 == statusCode && null != responseBody && responseBody.length > 0) {
                            // Decodes the bytes with the platform default charset.
                            String res = new String(responseBody);
                            Log.d(TAG, "getWeather is " + res);
                            weatherFeedback(res);
                        } else {
                            weatherFeedback(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable e) {
                        Log.d(TAG, "getWeather onFailure " + statusCode);
                        weatherFeedback(null);
                    }
                });
            }catch(IllegalArgumentException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Get weather from content
     */
    private void weatherFeedback(String value){
        // A null or empty reply becomes a SHOW_WEATHER_ERROR message; with no handler set, it is
        // silently dropped.
        if(null == value || value.length() < 1){
            Log.d(TAG, "weatherFeedback: value is null");
            if (null != mHandler) {
                mHandler.obtainMessage(SHOW_WEATHER_ERROR).sendToTarget();
            }
            return;
        }
        try{
            JSONObject jsonObj = new JSONObject(value);
            // Only the first result and, below, only the first weather_data entry are read; a
            // missing key or an empty array throws and lands in the catch at the end.
            JSONArray resultsArray =  jsonObj.getJSONArray(RESULT_KEY);
            JSONObject resultObj0 = resultsArray.getJSONObject(0);
            String pm25 = resultObj0.getString(PM25_KEY);

            JSONArray weatherDataArray = resultObj0.getJSONArray(WEATHER_DATA_KEY);
            JSONObject weatherDataObj = weatherDataArray.getJSONObject(0);
            String currentData = weatherDataObj.getString(CURRENT_KEY);
            String weatherStr = weatherDataObj.getString(WEATHER_KEY);
            Log.d(TAG, "weatherFeedback: currentData " + currentData);
            Log.d(TAG, "weatherFeedback: weatherStr " + weatherStr);
            // The week day is everything before the first space, e.g. "周一 03月16日 (实时：12℃)" gives
            // "周一"; a string with no space makes indexOf return -1 and substring throw.
            String weekDay = currentData.substring(0, currentData.indexOf(" "));
            String date = null;
            String currentTemp = "";

            // With the real-time marker, the date lies between the first space and " (", giving
            // "03月16日", and the temperature lies between the full-width colon and "℃", giving
            // "12°". Without the marker, the date runs from the first space through "日" and
            // currentTemp stays empty.
            if (currentData.indexOf(CURRENT_VALUE) > -1) {
                date = currentData.substring(currentData.indexOf(" ") + 1, currentData.indexOf(" ("));

                currentTemp = currentData.substring(currentData.indexOf("：") + 1, currentData.indexOf("℃")) + "°";

            } else {
                // Without real time data, use the first one temperature data;
                date = currentData.substring(currentData.indexOf(" ") + 1, currentData.indexOf("日") + 1);
            }
            // A range such as "15 ~ 5℃" takes the ~ branch; a single value such as "8℃" becomes
            // "8°".
            if (FoUtil.isEmptyString(currentTemp)) {
                String tempStr = weatherDataObj.getString(TEMP_KEY);
                if (tempStr.indexOf("~") < 0) {
                    currentTemp = tempStr.substring(0, tempStr.indexOf("℃")) + "°";
                } else {
                    String maxStr = tempStr.substring(0, tempStr.indexOf(" "));
                    String minStr = tempStr.substring(
                            tempStr.indexOf("~ ") + 2,
                            tempStr.indexOf("℃"));

                    // The text before the first space and the text after "~ " are averaged with
                    // integer division, so "15 ~ 5℃" gives "10°" and "15 ~ 6℃" also gives "10°".
                    currentTemp = String
                            .valueOf((Integer.valueOf(maxStr) + Integer
                                    .valueOf(minStr)) / 2) + "°";
                }
            }

            // From "03月16日", month is "03" and day is "16", with any leading zero kept.
            String month = date.substring(0, date.indexOf("月"));
            String day = date.substring(date.indexOf("月") + 1, date.indexOf("日"));
            if(null != mHandler){
                Message msg = mHandler.obtainMessage(SHOW_WEATHER);
                BaiduWeatherData bwData = new BaiduWeatherData();
                bwData.month = month;
                bwData.day = day;
                bwData.weekDay = weekDay;
                bwData.temperature = currentTemp;
                bwData.weather = weatherStr;
                Log.d(TAG, "weatherStr:"+weatherStr);
                bwData.pm25 = pm25;
                // A non-numeric pm25 throws here and the whole reply is reported as an error.
                // Colour bands: up to 75, 76 to 150, 151 to 250, and above 250.
                int iPm25 = Integer.parseInt(pm25);
                if(iPm25<=75){
                    bwData.pmColor = Color.rgb(0x97, 0xff, 0x43);
                }else if(iPm25>75&&iPm25<=150){
                    bwData.pmColor = Color.rgb(0xf4, 0xff, 0x43);
                }else if(iPm25>150&&iPm25<=250){
                    bwData.pmColor = Color.rgb(0xff, 0x43, 0x50);
                }else if(iPm25>250){
                    bwData.pmColor = Color.rgb(0xd8, 0x0b, 0xb4);
                }
                // Records when the data was built so that readers of BaiduWeatherData can judge
                // its age.
                bwData.saveMSceonds = System.currentTimeMillis();
                msg.obj = bwData;
                mHandler.sendMessage(msg);
            }
        }catch(Exception e){
            // Any parse or format exception above ends here, so the handler gets exactly one
            // message per reply whenever mHandler is set.
            if (null != mHandler) {
                mHandler.obtainMessage(SHOW_WEATHER_ERROR).sendToTarget();
            }
            e.printStackTrace();
        }

    }
}

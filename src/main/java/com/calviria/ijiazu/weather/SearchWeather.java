/*
 * Requests the weather for a city from the app's own server and forwards the decoded WeatherData
 * to a Handler. startGetWeather is gated by the static IjiazuActivity.isWeatherGot flag.
 * getWeather posts a QueryCity body through FoHttpRequest, and the completion callback passes a
 * successful body to uploadFeedback, where Gson decodes it into a WeatherResult. Only an ErrCode
 * of 9 leads to weatherFeedback, which stores the data in the HineMessageCenter singleton and
 * sends SHOW_WEATHER. A failed request, any other ErrCode or missing data sends SHOW_WEATHER_ERROR
 * instead.
 */
package com.calviria.ijiazu.weather;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.HineMessageCenter;
import com.calviria.ijiazu.util.http.FoHttpRequest;
import com.calviria.ijiazu.util.http.HttpAsyncResponse;
import com.calviria.ijiazu.util.http.HttpRequestComplete;
import com.calviria.ijiazu.weather.data.QueryCity;
import com.calviria.ijiazu.weather.data.WeatherData;
import com.calviria.ijiazu.weather.data.WeatherResult;

public class SearchWeather {
    private static final String TAG = "SearchWeather";
    private final int SHOW_WEATHER = 0x01;
    private final int SHOW_WEATHER_ERROR = 0x02;
    /**
     * Placed in arg1 of the success message so receivers can tell data from this fetch apart from
     * other SHOW_WEATHER messages.
     */
    private final int GET_WEATHER_NEW_DATA = 2015031705;
    private Handler mHandler = null;

    public SearchWeather(Handler handler){
        this.mHandler = handler;
    }

    public void setHandler(Handler handler){
        this.mHandler = handler;
    }

    public void startGetWeather(String displayCity) {
        // Nothing is requested once the shared flag is true; this class never sets it.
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
        // An empty argument falls back to the city stored in preferences under "city".
        if (city == null || "".equals(city)) {
            city = FoPreference.getString("city");
        }

        // Without any city, no request is made and no message reaches the handler.
        if (city != null && !"".equals(city)) {
            Log.d(TAG, "getWeather city is " + city);
            QueryCity qCityInfo = new QueryCity();
            qCityInfo.QueryCity = city;
            // Routes the outcome: a successful response goes on to parsing, and any failure
            // reported by FoHttpRequest becomes an error message.
            HttpRequestComplete myHttpRequestComplete = new HttpRequestComplete() {
                @Override
                public void onComplete(HttpAsyncResponse result) {
                    Log.d(TAG, "getWeather onComplete result " + result.isSuccess());
                    if(result.isSuccess()){
                        uploadFeedback(result.getValue());
                    }else{
                        sendError();
                    }
                }
            };
            Log.d(TAG, "getWeather doHttpPost");
            FoHttpRequest.doHttpPost("/mapi/weather/data/find/",
                    qCityInfo, myHttpRequestComplete);
        }
    }

    /**
     * Send Error info to handler
     */
    private void sendError(){
        if(null != mHandler){
            mHandler.obtainMessage(SHOW_WEATHER_ERROR).sendToTarget();
        }
    }

    /**
     * Get Weather json info
     */
    private void uploadFeedback(String value){
        // Only logged; parsing still runs. Gson returns null for a null or empty string, which is
        // handled below.
        if(null == value || value.length() < 1){
            Log.d(TAG, "uploadFeedback: value is null");
        }
        Log.d(TAG, "uploadFeedback: value " + value);
        try{
            Gson gson = new Gson();
            WeatherResult feedback = gson.fromJson(value,WeatherResult.class);
            if(null == feedback){
                Log.d(TAG, "uploadFeedback: feedback is null");
            }else{
                // Only ErrCode 9 counts as success; every other code sends an error, with the
                // server's Info text logged when present.
                if(9 != feedback.ErrCode){
                    if(null != feedback.Info){
                        Log.d(TAG, "uploadFeedback: feedback.Info " + feedback.Info);
                    }
                    sendError();
                }else{
                    weatherFeedback(feedback.Weather);
                }
            }

        }catch(Exception e){
            // A malformed reply that makes Gson throw is only printed, and no message is sent to
            // the handler.
            e.printStackTrace();
        }
    }



    /**
     * Wraps the decoded WeatherData in a SHOW_WEATHER message, or sends an error when it is null.
     */
    private void weatherFeedback(WeatherData data){
        if(null == data){
            Log.d(TAG, "weatherFeedback: data is null");
            sendError();
        }else{
            if(null != mHandler){
                Message msg = mHandler.obtainMessage(SHOW_WEATHER);
                // The save happens only when a handler is set, and the message is sent whether or
                // not the save succeeds.
                boolean blt = HineMessageCenter.getInstance().saveWeatherData(data);
                Log.d(TAG, "saveWeatherData " + blt);
                msg.obj = data;
                msg.arg1 = GET_WEATHER_NEW_DATA;
                mHandler.sendMessage(msg);
            }
        }
    }
}

/*
 * Requests weather data for a city over HTTP and reports the outcome to an Android Handler.
 * startGetWeather checks a static flag, queryWeather resolves the city and posts it, and
 * WeatherCallback routes the reply into parseResponse or notifyFailure. parseResponse decodes the
 * JSON with Gson and passes the weather part to deliverWeather, which saves it and sends it as
 * message what 1, while failures arrive as what 2. The handler field is read only at delivery
 * time, so setHandler can swap it while a request is in flight.
 */
package com.calviria.ijiazu.weather;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.util.HineMessageCenter;
import com.calviria.ijiazu.util.PreferenceUtil;
import com.calviria.ijiazu.util.http.ApiRequest;
import com.calviria.ijiazu.weather.data.QueryCity;
import com.calviria.ijiazu.weather.data.WeatherData;
import com.calviria.ijiazu.weather.data.WeatherResult;

public class WeatherFetcher
{
    /**
     * Message what codes for the handler's receiver: msgWeather carries a WeatherData in obj and
     * versionCode in arg1, and msgFailure carries nothing.
     */
    private final int msgWeather = 1;
    private final int msgFailure = 2;
    private final int versionCode = 2015031705;

    /**
     * May be null, and then every result is dropped.
     */
    private Handler handler = null;

    public WeatherFetcher(Handler handler)
    {
        this.handler = handler;
    }

    final void notifyFailure()
    {
        if (handler != null)
        {
            handler.obtainMessage(msgFailure).sendToTarget();
        }
    }

    private void deliverWeather(WeatherData data)
    {
        if (data == null)
        {
            Log.d("SearchWeather", "weatherFeedback: data is null");
            notifyFailure();
            return;
        }

        if (handler != null)
        {
            // Save data
            Message msg = handler.obtainMessage(msgWeather);
            // The save happens inside the log call, so it runs only when a handler is set, and
            // always before the message is sent.
            Log.d("SearchWeather", "saveWeatherData " + HineMessageCenter.getInstance().saveWeatherData(data));
            msg.obj = data;
            msg.arg1 = versionCode;

            handler.sendMessage(msg);
        }
    }

    private void queryWeather(String city)
    {
        Log.d("SearchWeather", "getWeather city is " + city);

        // Fall back to the saved city
        if (city == null || "".equals(city))
        {
            city = PreferenceUtil.getString("city");
        }
        // With no city passed and none saved, nothing is requested and the handler gets no
        // message.
        if (city == null || "".equals(city))
        {
            return;
        }
        Log.d("SearchWeather", "getWeather city is " + city);
        QueryCity queryCity = new QueryCity();
        queryCity.QueryCity = city;

        WeatherCallback peer = new WeatherCallback(this);

        Log.d("SearchWeather", "getWeather doHttpPost");
        ApiRequest.post("/mapi/weather/data/find/", queryCity, peer);
    }

    final void parseResponse(String value)
    {
        if (value == null || value.length() < 1)
        {
            Log.d("SearchWeather", "uploadFeedback: value is null");
            // Continue the process even the result value is wrong
        }

        Log.d("SearchWeather", "uploadFeedback: value " + value);
        // An empty value still reaches Gson. A null parse result returns, and any exception is
        // only printed, so in both cases the handler gets no message.
        try
        {
            Gson gson = new Gson();
            WeatherResult feedback = gson.fromJson(value, WeatherResult.class);
            if (feedback == null)
            {
                Log.d("SearchWeather", "uploadFeedback: feedback is null");
                return;
            }

            // Only ErrCode 9 counts as success, and any other code ends in a msgFailure message.
            if (9 != feedback.ErrCode)
            {
                if (feedback.Info != null)
                {
                    Log.d("SearchWeather", "uploadFeedback: feedback.Info " + feedback.Info);
                }

                notifyFailure();
                return;
            }

            deliverWeather(feedback.Weather);
            return;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }

    /**
     * Skips the request once IjiazuActivity.isWeatherGot is set.
     */
    public void startGetWeather(String city)
    {
        if (!IjiazuActivity.isWeatherGot)
            queryWeather(city);
    }
}

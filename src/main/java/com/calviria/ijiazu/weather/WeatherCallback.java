/*
 * Relays the outcome of the weather HTTP request to the WeatherFetcher that made it: a successful
 * result's body goes to parseResponse, and any other result goes to notifyFailure.
 */
package com.calviria.ijiazu.weather;

import android.util.Log;

import com.calviria.ijiazu.util.http.HttpResult;
import com.calviria.ijiazu.util.http.OnRequestCompleteListener;

class WeatherCallback implements OnRequestCompleteListener
{
    final WeatherFetcher fetcher;

    WeatherCallback(WeatherFetcher fetcher)
    {
        this.fetcher = fetcher;
    }

    @Override
    public void onComplete(HttpResult result)
    {
        Log.d("SearchWeather", "getWeather onComplete result " + result.isSuccess());
        if (result.isSuccess())
        {
            this.fetcher.parseResponse(result.getValue());
        } else
        {
            this.fetcher.notifyFailure();
        }
    }
}

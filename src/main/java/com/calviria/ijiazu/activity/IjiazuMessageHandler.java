/*
 * Dispatches IjiazuActivity's messages on the Looper given to the constructor. Each msg.what value
 * maps to one activity method: notification id, weather data, home ready, weather retry or delayed
 * check. Unknown codes are ignored.
 */
package com.calviria.ijiazu.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calviria.ijiazu.weather.data.WeatherData;

class IjiazuMessageHandler extends Handler {
	final IjiazuActivity activity;

	IjiazuMessageHandler(IjiazuActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg == null) {
			return;
		}
		switch (msg.what) {
		case 302:
			if (msg.obj != null) 
			{
				// The string form of msg.obj must be a decimal integer, as Integer.parseInt
				// requires.
				int notifyId = Integer.parseInt(msg.obj.toString());
				activity.notifyUserMsg(notifyId);
			}
			break;
		case 1:
			try {
				WeatherData data = (WeatherData) msg.obj;
				// arg1 selects the boolean passed to handleWeatherData; any other arg1 value drops
				// the data.
				if (msg.arg1 == 2015031705) {
					activity.handleWeatherData(data, true);
				} else if (msg.arg1 == 2015031706) {
					activity.handleWeatherData(data, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2015031701:
			try {
				activity.onHomeReady();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2015031702:
			activity.retryGetWeather();
			break;
		case 2:
			activity.sendDelayedCheck();
			break;
		}
	}
}

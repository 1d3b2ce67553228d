/*
 * Singleton that picks a text for a message type from cached server data. Message info and weather
 * data are stored as Gson JSON in FoPreference under fixed keys and are read back on every call.
 * getPlayerText uses the current hour to choose between weather-specific and no-weather message
 * lists and picks one entry at random. refreshServerInfo posts a one-time fetch whose callback
 * receives this manager.
 */
package com.calviria.ijiazu.util;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.calviria.ijiazu.util.data.HineMessageInfo;
import com.calviria.ijiazu.util.data.HineMessageInfo.MessageInfo;
import com.calviria.ijiazu.util.data.HineMessageInfoPost;
import com.calviria.ijiazu.util.http.ApiRequest;
import com.calviria.ijiazu.weather.data.WeatherData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class HineMessageManager {

	/**
	 * Created eagerly; the private constructor keeps this the only instance.
	 */
	private static HineMessageManager instance = new HineMessageManager();
	
	public static HineMessageManager getInstance(){
		return instance;
	}
	
	private HineMessageManager(){}
	
	/**
	 * ServerInfoFetchTask sets this before it sends the request, so later refreshServerInfo calls
	 * return early; nothing in this class clears it.
	 */
	boolean serverInfoLoaded = false;
	
	public void refreshServerInfo(){
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one; the fetch task then runs on that thread.
		Handler handler = new Handler();
		handler.post(new ServerInfoFetchTask(this));
	}
	
	final void requestHineMessages(HineMessageInfoPost requestData, HineMessageCallback callback){
		ApiRequest.post("/mapi/topys/find/", requestData, callback);
	}
	
	/**
	 * Returns null when no message info is cached or no usable text is found; the hour passed on
	 * is 0–23 from the device clock.
	 */
	public String getPlayerText(int type){
		String message = null;
		HineMessageInfo hineMessageInfo = getHineMessageInfo();
        if(hineMessageInfo == null){
        	Log.d("TMP",  "getPlayerTxt.hineMessageInfo == null");
        	return null;
        }
        Calendar c = Calendar.getInstance();  
	    int hour = c.get(Calendar.HOUR_OF_DAY);

        // When this list is null the cached weather is never consulted and the no-weather list
        // decides the result.
        ArrayList<MessageInfo> messageInfos = hineMessageInfo.getWeatherMsgList(type, hour);
        if(messageInfos == null){
        	Log.d("TMP",  "===============1");
        	message = getNoWeatherMessage(hineMessageInfo, type, hour);
        } else {
        	Log.d("TMP",  "===============1");
			//检测天气是否有效
			WeatherData weatherData = loadWeatherData();
			if(weatherData != null && !FoUtil.isEmptyString(weatherData.Weather))
			{
				Log.d("TMP",  "===============weatherData.weather:" + weatherData.Weather);
				// The weather type is 1 to 4 from parseWeatherType, or 0 when no keyword matched;
				// 0 is still passed to the lookup.
				int weatherType = parseWeatherType(weatherData.Weather);
				Log.d("TMP",  "===============weatherType:" + weatherType);

				messageInfos = hineMessageInfo.getWeatherMsgListWithWeather(type, hour, weatherType);
				if(messageInfos != null && messageInfos.size() != 0){
					int count = messageInfos.size();
					// nextInt(count) yields 0 to count-1, so with three messages the index is 0, 1
					// or 2.
					int index = new Random().nextInt(count);
		    	   	if(index>=messageInfos.size())
		    	   		index=index-1;
					message = messageInfos.get(index).Content;
		       } else {
					Log.d("TMP",  "===============3");
					// A null or empty weather-specific list falls back to the no-weather list for
					// the same type and hour.
					message = getNoWeatherMessage(hineMessageInfo, type, hour);
				}
			} else {
				Log.d("TMP",  "===============***no weatherData.weather");
				message = getNoWeatherMessage(hineMessageInfo, type, hour);
			}
        }
        return message;
	}
	
	/**
	 * Picks a random entry from the no-weather list for the type and hour. Returns null when the
	 * list is null or empty, or when the chosen entry's Content is empty according to
	 * FoUtil.isEmptyString.
	 */
	private String getNoWeatherMessage(HineMessageInfo hineMessageInfo, int type, int hour){
		String message = null;
        ArrayList<MessageInfo> noWeatherMessageInfos = hineMessageInfo.getNoWeatherMsgList(type, hour);
        if(noWeatherMessageInfos == null || noWeatherMessageInfos.size() <= 0) {
            Log.d("TMP",  "getNoWeatherListData===============3");
        } else {
        	if(noWeatherMessageInfos.size() == 0) 
        	{
        		message = noWeatherMessageInfos.get(0).Content;
        	} 
        	else 
        	{
			   	 Random rand = new Random();
			   	 int index = rand.nextInt(noWeatherMessageInfos.size());
			   	 if(index>=noWeatherMessageInfos.size())
			   		 index=index-1;
			   	 message = noWeatherMessageInfos.get(index).Content;;
        	}
			if(FoUtil.isEmptyString(message))
			{
				Log.d("TMP",  "getNoWeatherListData===============2");
				message = null;
			}
        }
		
		return message;
	}
	
	/**
	 * Maps a weather text to 1–4 by the first keyword of weatherArray it contains, checked in
	 * array order rather than text order. If 转 appears after the first character, only the part
	 * after the first 转 is checked. Example: "雨转晴" becomes "晴", which matches index 0, so 1 is
	 * returned; "雨" alone returns 2; text with no keyword returns 0.
	 */
	private int parseWeatherType(String weather){
		String[] weatherArray = {"晴", "雨", "风", "雾"};
		Log.d("TMP",  "parseWeatherType  weather:" + weather);
		int zhuard = weather.indexOf("转");
		// The test is >0 rather than >=0, so a 转 at position 0 leaves the whole text to the second
		// loop.
		if(zhuard>0){
			Log.d("TMP",  "parseWeatherType  1");
			weather=weather.substring(zhuard+1, weather.length());
			
			for(int k=0; k<weatherArray.length; k++){
				if(weather.indexOf(weatherArray[k])>=0)
				{
					return k+1;
				}
			}
			
		} else {
			Log.d("TMP",  "parseWeatherType  2");
			for(int k=0; k<weatherArray.length; k++){
				if(weather.indexOf(weatherArray[k])>=0)
				{
					return k+1;
				}
			}
		}

		return 0;
	}
	
	/**
	 * Serialises the info with Gson into the CARHINEMESSAGE preference. Returns false for null
	 * input, or when serialisation or storage throws.
	 */
	public boolean saveHineMessageInfo(HineMessageInfo info){
		if(info != null){
			try {
				Gson gson = new Gson();
				String value = gson.toJson(info);
				FoPreference.putString("CARHINEMESSAGE", value);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Same as saveHineMessageInfo, but stores the weather data under WEATHER_DATA, which
	 * loadWeatherData and getPlayerText read back.
	 */
	public boolean saveWeatherData(WeatherData data){
		if(data != null){
			try {
				Gson gson = new Gson();
				String value = gson.toJson(data);
				FoPreference.putString("WEATHER_DATA", value);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Reads and parses the preference on every call; nothing is kept in memory.
	 */
	public HineMessageInfo getHineMessageInfo(){
		return loadHineMessageInfo();
	}
	
	public WeatherData loadWeatherData(){
		try {
			Gson gson = new Gson();
			// A parse failure is printed and gives null, which getPlayerText treats as having no
			// weather.
			WeatherData value = gson.fromJson(FoPreference.getString("WEATHER_DATA"), WeatherData.class);
			return value;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public HineMessageInfo loadHineMessageInfo(){
		try {
			Gson gson = new Gson();
			HineMessageInfo value = gson.fromJson(FoPreference.getString("CARHINEMESSAGE"), HineMessageInfo.class);
			return value;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

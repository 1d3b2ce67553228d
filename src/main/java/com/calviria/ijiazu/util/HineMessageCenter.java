/*
 * Fetches a message set from the server and caches it in preferences as JSON, then picks a random
 * message text by type, hour and cached weather. getServerInfo posts a request on a Handler.
 * PostHineMessageComplete parses the reply with Gson and saves it under CARHINEMESSAGE only on
 * success. getPlayerTxt re-reads that cache and the weather cache on each call. It tries the
 * weather-specific list first and otherwise falls back to the no-weather list.
 */
package com.calviria.ijiazu.util;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.calviria.ijiazu.util.data.HineMessageInfo;
import com.calviria.ijiazu.util.data.HineMessageInfoPost;
import com.calviria.ijiazu.util.http.FoHttpRequest;
import com.calviria.ijiazu.util.http.HttpAsyncResponse;
import com.calviria.ijiazu.util.http.HttpRequestComplete;
import com.calviria.ijiazu.weather.data.WeatherData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class HineMessageCenter {
	/**
	 * True while a request is outstanding; set inside the posted Runnable and cleared only in
	 * onComplete, so further getServerInfo calls are dropped until a response arrives.
	 */
	private boolean isGetServerInfo = false;

	private static HineMessageCenter hineMessageCenter = new HineMessageCenter();
	
	public static final int GETON_CAR = 1;
	public static final int GETOFF_CAR = 2;
	
	/**
	 * Order defines parseWeatherType's codes: entry i yields i+1, and an earlier entry wins when a
	 * string contains several.
	 */
	private String[] weatherDef = new String[]{"晴","雨","风","霾"};
	
	private HineMessageCenter(){
		
	}
	
	/**
	 * Returns a random message Content for type at the current hour, or null. Weather-specific
	 * messages are tried only when getWeatherMsgList returns non-null and cached weather text
	 * exists; every other case falls back to getNoWeatherListData.
	 */
	public String getPlayerTxt(int type){
		HineMessageInfo hineMessageInfo = getHineMessageInfo();
		if(hineMessageInfo == null){
			Log.d("TMP", "getPlayerTxt.hineMessageInfo == null");
			return null;
		}
		Calendar mCal = Calendar.getInstance();
		// HOUR_OF_DAY gives 0 to 23 in the device's default time zone.
		int timeQuantum = mCal.get(Calendar.HOUR_OF_DAY);

		ArrayList<HineMessageInfo.MessageInfo> tempList = hineMessageInfo.getWeatherMsgList(type,timeQuantum);
		if(tempList == null){
			Log.d("TMP", "===============1");
			return getNoWeatherListData(hineMessageInfo,type,timeQuantum);
		}else{
			Log.d("TMP", "===============1");
			WeatherData weatherData = readWeatherData();
			if(weatherData == null||FoUtil.isEmptyString(weatherData.Weather)){
				Log.d("TMP", "===============***no weatherData.weather");
				return getNoWeatherListData(hineMessageInfo,type,timeQuantum);
			}else{
				Log.d("TMP", "===============weatherData.weather:"+weatherData.Weather);
				int weatherType = parseWeatherType(weatherData.Weather);
				Log.d("TMP", "===============weatherType:"+weatherType);
				tempList = hineMessageInfo.getWeatherMsgListWithWeather(type,timeQuantum,weatherType);
				if(tempList == null || tempList.size() == 0){
					Log.d("TMP", "===============3");
					return getNoWeatherListData(hineMessageInfo,type,timeQuantum);
				}else{
					// nextInt(size) yields 0 to size-1, e.g. 0, 1 or 2 for three messages.
					int idx = new Random().nextInt(tempList.size());
					if(idx >= tempList.size()){
						idx --;
					}
					return tempList.get(idx).Content;
				}
			}
		}
	}
	
	/**
	 * Picks a random entry from the no-weather list; returns null when the list is null or empty
	 * or the chosen Content is empty, so callers get null rather than blank text.
	 */
	private String getNoWeatherListData(HineMessageInfo hineMessageInfo, int type, int timeQuantum){
		ArrayList<HineMessageInfo.MessageInfo> tempList = hineMessageInfo.getNoWeatherMsgList(type,timeQuantum);
		String ret = null;
		if(tempList != null && tempList.size() > 0){
			if(tempList.size() == 0){
				ret = tempList.get(0).Content;
			}else{
				int idx = new Random().nextInt(tempList.size());
				if(idx >= tempList.size()){
					idx --;
				}
				ret = tempList.get(idx).Content;
			}
			if(FoUtil.isEmptyString(ret)){
				ret = null;
				Log.d("TMP", "getNoWeatherListData===============2");
			}
		}else{
			ret = null;
			Log.d("TMP", "getNoWeatherListData===============3");
		}
		return ret;
	}
	
	/**
	 * 
	 * @param weather
	 * @return 晴-1，雨-2，风-3，霾-4，无法识别-0
	 */
	private int parseWeatherType(String weather){
		Log.d("TMP", "parseWeatherType  weather:" + weather);
		int ret = 0;
		int idx = weather.indexOf("转");
		if(idx > 0){
			Log.d("TMP", "parseWeatherType  1");
			String newWeather = weather.substring(idx+1,weather.length());
			for(int i=0;i<weatherDef.length;i++){
				if(newWeather.indexOf(weatherDef[i]) >= 0){
					ret = i+1;
					break;
				}
			}
		}else{
			Log.d("TMP", "parseWeatherType  2");
			for(int i=0;i<weatherDef.length;i++){
				if(weather.indexOf(weatherDef[i]) >= 0){
					ret = i+1;
					break;
				}
			}
		}
		return ret;
	}
	
	
	
	public static HineMessageCenter getInstance(){
		return hineMessageCenter;
	}

	public HineMessageInfo getHineMessageInfo(){
		return readHineMessage();
	}
	
	/**
	 * The Handler binds to the calling thread's Looper, so this must be called from a thread that
	 * has one.
	 */
	public void getServerInfo(){
		
		new Handler().post(new Runnable(){
			@Override
			public void run() {
				if(isGetServerInfo){
					Log.d("TMP", "isGetServerInfo return");
					return;
				}
				isGetServerInfo = true;
				HineMessageInfoPost hineMessageInfoPost = new HineMessageInfoPost();
				PostHineMessageComplete postHineMessageComplete = new PostHineMessageComplete();
				postHineMessage(hineMessageInfoPost, postHineMessageComplete);
			}
			
		});
	}

	private void postHineMessage(HineMessageInfoPost hineMessageInfoPost,
			PostHineMessageComplete postHineMessageComplete) {
		FoHttpRequest.doHttpPost("/mapi/topys/find/", hineMessageInfoPost,
				postHineMessageComplete);
	}
	
	/**
	 * Clears the busy flag first so that an empty or failed response still allows another request.
	 * Parse errors are caught and leave the cache unchanged.
	 */
	class PostHineMessageComplete implements HttpRequestComplete {

		@Override
		public void onComplete(HttpAsyncResponse resp) {
			isGetServerInfo = false;
			String result = resp.getValue();
			if (FoUtil.isEmptyString(result)) {
				Log.d("TMP", "PostHineMessageComplete>>>>>result is null");
				return;
			}

			if (!resp.isSuccess()) {
				Log.d("TMP", "PostHineMessageComplete>>>>response fail");
				return;
			}
			try {
				Gson gson = new Gson();
				HineMessageInfo hineMessageInfo = gson.fromJson(result, HineMessageInfo.class);
				if (hineMessageInfo != null && hineMessageInfo.isSuccess()) {
					Log.d("TMP", "PostHineMessageComplete>>>>>成功");
					saveHineMessageInfo(hineMessageInfo);
				} else {
					Log.d("TMP", "PostHineMessageComplete>>>>>失败");
					if (hineMessageInfo != null && hineMessageInfo.Info != null) {
						Log.d("TMP", "+++++++++++++++++++++" + hineMessageInfo.Info);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Overwrites the cached JSON with an empty string and reports false only if the write throws;
	 * removeHineMessage deletes the key instead.
	 */
	public boolean clearHineMessageCache(){
		boolean ret = true;
		try {
			FoPreference.putString("CARHINEMESSAGE", "");
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Parses the JSON stored under WEATHER_DATA; any exception during the read or the parse yields
	 * null.
	 */
	public WeatherData readWeatherData(){
		WeatherData weatherData = null;
		try {
			String ecarUserStr = FoPreference.getString("WEATHER_DATA");
			Gson gson = new Gson();
			weatherData = gson.fromJson(ecarUserStr, WeatherData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weatherData;
	}
	
	/**
	 * Returns false for null input or when serialization or the write throws.
	 */
	public boolean saveWeatherData(WeatherData weatherData) {
		boolean ret = false;
		if (weatherData == null) {
			return ret;
		}
		try {
			Gson gson = new Gson();
			String ecarUserStr = gson.toJson(weatherData);
			FoPreference.putString("WEATHER_DATA", ecarUserStr);
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public boolean saveHineMessageInfo(HineMessageInfo hineMessageInfo) {
		boolean ret = false;
		if (hineMessageInfo == null) {
			return ret;
		}
		try {
			Gson gson = new Gson();
			String ecarUserStr = gson.toJson(hineMessageInfo);
			FoPreference.putString("CARHINEMESSAGE", ecarUserStr);
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * getHineMessageInfo reads through here, so each getPlayerTxt call re-parses the stored JSON;
	 * any exception yields null.
	 */
	public HineMessageInfo readHineMessage() {
		HineMessageInfo hineMessageInfo = null;
		try {
			String ecarUserStr = FoPreference.getString("CARHINEMESSAGE");
			Gson gson = new Gson();
			hineMessageInfo = gson.fromJson(ecarUserStr, HineMessageInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hineMessageInfo;
	}
	
	public static void removeHineMessage() {
		FoPreference.removeString("CARHINEMESSAGE");
	}
}

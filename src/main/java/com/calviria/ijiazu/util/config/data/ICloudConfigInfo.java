/*
 * Holds configuration values as public fields so that Gson can map them to and from JSON. print
 * logs two of the fields, and toJSONString serializes whatever instance it is given.
 */
package com.calviria.ijiazu.util.config.data;

import com.google.gson.Gson;
import com.calviria.ijiazu.util.FoUtil;

/**
 * @category 这个类是用来定义从iCloud获取的配置信息
 * 
 *
 */
public class ICloudConfigInfo {
	public String MUSIC_INDEX;
	public String FM_INDEX;
	public String PHONE_CONFIG;
	public boolean WIFI_CONFIG;
	public boolean DEFAULT_KEYSOUND;
	public String ECARD_ID;
	public String NavHome;
	public String NavCompany;
	public boolean NAVI_NOPLAY;
	public int PHONE_INDEX;
	
	
	public void print()
	{
		FoUtil.printLog("ICloudConfigInfo MUSIC_INDEX:"+MUSIC_INDEX);
		FoUtil.printLog("ICloudConfigInfo FM_INDEX:"+FM_INDEX);
	}
	
	   /**
	    * Serializes the argument, not this object. Any Gson exception is printed and null is
	    * returned.
	    */
	   public String toJSONString(ICloudConfigInfo mInfo)
	   {
		   String json=null;
		   
		   try {
			   Gson gson = new Gson();
			   json=gson.toJson(mInfo);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		   
		   return json;
	   }
	

}

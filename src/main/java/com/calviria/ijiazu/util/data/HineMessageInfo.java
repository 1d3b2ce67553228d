/*
 * Holds an array of messages and picks those that fit a given Aboard value and hour. A MessageInfo
 * may carry an hour range in TimeInterval, written as start-end. getTimeInterval parses it, and
 * isInTimeInterval tests an hour against it, treating a missing or unparsable range as all day.
 * The three list methods share one filter loop and differ only in the Weather test: any non-zero
 * value, an exact code, or zero. Each returns null instead of an empty list when nothing matches.
 */
package com.calviria.ijiazu.util.data;

import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.http.BaseHttpFeedback;

import java.util.ArrayList;

public class HineMessageInfo  extends BaseHttpFeedback{
	public MessageInfo[] Topys;
	
	public class MessageInfo {
		public int Catagory;
		public String Content;
		public int Weather;
		/**
		 * Empty means the message has no hour limit.
		 */
		public String TimeInterval = "";
		public int Aboard = 0;
		public int Version = 0;

		public void print() {
			FoUtil.printLog(" Content:" + this.Content + " Weather:"
					+ this.Weather + " TimeInterval:" + this.TimeInterval
					+ " Aboard:" + this.Aboard);
		}

		public boolean needTimeInterval() {
			if (FoUtil.isEmptyString(TimeInterval))
				return false;
			return true;
		}

		/**
		 * Both ends are inclusive. When start <= end, the hour must lie between them; otherwise
		 * the range wraps past midnight. For 23-5, hour 2 passes, but hour 12 fails because 23 >
		 * 12 and 12 > 5.
		 */
		public boolean isInTimeInterval(int hour) {
			boolean result = true;
			// 没有有效的时间区段时全天有效
			FoUtil.printLog("isInTimeInterval 1");

			int[] t = getTimeInterval();
			if (t == null) {
				FoUtil.printLog("isInTimeInterval return true");
				return result;
			}
			FoUtil.printLog("isInTimeInterval t[0]:" + t[0] + " t[1]:" + t[1]
					+ " hour:" + hour);

			if (t[0] <= t[1] ? (t[0] > hour || hour > t[1]) : (t[0] > hour && hour > t[1]))
				result = false;
			else
				FoUtil.printLog("isInTimeInterval 2");
			return result;
		}

		/**
		 * Splits on '-' and parses each piece as an int; any non-number returns null. A single
		 * number such as 7 leaves the end at 0. More than two pieces overrun the array, and the
		 * catch also turns that into null.
		 */
		public int[] getTimeInterval() {
			// 23-5
			if (FoUtil.isEmptyString(TimeInterval))
				return null;
			int[] interval = new int[2];
			String[] sourceStrArray = TimeInterval.split("-");
			for (int i = 0; i < sourceStrArray.length; i++) {
				try {
					interval[i] = Integer.parseInt(sourceStrArray[i]);
					FoUtil.printLog("interval[i]:" + interval[i]);
				} catch (Exception e) {
					return null;
				}
			}
			return interval;

		}
	}
	
	/**
	 * Keeps messages with any non-zero Weather, the matching Aboard and the hour inside their
	 * interval.
	 */
	public ArrayList<MessageInfo> getWeatherMsgList(int aboard,int hour)
	{
		 FoUtil.printLog("type:"+aboard+" hour:"+hour);
		
		 ArrayList<MessageInfo> mList=null;
		 
		 if(Topys!=null&&Topys.length>0) {
			 
	           mList= new ArrayList<MessageInfo>();
	           for (int i=0;i<Topys.length;i++) {
	        	   MessageInfo mInfo=Topys[i];
	        	   if (mInfo!=null && mInfo.Weather!=0 && mInfo.Aboard==aboard &&mInfo.isInTimeInterval(hour) ) {
	        		   mList.add(mInfo);
	        	   }
	           }
	           
	           if (mList.size()==0) mList=null;
		 }
		  return mList;
	}
	
	public ArrayList<MessageInfo> getWeatherMsgListWithWeather(int aboard,int hour,int weatherCode)
	{
		 FoUtil.printLog("type:"+aboard+" hour:"+hour);
		
		 ArrayList<MessageInfo> mList=null;
		 
		 if(Topys!=null&&Topys.length>0) {
			 
	           mList= new ArrayList<MessageInfo>();
	           for (int i=0;i<Topys.length;i++) {
	        	   MessageInfo mInfo=Topys[i];
	        	   if (mInfo!=null && mInfo.Weather==weatherCode && mInfo.Aboard==aboard &&mInfo.isInTimeInterval(hour) ) {
	        		   mList.add(mInfo);
	        	   }
	           }
	           
	           if (mList.size()==0) mList=null;
		 }
		  return mList;
	}
	
	
	/*
	 * no Weather limit
	 */
	public ArrayList<MessageInfo> getNoWeatherMsgList(int aboard,int hour)
	{
		 FoUtil.printLog("getNoWeatherMsgList type:"+aboard+" hour:"+hour);
		
		 ArrayList<MessageInfo> mList=null;
		 
		 if(Topys!=null&&Topys.length>0) {
			 
	           mList= new ArrayList<MessageInfo>();
	           for (int i=0;i<Topys.length;i++) {
	        	   MessageInfo mInfo=Topys[i];
	        	   if (mInfo!=null && mInfo.Weather==0 && mInfo.Aboard==aboard &&mInfo.isInTimeInterval(hour) ) {
	        		   FoUtil.printLog("getNoWeatherMsgList A");
	        		   mList.add(mInfo);
	        	   }
	           }
	           
	           if (mList.size()==0) mList=null;
		 }else {
			 FoUtil.printLog("getNoWeatherMsgList 1");
		 }
		 
		 if (mList!=null) FoUtil.printLog("getNoWeatherMsgList :"+mList.size());
		 
		  return mList;
	}
}

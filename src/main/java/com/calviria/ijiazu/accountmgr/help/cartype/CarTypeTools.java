/*
 * Loads the bundled CarList.plist asset into CarType groups, either directly on the calling thread
 * or through ThreadUtil with the result passed to a listener.
 */
package com.calviria.ijiazu.accountmgr.help.cartype;

import android.content.Context;

import com.calviria.ijiazu.util.ThreadUtil;

import java.io.InputStream;
import java.util.List;

public class CarTypeTools {

	/**
	 * Returns null if opening or parsing fails; the exception is only printed.
	 */
	public static List<CarType> getCarType(final Context context) {
		List<CarType> carTypeList = null;
		try {
			InputStream is = context.getAssets().open("CarList.plist");
			CarTypeParserImpl pbp = new CarTypeParserImpl();
			carTypeList = pbp.parse(is);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return carTypeList;
	}
	
	
	/**
	 * 监听车型列表获取结果
	 *
	 */
	public interface CarTypeListener {
		public void getCarTypeList(List<CarType> list);
	}
	
	public static void getCarType(final Context context, final CarTypeListener carTypeListener) {
		// With a null listener or context the request is dropped, and the listener is never
		// called.
		if(carTypeListener != null && context != null) {
			ThreadUtil.execute(new Runnable() {
				
				public void run() {
					List<CarType> carTypeList = getCarType(context);
					// Called from inside the Runnable handed to ThreadUtil; it receives null when
					// loading failed.
					carTypeListener.getCarTypeList(carTypeList);
				}
			});
		}
	}
	
}

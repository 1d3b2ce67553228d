/*
 * Turns bound-device arrays into a prefixed key string, or stores them as JSON in preferences;
 * null or empty arrays give null or no write.
 */
package com.calviria.ijiazu.bind;

import com.google.gson.Gson;
import com.calviria.ijiazu.util.PreferenceUtil;

public class BindDeviceStore {
	public static String buildBindKey(BindDevice[] devices, String macPrefix) {
		if (devices == null || devices.length <= 0) {
			return null;
		}
		
		String result = macPrefix + "-";

		for (int i=0; i<devices.length; i++) {
			// Each device appends mac&deviceId@, so prefix P with device (A,1) gives P-A&1@.
			result += (devices[i].mac + "&" + devices[i].deviceId + "@");
		}
		
		return result.trim();
	}

	public static void saveBindDeviceInfo(BindDevice[] devices) {
		if (devices == null || devices.length <= 0) {
			return;
		}
		
		try {
			Gson gson = new Gson();
			String jsonStr = gson.toJson(devices);
			if (jsonStr != null && jsonStr.length() > 0) {
				PreferenceUtil.putString("fodrive.bindDeviceInfo", jsonStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Wraps one private SharedPreferences file in static typed getters and setters, and caches the
 * instance in a static field. The instance is created by initSharedPreferences, or lazily from the
 * application context on first use through getPreference, which every other method goes through.
 * Each setter commits synchronously, while removal applies in the background. Missing keys come
 * back as null, -1 or 0 rather than as errors.
 */
package com.calviria.ijiazu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.music.api.util.MusicSDKTools;

// 本地文件，只保存到APP中的preferences。文件名为FD_PREFERENCE_ENTRY = "fodrive.preference"
// (the same file PreferenceUtil uses, so keys written by either are read back by the other)
public class FoPreference {
	//本地的音乐列表
	public static final String LOCAL_MUSIC_RECORD = "LOCAL_MUSIC_RECORD";
	//设置音乐播放类型 顺序或随机
	public static final String MUSIC_PlPPLAYER_TYPE = "MUSIC_PlPPLAYER_TYPE";
	
	public static final String CONTACTS_ITEM = "contactsItem";

	private static final String FD_PREFERENCE_ENTRY = "fodrive.preference"; // APP中的preferences文件名
	/**
	 * Shared cache used by every method; it stays null until it is initialised.
	 */
	private static SharedPreferences sharedPreferences = null;

	public static void initSharedPreferences(Context context) {
		sharedPreferences = context.getSharedPreferences(FD_PREFERENCE_ENTRY,Context.MODE_PRIVATE);
	}

	public static SharedPreferences getPreference() {
		if (sharedPreferences == null) {
			try {
				initSharedPreferences(IjiazuApp.getContext());
			} catch (Exception e) {
				// The failure is only printed, so null can be returned here.
				e.printStackTrace();
			}
		}
		return sharedPreferences;
	}

	private static SharedPreferences.Editor getEditor() {
		return getPreference().edit();
	}

	public static void putString(String key, String value) {
		// Null or empty values are skipped, so putString(k, "") leaves any earlier value for k in
		// place.
		if (value != null && value.length() >= 1) {
			SharedPreferences.Editor editor = getEditor();
			editor.putString(key, String.valueOf(value));
			//确保，在APP退出前，文件已写入硬盘。
			editor.commit();
		}
	}

	public static String getString(String key) {
		return getPreference().getString(key, null);
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getBoolean(String key, boolean defaultV) {
		return getPreference().getBoolean(key, defaultV);
	}

	public static void putDouble(String key, double value) {
		SharedPreferences.Editor editor = getEditor();
		// Doubles are kept as text, for example 2.5 as "2.5", which getDouble parses back.
		editor.putString(key, String.valueOf(value));
		editor.commit();
	}

	public static double getDouble(String key) {
		String str = getPreference().getString(key, null);
		if (str != null) {
			return Double.valueOf(str).doubleValue();
		}
		// An absent key reads as 0, the same as a stored 0.0.
		return 0;
	}

	public static void putLong(String key, long value) {
		SharedPreferences.Editor editor = getEditor();
		editor.putLong(key, value);
		editor.commit();
	}

	public static long getLong(String key) {
		return getPreference().getLong(key, -1L);
	}

	public static void putInt(String key, int value) {
		SharedPreferences.Editor editor = getEditor();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static int getInt(String key) {
		int value = -1;
		try {
			// Reading a key stored as another type throws; that case is logged and gives -1, as an
			// absent key does.
			value = getPreference().getInt(key, -1);
		} catch (Exception e) {
			MusicSDKTools.printLog("FoPreference -- getInt is null ");
		}
		return value;
	}
	
	//删除一个KEY--value
	public static void removeString(String key){
		SharedPreferences sp = getPreference();
		if (sp!=null) {
			SharedPreferences.Editor editor = sp.edit();
			if (editor != null) {
				editor.remove(key);
				// Removes the key whatever its type; apply writes asynchronously, unlike the
				// commits above.
				editor.apply();
			}
		}
	}
}

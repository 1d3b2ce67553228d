package com.calviria.ijiazu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;

// 本地文件，只保存到APP中的preferences。文件名为FD_PREFERENCE_ENTRY = "fodrive.preference"
// (the same file PreferenceUtil uses, so keys written by either are read back by the other)
public class FoPreference {
	//本地的音乐列表
	public static final String LOCAL_MUSIC_RECORD = "LOCAL_MUSIC_RECORD";
	//设置音乐播放类型 顺序或随机
	public static final String MUSIC_PlPPLAYER_TYPE = "MUSIC_PlPPLAYER_TYPE";

	public static final String CONTACTS_ITEM = "contactsItem";

	private static final String FD_PREFERENCE_ENTRY = "fodrive.preference"; // APP中的preferences文件名
	private static SharedPreferences sharedPreferences = null;

	public static void initSharedPreferences(Context context) {
		sharedPreferences = context.getSharedPreferences(FD_PREFERENCE_ENTRY, Context.MODE_PRIVATE);
	}

	public static SharedPreferences getPreference() {
		if (sharedPreferences == null) {
			initSharedPreferences(IjiazuApp.getContext());
		}
		return sharedPreferences;
	}

	private static SharedPreferences.Editor getEditor() {
		return getPreference().edit();
	}

	public static void putString(String key, String value) {
		// Null or empty values are not written, so any stored value stays.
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
		getEditor().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defaultV) {
		return getPreference().getBoolean(key, defaultV);
	}

	public static void putDouble(String key, double value) {
		// Stored as a string. getDouble returns 0 when the key is absent.
		getEditor().putString(key, String.valueOf(value)).commit();
	}

	public static double getDouble(String key) {
		String str = getPreference().getString(key, null);
		if (str != null) {
			try {
				return Double.parseDouble(str);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	public static void putLong(String key, long value) {
		getEditor().putLong(key, value).commit();
	}

	public static long getLong(String key) {
		// Returns -1 when the key is absent.
		try {
			return getPreference().getLong(key, -1L);
		} catch (ClassCastException e) {
			return -1L;
		}
	}

	public static void putInt(String key, int value) {
		getEditor().putInt(key, value).commit();
	}

	public static int getInt(String key) {
		int value = -1;
		try {
			// Returns -1 when the key is absent or holds a non-int value.
			value = getPreference().getInt(key, -1);
		} catch (ClassCastException e) {
			Log.w("FoPreference", "getInt: not an int: " + key);
		}
		return value;
	}

	//删除一个KEY--value
	public static void removeString(String key) {
		getEditor().remove(key).commit();
	}
}

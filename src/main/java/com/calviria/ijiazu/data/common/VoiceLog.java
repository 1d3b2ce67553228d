/*
 * Helpers for VoiceData lists and logging. findVoiceData and hasVoiceData search a list from its
 * end, so the most recently added entry is found first. The logging methods all write under the
 * "VoiceManager" tag and are silenced by the enabled flag.
 */
package com.calviria.ijiazu.data.common;

import android.util.Log;

import com.calviria.ijiazu.data.model.VoiceData;

import java.util.List;

public class VoiceLog {

	/**
	 * When false, printLog, printErrorLog and printDataList do nothing, but the searches still
	 * run.
	 */
	public static boolean enabled=true;


	public static VoiceData findVoiceData(List<VoiceData> dataList,
			String describe) {
		printLog("获取列表中的对象,包含:" + describe);
		if (isEmptyString(describe) || dataList == null
				|| dataList.size() == 0) {
			printLog("getIjiazuVoiceData获取列表中的对象 NULL");
			return null;
		}
		// Walking back from the end returns the last matching entry; for texts ["a","b","a"] a
		// search for "a" returns index 2.
		for (int i = dataList.size() - 1; i > -1; i--) {
			VoiceData data = dataList.get(i);
			// Null entries and entries with empty text are skipped rather than compared.
			if (data != null && !isEmptyString(data.text)) {
				printLog("getIjiazuVoiceData获取列表中的对象data.describe:"
						+ data.text);
				if (data.text.equals(describe)) {
					return data;
				}
			}
		}
		return null;
	}

	public static void logMessageReturn(int msgType, String msg) {
		// For OTHER or any unknown code this stays "", so an empty line is logged.
		String logMza = "";
		//记录监听所有的消息
		if (msg == null) {
			msg = "";
		}
		if (msgType == MessageType.TTS) {
			logMza = "监听消息返回>>>TTS " + msg;
		} else if (msgType == MessageType.SOUND) {
			logMza = "监听消息返回>>>SOUND " + msg;
		}
		printLog(logMza);
	}

	public static boolean isEmptyString(String string) {
		// Only null or length 0 count as empty; a string of spaces does not.
		if (string == null || string.length() < 1) {
			return true;
		}
		return false;
	}

	public static boolean hasVoiceData(List<VoiceData> dataList,
			VoiceModule dataType, VoiceEventType actionType) {
		if (dataList != null && dataList.size() > 0) {
			// Returns true on the first entry matching both dataType and actionType; the search
			// order does not change the result.
			for (int i = dataList.size() - 1; i > -1; i--) {
				VoiceData data = dataList.get(i);
				if (data.dataType == dataType
						&& data.actionType == actionType) {
					return true;
				}
			}
		}
		return false;

	}

	public static void printDataList(List<VoiceData> dataList) {
		if (!enabled) {
			return;
		}
		printLog("-------------------打印列表中的数据");
		if (dataList != null && dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				printLog("printDataList:" + i);
				dataList.get(i).printData();
			}
		}
		printLog("-------------------打印列表中的数据结束");
	}



	public static void printErrorLog(String info) {
		if (!enabled) {
			return;
		}
		Log.e("VoiceManager", "[ERROR] " + info);
	}

	public static void printLog(String info) {
		if (!enabled) {
			return;
		}
		Log.d("VoiceManager", info);
	}
	
}

/*
 * Logging and list-lookup helpers for the voice manager. Log output goes to the "VoiceManager" tag
 * only while the public needPrintLog flag is true. The list helpers scan IjiazuVoiceData lists
 * from the last element to the first, so the last matching entry decides the result.
 */
package com.calviria.ijiazu.voicecontrol.util;

import android.util.Log;

import com.calviria.ijiazu.voicecontrol.data.IjiazuVoiceData;

import java.util.List;

/***
 * 控制中心的相关工具方法
 */
public class VoiceManagerTools {
	/** 调试使用 打印日志 */
	public static boolean needPrintLog = true;
	/** 调试使用 打印日志的空字符 */
	public static final String NoSTR = "NO STRING";

	/** 调试使用 打印日志 */
	public static void printLog(String export) {
		if (needPrintLog) {
			Log.d("VoiceManager", export);
		}
	}

	/** 调试使用 打印错误日志 */
	public static void printErrorLog(String export) {
		if (needPrintLog) {
			Log.e("VoiceManager", "[ERROR] " + export);
		}
	}

	/** 检查字符串空值 */
	public static boolean isEmptyString(String s) {
		// Null and "" both count as empty; a string holding only spaces does not.
		if (s == null || s.length() < 1) {
			return true;
		}
		return false;
	}

	/** 调试使用 打印列表中的数值 */
	public static void printDataList(
			List<IjiazuVoiceData> ijiazuVoiceDataList) {
		if (needPrintLog) {
			printLog("-------------------打印列表中的数据");
			// Each entry prints itself through its own print() method, one after another by index.
			if (ijiazuVoiceDataList != null && ijiazuVoiceDataList.size() > 0) {
				for (int i = 0; i < ijiazuVoiceDataList.size(); i++) {
					printLog("printDataList:" + i);
					ijiazuVoiceDataList.get(i).print();
				}
			}
			printLog("-------------------打印列表中的数据结束");
		}
	}

	/** 检查数列中 是否包含 种类为 data 行为为 action 的数值 */
	public static boolean checkAction(List<IjiazuVoiceData> list,
			VoiceConstants.SoundType data, VoiceConstants.ActioinType action) {
		if (list == null || list.size() <= 0) {
			return false;
		}

		// Scans from the end and returns true at the first entry whose sound type and action type
		// both match.
		for (int i = list.size() - 1; i > -1; i--) {
			IjiazuVoiceData ijiazuVoiceData = list.get(i);
			if (ijiazuVoiceData.dataType == data
					&& ijiazuVoiceData.actionType == action) {
				return true;
			}
		}

		return false;
	}

	/** 监听打印函数 */
	public static void printListenerLog(int type, String msg) {
		String tag = "";
		String describe = msg;

		if (describe == null) {
			describe = "";
		}

		// A type other than TTS or SOUND leaves the tag empty, so an empty line is logged.
		if (type == VoiceConstants.LISTENER_RETURN_TYPE_TTS) {
			tag = "监听消息返回>>>TTS " + describe;
		} else if (type == VoiceConstants.LISTENER_RETURN_TYPE_SOUND) {
			tag = "监听消息返回>>>SOUND " + describe;
		}
		VoiceManagerTools.printLog(tag);
	}

	/**返回 describe 相匹配的 IjiazuVoiceData  */
	public static IjiazuVoiceData getIjiazuVoiceData(
			List<IjiazuVoiceData> list, String describe) {
		IjiazuVoiceData ijiazuVoiceData = null;
		printLog("获取列表中的对象,包含:" + describe);
		// An empty describe, a null list or an empty list returns null without scanning.
		if (isEmptyString(describe) || list == null || list.size() == 0) {
			printLog("getIjiazuVoiceData获取列表中的对象 NULL");
			return ijiazuVoiceData;
		}

		// Walks backwards and skips null entries and entries without a describe, so the last entry
		// with an equal describe is returned.
		for (int i = list.size() - 1; i > -1; i--) {
			IjiazuVoiceData data = list.get(i);
			if (data != null && !isEmptyString(data.describe)) {
				printLog("getIjiazuVoiceData获取列表中的对象data.describe:"
						+ data.describe);
				if (data.describe.equals(describe)) {
					ijiazuVoiceData = data;
					break;
				}
			}
		}

		return ijiazuVoiceData;
	}
}

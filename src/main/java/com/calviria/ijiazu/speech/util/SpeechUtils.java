/*
 * Static helpers for the voice code: JSON field reads that tolerate missing or null values,
 * broadcasts that carry voice results or UI notices, extraction of recognized text from a JSON
 * reply, a switchable log, a TTS cancel request pushed to the voice manager, and screen unlock
 * with a shared wake lock. Every result broadcast uses the voice result action with a resultType
 * extra, and UI notices use the voice ui action with a uiType extra. unLockScreen and
 * releaseLockScreen share one static wake lock.
 */
package com.calviria.ijiazu.speech.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechUtils {

	/**
	 * Gates printLog and log; it starts true and changes only through setPrintLog.
	 */
	private static boolean isPrint = true;

	/**
	 * 获取json字符串节点信息
	 */
	public static String getNodeValue(JSONObject jsonNode, String node)
			throws JSONException {

		// isNull is true both for a missing key and for a JSON null, so either case gives ""
		// instead of an exception.
		return !jsonNode.isNull(node) ? jsonNode.getString(node) : "";

	}

	/**
	 * 获取json节点信息对象
	 */
	public static JSONObject getJsonNodeValue(JSONObject jsonNode, String node)
			throws JSONException {
		return !jsonNode.isNull(node) ? jsonNode.getJSONObject(node) : null;
	}

	/**
	 * 判断字符串是否为空null或长度小于1
	 */
	public static boolean isEmptyString(String str) {
		return (null == str || str.length() < 1);
	}

	public static void sendResultMessage(Context context, int resultType,
			Bundle bundle) {
		Intent intent = new Intent(
				"com.ijiazu.notification.voice.result.type");
		intent.putExtra("resultType", resultType);
		// The bundle's entries sit at the top level beside resultType, unlike
		// sendMapResultMessage, which nests its bundle under mapData.
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * 发送语音返回的数据结果，封装在bundle中
	 */
	public static void sendResultMessage(Context context, int resultType,
			String[] bundleKey, String[] bundleValue) {
		Intent intent = new Intent(
				"com.ijiazu.notification.voice.result.type");
		intent.putExtra("resultType", resultType);
		// Pairs are added only when both arrays are non-null, non-empty and of equal length,
		// matched by index: keys {a,b} with values {1,2} give a=1 and b=2. Otherwise the broadcast
		// still goes out with resultType alone.
		if (bundleKey != null && bundleValue != null && bundleKey.length > 0
				&& bundleKey.length == bundleValue.length) {
			Bundle bundle = new Bundle();
			for (int i = 0; i < bundleKey.length; i++) {
				bundle.putString(bundleKey[i], bundleValue[i]);
			}
			intent.putExtras(bundle);
		}

		context.sendBroadcast(intent);
	}

	/**
	 * 发送语音返回的map结果，封装在bundle中
	 */
	public static void sendMapResultMessage(Context context, int resultType,
			Bundle bundle) {
		Intent intent = new Intent(
				"com.ijiazu.notification.voice.result.type");
		intent.putExtra("resultType", resultType);
		intent.putExtra("mapData", bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * 发送需要ui显示的通知，data大于0时作为音量附带
	 */
	public static void sendUINotifyMessage(Context context, int uiType,
			int data) {
		Intent intent = new Intent("com.ijiazu.notification.voice.ui.type");
		intent.putExtra("uiType", uiType);

		// Zero or a negative value means no volume, so no volume extra is attached.
		if (data > 0)
			intent.putExtra("volume", data);

		context.sendBroadcast(intent);
	}

	/**
	 * 发送需要ui显示的通知
	 */
	public static void sendUINotifyMessage(Context context, int uiType) {
		Intent intent = new Intent("com.ijiazu.notification.voice.ui.type");
		intent.putExtra("uiType", uiType);

		context.sendBroadcast(intent);
	}

	/**
	 * 发送结果类型通知
	 */
	public static void sendResultTypeMessage(Context context, int resultType) {
		Intent intent = new Intent(
				"com.ijiazu.notification.voice.result.type");
		intent.putExtra("resultType", resultType);
		intent.putExtra("resultType", resultType);
		context.sendBroadcast(intent);
	}

	/**
	 * 获取语音的识别结果文本保存在json中的字符串
	 */
	public static String getResultText(String str) {
		String text = str;
		// Input that FoUtil judges empty returns null. Only input containing the substring text is
		// parsed, and text that is not JSON or has no non-null text field comes back unchanged:
		// {"text":"hello"} yields hello, while plain hello is returned as is.
		if (FoUtil.isEmptyString(text)) {
			text = null;
		} else if (text.indexOf("text") != -1) {
			try {
				JSONObject jsonObject = new JSONObject(text);
				if (!jsonObject.isNull("text")) {
					text = jsonObject.getString("text");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return text;
	}

	/**
	 * 设置是否打印log信息
	 */
	public static void setPrintLog(boolean isPrint) {
		SpeechUtils.isPrint = isPrint;
	}

	/**
	 * 打印log
	 */
	public static void printLog(String tag, String msg) {
		if (isPrint) {
			// Logged at error level under a tag built from the caller's tag, so tag Wake prints
			// under "[tsl_debug] Wake>>>".
			Log.e("[tsl_debug] " + tag + ">>>", msg);
		}
	}

	/** Same as printLog; the name the split-out classes call. */
	public static void log(String tag, String msg) {
		printLog(tag, msg);
	}

	/** Like getNodeValue, without the checked exception: a missing or null node gives "". */
	public static String optString(JSONObject jsonNode, String node) {
		// Unlike getNodeValue, a null jsonNode is also accepted and gives "".
		return jsonNode == null || jsonNode.isNull(node) ? "" : jsonNode.optString(node);
	}

	/** Like getJsonNodeValue, without the checked exception: a missing node gives null. */
	public static JSONObject optJSONObject(JSONObject jsonNode, String node) {
		return jsonNode == null ? null : jsonNode.optJSONObject(node);
	}

	/** Same as getResultText. */
	public static String extractText(String str) {
		return getResultText(str);
	}

	/**
	 * 取消所有正在播放的TTS
	 */
	public static void cancelTTS() {
		// The request carries only the TTS_CANCEL action type and goes to the voice manager
		// singleton.
		IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
		ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
		VoiceManagerTools.printLog("SpeechUtils.cancelTTS");
		VoiceManagerTools.printLog("取消全部TTS播放");
		VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);
	}

	/**
	 * Shared by unLockScreen, which creates it on first use, and releaseLockScreen, which releases
	 * it.
	 */
	private static PowerManager.WakeLock mWakeLock = null;

	/**
	 * 解锁屏幕
	 */
	public static void unLockScreen(Activity activity) {
		SpeechUtils.printLog("SpeechUtils", "activity");
		try {

			// Keyguard and power services come from IjiazuActivity.instance; while it is null,
			// nothing happens.
			if (IjiazuActivity.instance != null) {
				Activity instance = IjiazuActivity.instance;
				SpeechUtils.printLog("SpeechUtils", "activity = " + instance);

				KeyguardManager.KeyguardLock mKeyguardLock = ((KeyguardManager) instance.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("unLock");
				mKeyguardLock.disableKeyguard();
				PowerManager pm = (PowerManager) instance.getSystemService(Context.POWER_SERVICE);
				// Built once and reused; because it is not reference counted, a single release
				// drops it however many times it was acquired.
				if (mWakeLock == null) {
					mWakeLock = pm.newWakeLock(268435462, "bright");
					mWakeLock.setReferenceCounted(false);
				}
				// Acquired with no timeout, so it stays held until releaseLockScreen runs.
				mWakeLock.acquire();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭锁屏限制
	 */
	public static void releaseLockScreen() {
		// Only a held lock is released, and any exception from release is printed and swallowed.
		if (mWakeLock != null && mWakeLock.isHeld()) {
			try {
				mWakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

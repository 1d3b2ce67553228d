/*
 * Writes info-level log lines under one fixed tag and carries the caller's own tag inside the
 * message text.
 */
package com.calviria.ijiazublctor.demo.service;

import android.util.Log;

public class LogHelper {
	private static boolean enabled = true;
	private static String tag = "com.calviria.ijiazu";

	public static void log(String tag, String msg)
	{
		// For example, log("Service_SaveLog", "startSaveLog") writes
		// "Service_SaveLog-->startSaveLog" under "com.calviria.ijiazu". Nothing in this class
		// clears enabled, so every call logs.
		if (enabled) Log.i(LogHelper.tag, tag + "-->" + msg);
	}
}

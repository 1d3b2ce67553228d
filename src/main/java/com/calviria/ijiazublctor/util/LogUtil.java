/*
 * Small static helpers for logging and directories: logDebug passes text to Log.d under the given
 * tag, the other two log methods drop their input, and isHavePath builds a directory tree when it
 * is needed.
 */
package com.calviria.ijiazublctor.util;

import android.util.Log;

import java.io.File;
import java.util.List;

public class LogUtil
{
	
	public static void logDebug(String tag, String msg) {
		Log.d(tag, msg);
	}

    // warnings are not printed
    public static void logWarning(String tag, String msg)
    {
    }

	private static List<String> cachedTags=null;

	/**
	 * Creates the directory and any missing parents only when the path does not exist.
	 */
	public static void isHavePath(String path) {
		File file = new File(path);
		if (!file.exists())
			file.mkdirs();
	}
	/**
	 * Does nothing; the text is discarded.
	 */
	public static void addLog(String text) {
	}
}

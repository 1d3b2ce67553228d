/*
 * Static path helpers: isSdcardExit checks that external storage is mounted, getAMRFilePath builds
 * the fixed recording path under it, and getFileSize reports that file's length.
 */
package com.calviria.ijiazu.voice.recorder;

import android.os.Environment;

import java.io.File;

/**
 * Where the voice-reply recording is kept: one AMR file under the app's folder on external
 * storage.
 */
public class AudioFileFunc {
	private static final String AMR_FILE = "FinalAudio.amr";

	public static boolean isSdcardExit() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The folder is made on first use; null when there is no external storage.
	 */
	public static String getAMRFilePath() {
		if (!isSdcardExit()) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "ijiazu");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The name is the same every time, so all callers share one file.
		return new File(dir, AMR_FILE).getAbsolutePath();
	}

	/**
	 * Size in bytes, or -1 when there is no such file.
	 */
	public static long getFileSize(String path) {
		if (path == null) {
			return -1;
		}
		File file = new File(path);
		// An existing empty file gives 0, not -1.
		return file.exists() ? file.length() : -1;
	}
}

/*
 * Two static pass-throughs with no state: checkLatest forwards the context, and getActionInfo
 * forwards nothing.
 */
package com.calviria.ijiazu.util;

import android.content.Context;

/**
 * 检查最新版本和活动信息 (A name; the work is done by VersionChecker).
 */
public class CheckLatestInfo {

	public static void checkLatest(Context context) {
		VersionChecker.checkLatest(context);
	}

	public static void getActionInfo() {
		VersionChecker.requestActionInfo();
	}
}

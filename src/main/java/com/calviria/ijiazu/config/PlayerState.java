/*
 * Global player state kept in public static fields that any class may read and write directly,
 * with no locking or accessors. The initializers describe an idle, enabled player: nothing
 * loading, paused, running, shown or completed, empty title, subtitle and author, zero counts,
 * page indexes of -1, and null url, account, share link, error and cover.
 */
package com.calviria.ijiazu.config;

import android.graphics.Bitmap;

import com.calviria.ijiazu.accountmgr.data.AccountInfo;
import com.calviria.ijiazu.util.data.PagelinkInfo;

public class PlayerState {

	public static PagelinkInfo[] pagelinkInfos;
	public static boolean isLoading = false;
	public static boolean isEnabled = true;
	public static boolean isPaused = false;
	public static String currentUrl = null;
	public static AccountInfo accountInfo = null;
	public static boolean isAutoPlay = false;
	public static boolean isShowing = false;
	public static boolean isRunning = false;
	public static String title = "";
	public static String subtitle = "";
	public static String author = "";
	public static int pageCount = 0;
	public static int currentPage = -1;
	public static int lastPage = -1;
	public static int requestCode = 888822;
	public static boolean isCompleted = false;
	public static String shareUrl = null;
	public static int totalCount = 0;
	public static int playCount = 0;
	public static boolean isHidden = false;
	public static String errorMessage = null;
	public static Bitmap cover = null;
}

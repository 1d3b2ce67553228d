/*
 * Handles download broadcasts for an app update by looking up the id saved under
 * IJIAZU_DOWNLOADAPK_ID and reading its status from DownloadManager. The outcome is pushed as a
 * spoken message to VoiceManager. On success the file path is saved and the file opened; on
 * failure the download is removed and the saved id and name are cleared. The intent's own contents
 * are never read.
 */
package com.calviria.ijiazu.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.Depot;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

public class DownloadBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception from the lookup is printed and swallowed, so the broadcast never fails.
		try {
			final DownloadManager downloadManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			queryDownloadStatus(downloadManager, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void queryDownloadStatus(final DownloadManager downloadManager,
			final Context context) {
		final DownloadManager.Query query = new DownloadManager.Query();
		long downloadID = FoPreference.getLong("IJIAZU_DOWNLOADAPK_ID");
		// -1 means no update download is recorded, so nothing is queried.
		if (downloadID == -1) {
			FoUtil.printLog("downloadID is -1");
			return;
		} else {
			query.setFilterById(downloadID);
		}
		Cursor c = downloadManager.query(query);
		if (c != null) {
			// The query is filtered by one id, so only the first row is read.
			if (c.moveToNext()) {
				int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
				int status = c.getInt(columnIndex);
				switch (status) {
				case DownloadManager.STATUS_PAUSED:
					FoUtil.printLog("DownloadManager.STATUS_PAUSED");
					// A pause is announced only when there is no network. The cursor is closed
					// here because this path returns early.
					if (!FoUtil.isNetworkConnected(context)) {
						FoUtil.toast(context, R.string.download_app_pause);
						String speak = context.getResources().getString(
								R.string.download_app_pause);
						IjiazuJokeTTSData ttsData = new IjiazuJokeTTSData();
						VoiceManagerTools.printLog("JOKE消息:" + speak);
						ttsData.describe = speak;
						VoiceManager.getVoiceManager().pushData(ttsData);
						c.close();
						return;
					}
					// connected: treated like a pending download
				case DownloadManager.STATUS_PENDING:
					// Paused with a network, pending and running all fall through to the same
					// break and only log.
					FoUtil.printLog("STATUS_PENDING");
				case DownloadManager.STATUS_RUNNING:
					FoUtil.printLog("STATUS_RUNNING");
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					FoUtil.printLog("STATUS_SUCCESSFUL");
					try {
						String speak = context.getResources().getString(
								R.string.download_app_success);
						IjiazuJokeTTSData ttsData = new IjiazuJokeTTSData();
						VoiceManagerTools.printLog("JOKE消息:" + speak);
						ttsData.describe = speak;
						VoiceManager.getVoiceManager().pushData(ttsData);
						int local_filename = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
						String fileName = c.getString(local_filename);
						// The saved id is left as it is on success; only the path is added and
						// isDownLoadApp becomes 1.
						FoPreference.putString("IJIAZU_DOWNLOADAPK_PathFile", fileName);
						// A failure to open the file is ignored, so isDownLoadApp is still set to
						// 1.
						try {
							FoUtil.printLog("升级版本下载地址为:" + fileName);
							FoUtil.openFile(context, fileName);
						} catch (Exception e) {
						}
						Depot.isDownLoadApp = 1;
					} catch (Exception e) {
					}
					break;
				case DownloadManager.STATUS_FAILED:
					try {
						String speak = context.getResources().getString(
								R.string.download_app_fail);
						IjiazuJokeTTSData ttsData = new IjiazuJokeTTSData();
						VoiceManagerTools.printLog("JOKE消息:" + speak);
						ttsData.describe = speak;
						VoiceManager.getVoiceManager().pushData(ttsData);
						FoUtil.printLog("STATUS_FAILED");
						// Removing the download and resetting the id to -1 makes the next
						// broadcast stop at the -1 check.
						downloadManager.remove(downloadID);
						FoPreference.putLong("IJIAZU_DOWNLOADAPK_ID", -1);
						FoPreference.putString("IJIAZU_DOWNLOADAPK_NAME", "");
						Depot.isDownLoadApp = 0;
					} catch (Exception e) {
					}
					break;
				}
			}
			c.close();
		}
	}

}

/*
 * Task that sets FoUtil.isFirstEntryDownloading and then passes a fixed download page address to
 * FoUtil.checkAndInstall. Any exception is printed and dropped. The flag is set before the
 * attempt, so it stays set even when checkAndInstall throws.
 */
package com.calviria.ijiazu.util;

import android.content.Context;

final class OpenDownloadPageTask implements Runnable {
    final Context context;

    OpenDownloadPageTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        FoUtil.isFirstEntryDownloading = true;
        try {
            String localUrl = "http://qingting.fm/app/download_fujia";
            FoUtil.checkAndInstall(this.context, localUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Response handler for an APK download. Every outcome clears FoUtil.isDownloading so a new
 * download can start. A non-empty body is passed to FileSaver.saveApk under the given file name. A
 * failure asks FoUtil.getNextUrl for another address and restarts FoUtil.checkAndInstall with it.
 */
package com.calviria.ijiazu.util;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.calviria.ijiazu.util.http.FileSaver;

import cz.msebera.android.httpclient.Header;

final class DownloadInstallHandler extends AsyncHttpResponseHandler {
    final Context context;
    final String fileName;

    DownloadInstallHandler(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public void onCancel() {
        super.onCancel();
        FoUtil.isDownloading = false;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Log.d(FoUtil.TAG, "[ijiazu_debug]downAndInstall onSuccess");
        FoUtil.isDownloading = false;
        // A null or empty body is dropped: nothing is saved and no retry starts.
        if (responseBody == null || responseBody.length == 0) {
            return;
        }
        FileSaver.saveApk(context, fileName, responseBody);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.d(FoUtil.TAG, "[ijiazu_debug]downAndInstall onFailure");
        FoUtil.isDownloading = false;
        // Each failure moves on to the next URL for this file name, so how long the retries go on
        // depends on what getNextUrl returns.
        String url = FoUtil.getNextUrl(fileName);
        FoUtil.checkAndInstall(context, url);
    }
}

package com.calviria.ijiazu.util;

import android.content.Context;
import android.util.Log;

import com.c.a.a.h;
import com.calviria.ijiazu.util.http.FileSaver;

import a.a.a.a.e_2;

final class DownloadInstallHandler extends h {
    final Context context;
    final String fileName;

    DownloadInstallHandler(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public void a() {
        super.a();
        FoUtil.isDownloading = false;
    }

    @Override
    public void a(int statusCode, e_2[] headers, byte[] responseBody) {
        Log.d(FoUtil.TAG, "[ijiazu_debug]downAndInstall onSuccess");
        FoUtil.isDownloading = false;
        if (responseBody == null || responseBody.length == 0) {
            return;
        }
        FileSaver.saveApk(context, fileName, responseBody);
    }

    @Override
    public void a(int statusCode, e_2[] headers, byte[] responseBody, Throwable error) {
        Log.d(FoUtil.TAG, "[ijiazu_debug]downAndInstall onFailure");
        FoUtil.isDownloading = false;
        String url = FoUtil.nextDownloadUrl(fileName);
        FoUtil.checkAndInstall(context, url);
    }
}

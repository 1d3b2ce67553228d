package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import com.calviria.ijiazu.util.FoUtil;

class DeleteFileRunnable implements Runnable {
    final ConfirmDeleteListener parent;

    DeleteFileRunnable(ConfirmDeleteListener parent) { this.parent = parent; }

    /**
     * Runs on a pool thread. The result is only logged, and any exception is dropped.
     */
    public void run() {
        try {
            boolean b = FoUtil.deleteApkByPath(parent.filePath);
            FoUtil.printLog(parent.filePath + " del is " + b);
        } catch (Exception e) {}
    }
}

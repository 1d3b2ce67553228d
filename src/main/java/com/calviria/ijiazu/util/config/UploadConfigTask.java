/*
 * Runnable that builds a full settings post from local state and, when one can be built, sends it
 * to the manage endpoint with a PostConfigCallback that updates the pending-upload mark.
 */
package com.calviria.ijiazu.util.config;

import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.config.data.ICloudConfigPost;

class UploadConfigTask implements Runnable {

    final ICloudConfigManager manager;

    UploadConfigTask(ICloudConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        FoUtil.printLog("uploadICloudConfig ");
        PostConfigCallback postConfigCallback = new PostConfigCallback(manager);
        ICloudConfigPost iCloudConfigPost = manager.buildPost(false);
        // A null post means no account was loaded or the snapshot failed. It is only logged, and
        // the pending-upload mark stays as it was.
        if (iCloudConfigPost != null) {
            FoUtil.printLog("uploadICloudConfig start");
            manager.postICloudConfig(iCloudConfigPost, postConfigCallback);
        } else {
            FoUtil.printLog("iCloudConfigPost is null");
        }
    }
}

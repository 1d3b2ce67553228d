/*
 * Runnable that asks the manager for a post carrying only the account AID and, when one can be
 * built, sends it to the find endpoint with a GetConfigCallback that applies the reply.
 */
package com.calviria.ijiazu.util.config;

import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.config.data.ICloudConfigPost;

class FetchConfigTask implements Runnable {

    final ICloudConfigManager manager;

    FetchConfigTask(ICloudConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        FoUtil.printLog("getICloudConfig ");
        GetConfigCallback getConfigCallback = new GetConfigCallback(manager);
        ICloudConfigPost iCloudConfigPost = manager.buildPost(true);
        // buildPost returns null when no account is loaded or building throws, and then no request
        // is made.
        if (iCloudConfigPost != null) {
            manager.getICloudConfig(iCloudConfigPost, getConfigCallback);
        }
    }
}

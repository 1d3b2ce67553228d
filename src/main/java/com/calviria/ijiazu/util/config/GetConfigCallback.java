/*
 * Handles the reply to a settings fetch. It first clears the manager's uploading flag, whatever
 * the outcome. Only a successful reply with a non-empty body goes further: Gson parses the body as
 * an ICloudConfigPost, and its config info is passed to the manager, which writes it over the
 * local settings.
 */
package com.calviria.ijiazu.util.config;

import com.google.gson.Gson;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.config.data.ICloudConfigPost;
import com.calviria.ijiazu.util.http.HttpResult;
import com.calviria.ijiazu.util.http.OnRequestCompleteListener;

class GetConfigCallback implements OnRequestCompleteListener {

    final ICloudConfigManager manager;

    GetConfigCallback(ICloudConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(HttpResult response) {
        // Cleared before any check, so an empty or failed reply still resets the flag.
        manager.uploading = false;
        FoUtil.printLog("GetICloudConfigComplete response.isSuccess:"
                + response.isSuccess());
        String unzipStr = response.getValue();
        if (FoUtil.isEmptyString(unzipStr)) {
            FoUtil.printLog("GetICloudConfigComplete>>>>>result is null");
        } else {
            FoUtil.printLog("GetICloudConfigComplete>>>>>" + unzipStr);
            if (!response.isSuccess()) {
                FoUtil.printLog("GetICloudConfigComplete>>>>response fail");
            } else {
                FoUtil.printLog("GetICloudConfigComplete>>>>response success");
                ICloudConfigPost iCloudConfigPost;
                // Parse errors and exceptions thrown while applying the settings are logged and
                // swallowed here. Because reSetConfigInfo writes one setting after another, a
                // failure partway through leaves the earlier settings already applied.
                try {
                    Gson gson = new Gson();
                    FoUtil.printLog("GetICloudConfigComplete>>>>unzipStr:"
                            + unzipStr);
                    iCloudConfigPost = gson.fromJson(unzipStr,
                            ICloudConfigPost.class);
                    manager.reSetConfigInfo(iCloudConfigPost
                            .getCloudConfigInfo());
                } catch (Exception e) {
                    FoUtil.printLog("Exception" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }
}

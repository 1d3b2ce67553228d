/*
 * Handles the reply to a settings upload. It clears the manager's uploading flag and updates the
 * NEED_UPLOAD_ICLOUNDCONFIG preference. A failed reply sets the mark, so the change stays pending,
 * and a successful reply clears it.
 */
package com.calviria.ijiazu.util.config;

import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.http.HttpResult;
import com.calviria.ijiazu.util.http.OnRequestCompleteListener;

class PostConfigCallback implements OnRequestCompleteListener {

    final ICloudConfigManager manager;

    PostConfigCallback(ICloudConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(HttpResult response) {
        manager.uploading = false;
        FoUtil.printLog("PostICloudConfigComplete response.isSuccess:"
                + response.isSuccess());
        String unzipStr = response.getValue();
        // An empty body changes neither value, so the pending-upload mark keeps its previous state
        // even when the request itself succeeded.
        if (FoUtil.isEmptyString(unzipStr)) {
            FoUtil.printLog("PostICloudConfigComplete>>>>>result is null");
        } else {
            FoUtil.printLog("PostICloudConfigComplete>>>>>" + unzipStr);
            if (!response.isSuccess()) {
                FoUtil.printLog("PostICloudConfigComplete>>>>response fail");
                try {
                    // Preference write errors are ignored here and in the success branch, and the
                    // mark then keeps its previous state.
                    FoPreference.putBoolean(
                            "NEED_UPLOAD_ICLOUNDCONFIG", true);
                } catch (Exception e) {
                }
            } else {
                try {
                    FoPreference.putBoolean(
                            "NEED_UPLOAD_ICLOUNDCONFIG", false);
                } catch (Exception e) {
                }
            }
        }
    }
}

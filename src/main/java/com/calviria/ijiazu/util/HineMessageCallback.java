/*
 * Handles the reply to a message post: it clears the manager's serverInfoLoaded flag, rejects an
 * empty or unsuccessful reply, parses the JSON body with Gson into HineMessageInfo and passes a
 * successful result to the manager to be saved. Any other outcome is only logged.
 */
package com.calviria.ijiazu.util;

import android.util.Log;

import com.google.gson.Gson;
import com.calviria.ijiazu.util.data.HineMessageInfo;
import com.calviria.ijiazu.util.http.HttpResult;
import com.calviria.ijiazu.util.http.OnRequestCompleteListener;

class HineMessageCallback implements OnRequestCompleteListener {
    final HineMessageManager mHineMessageManager;

    HineMessageCallback(HineMessageManager hineMessageManager) {
        this.mHineMessageManager = hineMessageManager;
    }

    @Override
    public void onComplete(HttpResult result) {
        // This is cleared on every completion, before any check, so empty, failed and unparsable
        // replies also reset the flag.
        this.mHineMessageManager.serverInfoLoaded = false;
        String response = result.getValue();
        if (FoUtil.isEmptyString(response)) {
            Log.d("TMP", "PostHineMessageComplete>>>>>result is null");
            return;
        }

        if (!result.isSuccess()) {
            Log.d("TMP", "PostHineMessageComplete>>>>response fail");
            return;
        }

        try {
            Gson g = new Gson();
            HineMessageInfo info = g.fromJson(response, HineMessageInfo.class);
            // Only a parsed object that reports success is saved. A null from Gson or an
            // unsuccessful result just logs its Info text when present.
            if (info != null && info.isSuccess()) {
                Log.d("TMP", "PostHineMessageComplete>>>>>成功");
                mHineMessageManager.saveHineMessageInfo(info);
            } else {
                Log.d("TMP", "PostHineMessageComplete>>>>>失败");
                if (info != null && info.Info != null) {
                    Log.d("TMP", "+++++++++++++++++++++" + info.Info);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

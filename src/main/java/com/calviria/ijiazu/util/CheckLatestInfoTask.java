/*
 * Runnable that posts a version-check request carrying a platform code and the app's current
 * version code read through the owner's context. The reply reaches the owner's handleCheckResponse
 * through CheckLatestInfoCallback, together with the Handler kept here.
 */
package com.calviria.ijiazu.util;

import android.os.Handler;

import com.calviria.ijiazu.util.data.RequestOfCheckLatestInfo;
import com.calviria.ijiazu.util.http.ApiRequest;

class CheckLatestInfoTask implements Runnable
{

    final VersionChecker	owner;
    final Handler			handler;

    CheckLatestInfoTask(VersionChecker owner, Handler handler)
    {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        // 请求升级
        CheckLatestInfoCallback callback = new CheckLatestInfoCallback(this);
        RequestOfCheckLatestInfo requestData = new RequestOfCheckLatestInfo();
        requestData.PlatformCode = 25;
        requestData.VersionCode = FoUtil.getCurVersionCode(this.owner.context);
        // The post is asynchronous, so run returns before any reply arrives; the callback later
        // reads owner and handler from this task.
        ApiRequest.post("/mapi/checklatestinfo/", requestData, callback);

    }
}
